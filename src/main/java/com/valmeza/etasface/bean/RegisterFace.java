/*
 * Pairs a face image string with a panoramic image string and serializes them through the shared
 * Gson from JsonUtil; a FaceResult can carry one.
 */
package com.valmeza.etasface.bean;

import com.valmeza.etasface.util.JsonUtil;
import com.google.gson.Gson;

public class RegisterFace {
    private String faceImage;
    private String panoramicImage;

    public String getFaceImage() {
        return faceImage;
    }

    public String getPanoramicImage() {
        return panoramicImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public void setPanoramicImage(String panoramicImage) {
        this.panoramicImage = panoramicImage;
    }

    public String toJson() {
        Gson gson = JsonUtil.getGson();
        return gson.toJson(this);
    }
}
