/*
 * Six fields that can only be written through setters. The only way to read them out is toString.
 */
package com.valrerex.analitics.bean;

/**
 * sdkSessionInfo 的固定字段，用于判断是否变化
 */
public class ClientInfoSnapshot {
    private String appPkg;
    private String appVersion;
    private String clientId;
    private String imei;
    private String networkType;
    private String sessionId;

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order with "|", and null prints as "null". For example,
        // appPkg "a" and version "1" with the rest unset gives "a|1|null|null|null|null".
        return appPkg + "|" + appVersion + "|" + clientId + "|" + imei + "|" + networkType + "|" + sessionId;
    }
}
