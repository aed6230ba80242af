/*
 * Holds four settings of an IM server as Strings, each null until set.
 */
package com.chinamobile.ysx.iminterface;

/**
 * The private IM server the meeting server names in its configuration.
 */
public class IMServer {
    private String appKey;
    private String chatServer;
    /**
     * The port is kept as a String, so turning it into a number is left to whoever reads it.
     */
    private String chatPort;
    private String restServer;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChatServer() {
        return chatServer;
    }

    public void setChatServer(String chatServer) {
        this.chatServer = chatServer;
    }

    public String getChatPort() {
        return chatPort;
    }

    public void setChatPort(String chatPort) {
        this.chatPort = chatPort;
    }

    public String getRestServer() {
        return restServer;
    }

    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }
}
