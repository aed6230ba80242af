/* Stand-in for the Hyphenate (Easemob) IM SDK 3.x type of this name, which no registry here serves. */
package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

/**
 * Each setter only stores its value in a package-visible field; DNS config, invitation acceptance
 * and auto login start enabled.
 */
public class EMOptions {
    EMPushConfig pushConfig;
    boolean dnsConfig = true;
    String imServer;
    int imPort;
    String restServer;
    String appKey;
    boolean acceptInvitationAlways = true;
    boolean autoLogin = true;

    public void setPushConfig(EMPushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    public void enableDNSConfig(boolean enable) {
        dnsConfig = enable;
    }

    public void setIMServer(String imServer) {
        this.imServer = imServer;
    }

    public void setImPort(int imPort) {
        this.imPort = imPort;
    }

    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
