/*
 * Holds the two image strings that liveness capture produces. They are parsed from the JSON
 * message of a LivenessCallback result and serialized back through the shared Gson from JsonUtil.
 */
package com.valmeza.etasface.bean;

import com.valmeza.etasface.util.JsonUtil;
import com.valmeza.etasface.util.Logger;
import com.google.gson.Gson;

public class CollectionFaceData {

    /**
     * 最优人脸图片数据
     */
    private String imageBest;

    /**
     * 环境图数据
     */
    private String imageEnv;

    /**
     * Logs the raw input and then parses it. Any parse exception is logged and swallowed, so a
     * caller gets null rather than an exception and must check for it.
     */
    public static CollectionFaceData fromJson(String jsonStr) {
        Logger.logWarning("jsonStr = " + jsonStr);
        CollectionFaceData lParam = null;
        try {
            lParam = JsonUtil.getGson().fromJson(jsonStr, CollectionFaceData.class);
        } catch (Exception e) {
            Logger.logInfo("FaceRequest fromJson error:" + e);
        }
        return lParam;
    }

    public String getImageBest() {
        return imageBest;
    }

    public String getImageEnv() {
        return imageEnv;
    }

    public void setImageBest(String imageBest) {
        this.imageBest = imageBest;
    }

    public void setImageEnv(String imageEnv) {
        this.imageEnv = imageEnv;
    }

    public String toJson() {
        Gson gson = JsonUtil.getGson();
        return gson.toJson(this);
    }
}
