/*
 * Receives each FaceResult that handleRegisterResponse delivers.
 */
package com.valmeza.etasface.business;

import com.valmeza.etasface.bean.FaceResult;

/**
 * 人脸处理结果回调
 */
public interface FaceResultCallback {
    void onResult(FaceResult faceResult);
}
