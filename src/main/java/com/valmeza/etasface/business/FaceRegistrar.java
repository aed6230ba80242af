/*
 * Handles the registration side of face enrollment. prepareCapture checks the API level and that
 * the device already holds an ECDSA key under the app, user and transaction-type alias. It then
 * returns an encrypted face/cap request signed with a shared ECC key. checkFaceStatus parses the
 * server reply and verifies its ECC signature; on F0000 it stores the returned face token that
 * FaceAuthenticator.initAuth later requires.
 */
package com.valmeza.etasface.business;

import android.util.Base64;

import com.valmeza.etasface.FaceSdk;
import com.valmeza.etasface.bean.Face;
import com.valmeza.etasface.bean.FaceBaseInfo;
import com.valmeza.etasface.bean.FaceRequest;
import com.valmeza.etasface.bean.FaceResponse;
import com.valmeza.etasface.bean.FaceResult;
import com.valmeza.etasface.bean.Transaction;
import com.valmeza.etasface.util.AesUtil;
import com.valmeza.etasface.util.CommonUtils;
import com.valmeza.etasface.util.EccUtil;
import com.valmeza.etasface.util.EcdsaUtil;
import com.valmeza.etasface.util.FaceTokenStore;
import com.valmeza.etasface.util.Logger;
import com.valmeza.etasface.util.ValidationUtils;

public class FaceRegistrar {
    private FaceBaseInfo baseInfo;

    public FaceRegistrar(FaceBaseInfo faceBaseInfo) {

        if (CommonUtils.isNull(faceBaseInfo)) {
            Logger.logInfo("传入参数错误，faceBaseInfo == null");
            return;
        }
        this.baseInfo = faceBaseInfo;
    }

    /**
     * Returns code 4 or 3 early; otherwise it returns code 0 with the AES-encrypted request JSON
     * as the message. It only checks that the device key exists and never creates one.
     */
    public FaceResult prepareCapture() {
        FaceResult faceResult = new FaceResult();

        if (!FaceSdk.isSdkAtLeastM()) {
            faceResult.setCode("4");
            faceResult.setMessage("当前设备不支持人脸");
            return faceResult;
        }

        // Uses the same alias formula as FaceAuthenticator applies before signing, so both classes
        // look up the same key.
        String mAlias = "ECC_"
                + CommonUtils.getAppIdDigest(this.baseInfo.getContext())
                + this.baseInfo.getUserId() + this.baseInfo.getTransactionType();
        if (!EcdsaUtil.hasKey(mAlias)) {
            faceResult.setCode("3");
            faceResult.setMessage("当前设备未注册");
            return faceResult;
        }

        FaceRequest faceRequest = new FaceRequest();
        faceRequest.setAction("face/cap");
        faceRequest.setVersion(this.baseInfo.getFaceVersion());

        Transaction transaction = new Transaction();
        transaction.setId(this.baseInfo.getTransactionId());
        transaction.setPayload(this.baseInfo.getTransactionPayload());
        transaction.setType(this.baseInfo.getTransactionType());
        faceRequest.setTransaction(transaction);

        Face face = new Face();
        face.setUserId(this.baseInfo.getUserId());
        face.setAppId(CommonUtils.getAppIdDigest(this.baseInfo.getContext()));
        face.setDeviceId(CommonUtils.getDeviceIdDigest(this.baseInfo.getContext()));
        faceRequest.setFace(face);

        byte[] signature = null;
        // The signed string is app id digest + user id + device id digest + transaction id with no
        // separators; for example, a1, u1, d1 and tx9 give a1u1d1tx9. It is signed with the fixed
        // SIGN_KEY rather than the device key used in auth.
        String stringSign = face.getAppId() + face.getUserId() + face.getDeviceId()
                + transaction.getId();
        try {
            signature = EccUtil.sign(stringSign.getBytes(), FaceKeyCode.SIGN_KEY);
        } catch (Exception e) {
            Logger.logInfo("faceRegister ECCUtil.signature error:" + e);
        }

        faceRequest.setSignature(Base64.encodeToString(signature, Base64.NO_WRAP));
        faceResult.setCode("0");

        faceResult.setMessage(AesUtil.encryptWithKey(faceRequest.toJson(), FaceKeyCode.AES_KEY));
        return faceResult;
    }


    // 解析服务器返回数据，成功时保存 faceToken
    public FaceResult checkFaceStatus(String registerData) {
        // Checks run in order: null input, parse, face, blank signature, then the signature
        // itself. Each failure returns code 1 except a mismatch, which returns 5, and only a
        // verified reply has its server code acted on.
        FaceResult faceResult = new FaceResult();
        if (registerData == null) {
            Logger.logInfo("返回数据 ifaaMsg 为空");
            faceResult.setCode("1");
            faceResult.setMessage("返回数据 ifaaMsg 为空");
            return faceResult;
        }
        FaceResponse faceResponse = FaceResponse.fromJson(registerData);
        if (faceResponse == null) {
            String errorMsg =
                    "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + registerData;
            Logger.logInfo(errorMsg);
            faceResult.setCode("1");
            faceResult.setMessage(errorMsg);
            return faceResult;
        }

        // 2、检查并提取 face
        Face face = faceResponse.getFace();
        if (face == null) {
            Logger.logInfo("faceResponse.face == null ");
            faceResult.setCode("1");
            faceResult.setMessage("faceResponse.face == null ");
            return faceResult;
        }

        // 3、验签
        String signature = faceResponse.getSignature();
        if (ValidationUtils.isBlank(signature)) {
            Logger.logInfo("faceResponse.signature == null ");
            faceResult.setCode("1");
            faceResult.setMessage("faceResponse.signature == null ");
            return faceResult;
        }

        // The verified string is code + token + message + transaction id. Unlike the auth check,
        // it has no challenge.
        String stringSign = face.getCode() + face.getToken() + face.getMessage()
                + faceResponse.getTransaction().getId();
        // Decoded with NO_WRAP, matching how signatures are encoded elsewhere in these classes.
        byte[] bSignature = Base64.decode(signature, Base64.NO_WRAP);
        boolean isVerify = false;
        try {
            isVerify = EccUtil.verify(stringSign.getBytes("UTF-8"), bSignature, FaceKeyCode.VERIFY_KEY);
        } catch (Exception e) {
            Logger.logInfo("faceCheckStatus ECCUtil.verify error:" + e);
        }
        if (!isVerify) {
            Logger.logInfo("faceCheckStatus: " + "验签错误");
            faceResult.setCode("5");
            faceResult.setMessage("验签错误");
            return faceResult;
        }
        // Only a verified F0000 reply overwrites the stored token. F0002 returns code 3 with the
        // whole raw reply as the message, and any other code returns 1 with the server message.
        if ("F0000".equals(face.getCode())) {
            FaceTokenStore faceTokenStore = new FaceTokenStore(this.baseInfo);
            faceTokenStore.saveFaceToken(face.getToken());
            faceResult.setCode("0");
            faceResult.setMessage(face.getMessage());
        }
        // F0002 时返回未注册状态
        else if ("F0002".equals(face.getCode())) {
            faceResult.setCode("3");
            faceResult.setMessage(registerData);
            return faceResult;
        } else {
            Logger.logInfo("服务器错误 ： " + face.getMessage());
            faceResult.setCode("1");
            faceResult.setMessage(face.getMessage());
        }
        return faceResult;
    }

}
