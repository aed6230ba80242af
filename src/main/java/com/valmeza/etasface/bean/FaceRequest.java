/*
 * Describes an outgoing request: an action such as face/authInit, face/auth or face/cap, plus a
 * version, a transaction, a Face block and a signature. The business classes serialize it with
 * toJson and AES-encrypt that JSON before handing it to the caller.
 */
package com.valmeza.etasface.bean;

import com.valmeza.etasface.util.JsonUtil;
import com.valmeza.etasface.util.Logger;
import com.google.gson.Gson;

public class FaceRequest {

    private String action;
    private Face face;
    /**
     * Because this is a primitive, Gson writes 0 when it is never set and reads a missing key as
     * 0.
     */
    private int mode;
    private String signature;
    private Transaction transaction;
    private String version;

    /**
     * Logs the input and returns null on any parse exception, the same as the other bean parsers.
     */
    public static FaceRequest fromJson(String jsonStr) {
        Logger.logWarning("jsonStr = " + jsonStr);
        FaceRequest lParam = null;
        try {
            lParam = JsonUtil.getGson().fromJson(jsonStr, FaceRequest.class);
        } catch (Exception e) {
            Logger.logInfo("FaceRequest fromJson error:" + e);
        }
        return lParam;
    }

    public String getAction() {
        return action;
    }

    public Face getFace() {
        return face;
    }

    public int getMode() {
        return mode;
    }

    public String getSignature() {
        return signature;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFace(Face face) {
        this.face = face;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String toJson() {
        Gson gson = JsonUtil.getGson();
        return gson.toJson(this);
    }
}
