package com.valmeza.etasface.activity;

import com.valmeza.etasface.bean.FaceResult;

public interface LivenessCallback {

    /**
     * Code "L000" carries the captured images as CollectionFaceData JSON; any other code carries
     * the reason the check ended.
     */
    void onResult(FaceResult result);
}
