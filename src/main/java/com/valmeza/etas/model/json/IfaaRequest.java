package com.valmeza.etas.model.json;

/**
 * The "ifaa" part of IfaaServerRequest: who authenticated, with which sensor, and the sensor's
 * data (Base64).
 */
public class IfaaRequest {
    private String userid;
    private String appid;
    private int authType;
    private String message;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
