/*
 * Collects the caller-supplied settings for one registration or authentication run: identity,
 * transaction fields, user id, face version, URL, register mode and an Android Context.
 * FaceRegistrar and FaceAuthenticator read it to build requests, derive key aliases and reach
 * FaceTokenStore. FaceAuthenticator sets isRegister to false before it starts liveness capture.
 */
package com.valmeza.etasface.bean;

import android.content.Context;

import com.valmeza.etasface.config.FaceRegisterModes;
import com.valmeza.etasface.util.Logger;

public class FaceBaseInfo {
    /**
     * 姓名
     */
    private String certName;

    /**
     * 身份证号
     */
    private String certNo;

    /**
     * 注册：true
     * 验证：false
     */
    private boolean isRegister;

    /**
     * 业务参数：交易ID
     */
    private String transactionId;

    /**
     * 业务参数：payload
     */
    private String transactionPayload;
    /**
     * 业务参数：交易类型
     */
    private String transactionType;

    /**
     * Part of the local key alias, which is ECC_ + app id digest + userId + transactionType. A
     * different userId therefore selects a different key.
     */
    private String userId;

    /**
     * 人脸版本号
     */
    private String faceVersion = "1.0";

    private String url = null;

    private FaceRegisterModes.RegisterMode mode = FaceRegisterModes.RegisterMode.FACE_REGISTER_PHONE_NUMBER_MODE;

    private Context context;

    public FaceBaseInfo() { }

    /**
     * Also initializes Logger with this context. The no-arg constructor skips that step and leaves
     * context null until setContext is called.
     */
    public FaceBaseInfo(Context context) {
        this.context = context;

        Logger.init(context);
    }

    public String getCertName() {
        return certName;
    }

    public String getCertNo() {
        return certNo;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Defaults to 1.0. It is copied into each request's version and, for auth, into the face block
     * and the signed string.
     */
    public String getFaceVersion() {
        return faceVersion;
    }

    public FaceRegisterModes.RegisterMode getMode() {
        return mode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionPayload() {
        return transactionPayload;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    /**
     * Stores the application context rather than the one passed in, whereas the constructor keeps
     * its argument as given. Passing null throws NullPointerException.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setMode(FaceRegisterModes.RegisterMode mode) {
        this.mode = mode;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionPayload(String transactionPayload) {
        this.transactionPayload = transactionPayload;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
