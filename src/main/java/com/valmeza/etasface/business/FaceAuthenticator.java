/*
 * Runs face authentication as two client-side steps around server calls. initAuth checks device
 * support, camera permission and a stored face token, then returns an AES-encrypted face/authInit
 * request. handleAuthResponse checks the server reply and verifies its ECC signature, then starts
 * liveness capture. When capture succeeds it builds a face/auth request signed with the device's
 * ECDSA key under the app, user and transaction-type alias, and passes its encrypted JSON to the
 * callback.
 */
package com.valmeza.etasface.business;

import android.util.Base64;

import com.valmeza.etasface.FaceSdk;
import com.valmeza.etasface.activity.LivenessActivity;
import com.valmeza.etasface.activity.LivenessCallback;
import com.valmeza.etasface.bean.CollectionFaceData;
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

public class FaceAuthenticator {
    /**
     * This same object is passed to LivenessActivity during capture, with isRegister already set
     * to false.
     */
    private FaceBaseInfo baseInfo;

    public FaceAuthenticator(FaceBaseInfo faceBaseInfo) {
        if (CommonUtils.isNull(faceBaseInfo)) {
            Logger.logInfo("传入参数错误，faceBaseInfo == null");
            return;
        }
        this.baseInfo = faceBaseInfo;
    }

    /**
     * Checks run in order: API level (code 4, returned at once), camera permission (code 21), then
     * the stored face token. With a token it returns code 0 and the encrypted request; without one
     * it returns code 3. This request carries no signature, unlike face/cap and face/auth.
     */
    public FaceResult initAuth() {

        FaceResult faceResult = new FaceResult();

        if (!FaceSdk.isSdkAtLeastM()) {
            faceResult.setCode("4");
            faceResult.setMessage("当前设备不支持人脸");
            return faceResult;
        } else if (!ValidationUtils.hasPermission(baseInfo.getContext().getApplicationContext(), "android.permission.CAMERA")) {
            faceResult.setCode("21");
            faceResult.setMessage("当前设备没有CAMERA权限");
        } else {

            FaceRequest faceRequest = new FaceRequest();
            faceRequest.setAction("face/authInit");
            faceRequest.setVersion(this.baseInfo.getFaceVersion());

            Transaction transaction = new Transaction();
            transaction.setId(this.baseInfo.getTransactionId());
            transaction.setPayload(this.baseInfo.getTransactionPayload());
            transaction.setType(this.baseInfo.getTransactionType());
            faceRequest.setTransaction(transaction);

            Face face = new Face();
            face.setUserId(this.baseInfo.getUserId());
            // App id and device id are sent as digests computed by CommonUtils, not as raw values.
            face.setAppId(CommonUtils.getAppIdDigest(this.baseInfo.getContext()));
            face.setDeviceId(CommonUtils.getDeviceIdDigest(this.baseInfo.getContext()));

            // Reads back the token that FaceRegistrar.checkFaceStatus saved after a verified F0000
            // reply.
            FaceTokenStore faceTokenStore = new FaceTokenStore(this.baseInfo);
            String faceToken = faceTokenStore.getFaceToken();
            if (!ValidationUtils.isBlank(faceToken)) {
                face.setToken(faceToken);
                faceRequest.setFace(face);
                faceResult.setCode("0");
                // The whole request JSON is encrypted with the shared AES key and returned as the
                // message, not just the token.
                faceResult.setMessage(AesUtil.encryptWithKey(faceRequest.toJson(), FaceKeyCode.AES_KEY));
            } else {
                faceRequest.setFace(face);
                faceResult.setCode("3");
                faceResult.setMessage("facetoken为空，本地为未注册状态，需要在注册后才能执行操作");
                return faceResult;
            }
        }
        return faceResult;
    }


