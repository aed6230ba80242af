package com.valmeza.activity.face;

import com.belrebex.router.DataCallback;
import com.belrebex.router.model.FaceResultData;
import com.valmeza.etasface.bean.FaceBaseInfo;

/**
 * The face operations FaceServiceImpl runs: each sends the SDK's messages to the face server
 * through ServiceHub and reports a FaceResultData or an error to the callback.
 */
public interface FaceApi {

    boolean checkSupport();

    void authenticate(long requestId, int auth_mode, FaceBaseInfo faceBaseInfo, DataCallback<FaceResultData> dataCallback);

    void register(long requestId, int auth_mode, FaceBaseInfo faceBaseInfo, DataCallback<FaceResultData> dataCallback);

    void checkStatus(long requestId, int auth_mode, FaceBaseInfo faceBaseInfo, DataCallback<FaceResultData> dataCallback);

    void deregister(long requestId, int auth_mode, FaceBaseInfo faceBaseInfo, DataCallback<FaceResultData> dataCallback);
}
