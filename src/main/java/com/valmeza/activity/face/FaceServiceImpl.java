/*
 * Exposes the face operations as a router service. Each public call builds a fresh FaceOperations
 * and a FaceBaseInfo filled by getFaceBaseInfo, then passes the request id, the mode and the
 * caller's DataCallback straight through. Results and errors reach the caller only through that
 * callback, in the way FaceOperations delivers them.
 */
package com.valmeza.activity.face;

import android.content.Context;
import android.util.Log;

import com.valmeza.etasface.FaceSdk;
import com.valmeza.etasface.bean.FaceBaseInfo;
import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.router.DataCallback;
import com.belrebex.router.model.FaceResultData;
import com.belrebex.router.service.FaceAuthService;

/**
 * 人脸服务实现
 **/
@RouterService
public class FaceServiceImpl implements FaceAuthService {

    @Override
    public boolean isSupportFace() {
        FaceOperations operations = new FaceOperations();
        return operations.checkSupport();
    }

    /**
     * Builds the request info for one call from the context, user id and transaction id, with a
     * fixed payload and transaction type. It also sets the action count to 3 through a call on
     * FaceSdk itself rather than on faceBaseInfo, and this happens again on every operation.
     */
    private FaceBaseInfo getFaceBaseInfo(Context context,String userId,String transactionId) {
        FaceBaseInfo faceBaseInfo = new FaceBaseInfo(context);
        faceBaseInfo.setTransactionId(transactionId);
        Log.d("getTransactionId", faceBaseInfo.getTransactionId());
        faceBaseInfo.setTransactionPayload("TransactionPayload");
        faceBaseInfo.setTransactionType("IFAA-Test");
        faceBaseInfo.setUserId(userId);
        FaceSdk.setActionCount(3);
        return faceBaseInfo;
    }

    @Override
    public String getTransactionId() {
        return com.valmeza.util.TransactionIdGenerator.generate();
    }

    @Override
    public void faceAuthentication(Context context, long requestId,int auth_mode,String userId,String transactionId,final DataCallback<FaceResultData> dataCallback) {
        FaceOperations operations = new FaceOperations();
        operations.authenticate(requestId, auth_mode, getFaceBaseInfo(context,userId,transactionId), dataCallback);
    }

    @Override
    public void faceCheckStatus(Context context, long requestId,int auth_mode,String userId,String transactionId,final DataCallback<FaceResultData> dataCallback) {
        // Device info is read and logged only here, before the status check. It is not put into
        // the request.
        String deviceInfo = FaceSdk.getDeviceInfo(context);
        Log.d("faceCheckStatus",deviceInfo);
        FaceOperations operations = new FaceOperations();
        operations.checkStatus(requestId, auth_mode, getFaceBaseInfo(context,userId,transactionId), dataCallback);
    }

    @Override
    public void faceRegister(Context context, long requestId,int auth_mode,String userId,String transactionId,final DataCallback<FaceResultData> dataCallback) {
        FaceOperations operations = new FaceOperations();
        operations.register(requestId, auth_mode, getFaceBaseInfo(context,userId,transactionId), dataCallback);
    }

    @Override
    public void faceDeregister(Context context, long requestId,int auth_mode,String userId,String transactionId,final DataCallback<FaceResultData> dataCallback) {
        FaceOperations operations = new FaceOperations();
        operations.deregister(requestId, auth_mode, getFaceBaseInfo(context,userId,transactionId), dataCallback);
    }
}
