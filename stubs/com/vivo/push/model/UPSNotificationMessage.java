/*
 * Stand-in for the Vivo push SDK's UPSNotificationMessage: a notification; its skip content is what the app
 * set to travel with the click.
 */
package com.vivo.push.model;

import java.io.Serializable;

public class UPSNotificationMessage implements Serializable {

    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
