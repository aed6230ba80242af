/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage: the message content and whether it was shown as a
 * notification (a click on it reaches onNotificationMessageClicked).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;
    private boolean notified;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
