package com.chinamobile.ysx.iminterface;

/**
 * Keys of the offline push channels; offline push is set up only when the sender id and the Mi
 * push key are both given.
 */
public class IMOflineLinePushConfig {
    private String SENDERID;
    private String MI_PUSH_APPID;
    private String MI_PUSH_APP_KEY;

    public String getSENDERID() {
        return SENDERID;
    }

    public void setSENDERID(String senderId) {
        SENDERID = senderId;
    }

    public String getMI_PUSH_APPID() {
        return MI_PUSH_APPID;
    }

    public void setMI_PUSH_APPID(String appId) {
        MI_PUSH_APPID = appId;
    }

    public String getMI_PUSH_APP_KEY() {
        return MI_PUSH_APP_KEY;
    }

    public void setMI_PUSH_APP_KEY(String appKey) {
        MI_PUSH_APP_KEY = appKey;
    }
}
