/*
 * Carries the face block exchanged with the server: app and device digests, user id, token,
 * challenge, result code and message, and the two captured images. FaceRegistrar and
 * FaceAuthenticator fill it for outgoing FaceRequest objects and read it back from a parsed
 * FaceResponse.
 */
package com.valmeza.etasface.bean;

import com.valmeza.etasface.util.JsonUtil;
import com.valmeza.etasface.util.Logger;
import com.google.gson.Gson;

public class Face {
    /**
     * 当前app的 appId(摘要)
     */
    private String appId;
    private String certName;
    private String certNo;
    /**
     * Issued by the server. In authentication it is copied from the verified response into the
     * outgoing request, so it appears in both the verified string and the signed string.
     */
    private String challenge;
    /**
     * Server result code. The business classes treat only F0000 as success, and FaceRegistrar also
     * handles F0002 on its own branch.
     */
    private String code;
    private String deviceId;
    /**
     * Best face image string from liveness capture. It is also part of the string signed for an
     * auth request.
     */
    private String faceImage;
    private String handleIdCardStatus;
    /**
     * 如果code不是F0000的话，这个字段返回错误信息
     */
    private String message;
    private String panoramicImage;
    /**
     * faceToken
     */
    private String token;
    private String userId;
    private String userPublicKey;
    private String version;

    /**
     * Same contract as the other bean parsers: it logs the input and returns null on any parse
     * exception instead of throwing.
     */
    public static Face fromJson(String jsonStr) {
        Logger.logWarning("jsonStr = " + jsonStr);
        Face lParam = null;
        try {
            lParam = JsonUtil.getGson().fromJson(jsonStr, Face.class);
        } catch (Exception e) {
            Logger.logInfo("Face fromJson error:" + e);
        }
        return lParam;
    }

    public String getAppId() {
        return appId;
    }

    public String getCertName() {
        return certName;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getHandleIdCardStatus() {
        return handleIdCardStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getPanoramicImage() {
        return panoramicImage;
    }

    /**
     * The token is saved locally by FaceTokenStore after a verified F0000 registration check. It
     * is then sent in authInit requests and echoed from the server reply into auth requests.
     */
    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPublicKey() {
        return userPublicKey;
    }

    public String getVersion() {
        return version;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public void setHandleIdCardStatus(String handleIdCardStatus) {
        this.handleIdCardStatus = handleIdCardStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPanoramicImage(String panoramicImage) {
        this.panoramicImage = panoramicImage;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPublicKey(String userPublicKey) {
        this.userPublicKey = userPublicKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String toJson() {
        Gson gson = JsonUtil.getGson();
        return gson.toJson(this);
    }
}
