/*
 * The result handed back to callers. It holds a string status code, a message that is either
 * readable text or AES-encrypted request JSON on success, and an optional RegisterFace.
 */
package com.valmeza.etasface.bean;

import com.valmeza.etasface.util.JsonUtil;
import com.google.gson.Gson;

public class FaceResult {
    private RegisterFace registerFace;
    // 0成功 1失败 2人脸图片缺失 3未注册状态 4当前设备不支持人脸 5验签失败 7活体检测失败 21无相机权限
    private String code;
    private String message;

    public FaceResult() {}

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public RegisterFace getRegisterFace() {
        return registerFace;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRegisterFace(RegisterFace registerFace) {
        this.registerFace = registerFace;
    }

    public String toJson() {
        Gson gson = JsonUtil.getGson();
        return gson.toJson(this);
    }

    /**
     * Sets code and message together. registerFace stays null, just as with the no-arg
     * constructor.
     */
    public FaceResult(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