    /**
     * Every outcome is reported through callback rather than a return value. Failures before
     * capture are reported directly, with code 1 for null, unparseable, faceless or non-F0000 data
     * or a blank signature, and code 5 for a signature mismatch. Later outcomes come from the
     * LivenessCallback as 0, 2, 3, 1 or 7.
     */
    public void handleAuthResponse(String authData, final FaceResultCallback callback) {
        // Declared final so that the anonymous LivenessCallback can fill it and pass it on.
        final FaceResult faceResult = new FaceResult();
        if (authData == null) {
            Logger.logInfo("返回数据 ifaaMsg 为空");
            faceResult.setCode("1");
            faceResult.setMessage("返回数据 ifaaMsg 为空");
            callback.onResult(faceResult);
            return;
        }
        // 1、解析数据
        final FaceResponse faceResponse = FaceResponse.fromJson(authData);
        if (faceResponse == null) {
            String errorMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + authData;
            Logger.logInfo(errorMsg);
            faceResult.setCode("1");
            faceResult.setMessage(errorMsg);
            callback.onResult(faceResult);
            return;
        }
        // 2、检查并提取 face
        final Face face = faceResponse.getFace();
        if (face == null) {
            Logger.logInfo("faceResponse.face == null ");
            faceResult.setCode("1");
            faceResult.setMessage("faceResponse.face == null ");
            callback.onResult(faceResult);
            return;
        }
        // 3、检查返回码 error
        if (!"F0000".equals(face.getCode())) {
            // The server code is checked before the signature, so an error reply is reported with
            // its server message even if it is unsigned.
            Logger.logInfo("服务器错误 ： " + face.getMessage());
            faceResult.setCode("1");
            faceResult.setMessage(face.getMessage());
            callback.onResult(faceResult);
            return;
        }
        // 4、验签
        String signature = faceResponse.getSignature();
        if (ValidationUtils.isBlank(signature)) {
            Logger.logInfo("faceResponse.signature == null ");
            faceResult.setCode("1");
            faceResult.setMessage("faceResponse.signature == null ");
            callback.onResult(faceResult);
            return;
        }
        // The verified string is code + token + challenge + message joined with no separators, and
        // a null field contributes the text null. For example, F0000, t1, c1 and ok give
        // F0000t1c1ok.
        String stringSign = face.getCode() + face.getToken() + face.getChallenge() + face.getMessage();

        byte[] bSignature = Base64.decode(signature, Base64.NO_WRAP);
        boolean isVerify = false;
        try {
            // Any exception thrown by verify leaves isVerify false, so the reply is reported as
            // code 5.
            isVerify = EccUtil.verify(stringSign.getBytes("UTF-8"), bSignature, FaceKeyCode.VERIFY_KEY);
        } catch (Exception e) {
            Logger.logInfo("faceAuth ECCUtil.verify error:" + e);
        }
        if (!isVerify) {
            faceResult.setCode("5");
            faceResult.setMessage("验签失败");
            callback.onResult(faceResult);
            return;
        }

        // 5、采集人脸
        this.baseInfo.setRegister(false);
        // isRegister is set to false just before this call because baseInfo is handed to
        // LivenessActivity carrying that flag.
        LivenessActivity.start(this.baseInfo, new LivenessCallback() {

            @Override
            public void onResult(FaceResult result) {
                // Only L000 leads to a request. Any other liveness code becomes 7, with the
                // liveness message passed through unchanged.
                if ("L000".equals(result.getCode())) {
                    // 构建json
                    CollectionFaceData collectionFaceData = CollectionFaceData.fromJson(result.getMessage());
                    if (collectionFaceData.getImageBest() == null || collectionFaceData.getImageEnv() == null) {
                        faceResult.setCode("2");
                        faceResult.setMessage("collectionFaceData.getImageBest() == null || collectionFaceData.getImageEnv() == null");
                        callback.onResult(faceResult);

                        return;
                    }
                    String bestImageStr = collectionFaceData.getImageBest();
                    String imageEnvStr = collectionFaceData.getImageEnv();

                    FaceRequest faceRequest = new FaceRequest();
                    faceRequest.setAction("face/auth");
                    faceRequest.setVersion(baseInfo.getFaceVersion());

                    Transaction transaction = new Transaction();
                    transaction.setId(baseInfo.getTransactionId());
                    transaction.setPayload(baseInfo.getTransactionPayload());
                    transaction.setType(baseInfo.getTransactionType());
                    faceRequest.setTransaction(transaction);

                    Face face1 = new Face();
                    face1.setVersion(baseInfo.getFaceVersion());
                    face1.setUserId(baseInfo.getUserId());
                    face1.setAppId(CommonUtils.getAppIdDigest(baseInfo.getContext()));
                    face1.setDeviceId(CommonUtils.getDeviceIdDigest(baseInfo.getContext()));
                    face1.setFaceImage(bestImageStr);
                    face1.setPanoramicImage(imageEnvStr);
                    // Token and challenge come from the outer face, so the request echoes exactly
                    // the values whose signature was just verified.
                    face1.setToken(face.getToken());
                    face1.setChallenge(face.getChallenge());

                    // Joins version, app id, user id, device id, token, challenge, face image and
                    // panoramic image in that order with no separators.
                    String stringSign = face1.getVersion() + face1.getAppId() + face1.getUserId() + face1.getDeviceId() + face1.getToken() + face1.getChallenge() + face1.getFaceImage() + face1.getPanoramicImage();
                    // 由 App+userId+交易类型确定一对秘钥
                    String mAlias = "ECC_" + CommonUtils.getAppIdDigest(baseInfo.getContext()) + baseInfo.getUserId() + baseInfo.getTransactionType();
                    // If no key exists under this alias, nothing is signed and the result is code
                    // 3.
                    if (!EcdsaUtil.hasKey(mAlias)) {
                        faceResult.setCode("3");
                        faceResult.setMessage("当前设备未注册");
                        callback.onResult(faceResult);
                        return;
                    }
                    // A null result becomes code 1. Otherwise the raw signature is Base64-encoded
                    // with NO_WRAP.
                    byte[] bSign = EcdsaUtil.sign(stringSign, mAlias);
                    if (bSign == null) {
                        faceResult.setCode("1");
                        faceResult.setMessage("ECDSAUtil sign error");
                        callback.onResult(faceResult);
                        return;
                    }
                    faceRequest.setSignature(Base64.encodeToString(bSign, Base64.NO_WRAP));
                    faceRequest.setFace(face1);

                    faceResult.setCode("0");
                    // The signature and face are set before serializing, so the encrypted JSON
                    // includes them along with both images.
                    String encryptData = AesUtil.encryptWithKey(faceRequest.toJson(), FaceKeyCode.AES_KEY);
                    faceResult.setMessage(encryptData);
                    callback.onResult(faceResult);

                } else {
                    faceResult.setCode("7");
                    faceResult.setMessage(result.getMessage());
                    callback.onResult(faceResult);

                }
            }

        });
    }


}
