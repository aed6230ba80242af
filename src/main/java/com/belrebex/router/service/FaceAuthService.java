/*
 * Face-verification contract: register, deregister, authenticate and status check all take the
 * same organisation and identity fields and report through a DataCallback carrying FaceResultData,
 * either as data or as a Throwable.
 */
package com.belrebex.router.service;

import android.content.Context;

import com.belrebex.router.DataCallback;
import com.belrebex.router.model.FaceResultData;

public interface FaceAuthService {

    void faceRegister(Context context, long orgId, int idType, String idName, String idNumber, DataCallback<FaceResultData> callback);

    void faceDeregister(Context context, long orgId, int idType, String idName, String idNumber, DataCallback<FaceResultData> callback);

    void faceAuthentication(Context context, long orgId, int idType, String idName, String idNumber, DataCallback<FaceResultData> callback);

    void faceCheckStatus(Context context, long orgId, int idType, String idName, String idNumber, DataCallback<FaceResultData> callback);

    /**
     * Returns whether face support is present, which callers can check before the operations
     * above.
     */
    boolean isSupportFace();

    String getTransactionId();
}
