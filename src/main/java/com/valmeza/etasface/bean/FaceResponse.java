/*
 * Models a server reply: a version, a Base64 signature, a Face block and a Transaction. The
 * business classes parse it with fromJson and check that face and signature are present. They then
 * verify the signature over fields taken from face and, for registration, the transaction id.
 */
package com.valmeza.etasface.bean;

import com.valmeza.etasface.util.JsonUtil;
import com.valmeza.etasface.util.Logger;
import com.google.gson.Gson;

public class FaceResponse {
    private String version;
    /**
     * Base64 text, decoded with NO_WRAP before ECC verification. A blank value is rejected before
     * any decoding happens.
     */
    private String signature;
    private Face face;
    private Transaction transaction;

    /**
     * Returns null instead of throwing when parsing fails, and callers report that case as code 1.
     */
    public static FaceResponse fromJson(String jsonStr) {
        Logger.logWarning("jsonStr = " + jsonStr);
        FaceResponse lParam = null;
        try {
            lParam = JsonUtil.getGson().fromJson(jsonStr, FaceResponse.class);
        } catch (Exception e) {
            Logger.logInfo("FaceResponse fromJson error:" + e);
        }
        return lParam;
    }

    public Face getFace() {
        return face;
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

    public void setFace(Face face) {
        this.face = face;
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

    public FaceResponse() {
    }

    public String toJson() {
        Gson gson = JsonUtil.getGson();
        return gson.toJson(this);
    }

    public FaceResponse(String version, String signature, Face face, Transaction transaction) {
        this.version = version;
        this.signature = signature;
        this.face = face;
        this.transaction = transaction;
    }
}
