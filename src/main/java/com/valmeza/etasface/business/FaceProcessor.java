/*
 * Builds encrypted request payloads for face registration and checks the ECC signatures on server
 * replies, all driven by one FaceBaseInfo. createRegisterInit checks the OS level and camera
 * permission, then returns an AES-encrypted init request. handleAuthResponse parses a reply,
 * verifies its signature, maps the server code to a local result code, and then stores or clears
 * the face token. handleRegisterResponse verifies the init reply and collects identity data from
 * baseInfo, from a card input screen, or not at all. It then runs the liveness screen and returns
 * a signed, encrypted register request through FaceResultCallback; early errors are delivered
 * directly, the rest from the screens' callbacks.
 */
package com.valmeza.etasface.business;

import android.util.Base64;

import com.valmeza.etasface.FaceSdk;
import com.valmeza.etasface.activity.CardCallback;
import com.valmeza.etasface.activity.EtasFaceCardActivity;
import com.valmeza.etasface.activity.LivenessActivity;
import com.valmeza.etasface.activity.LivenessCallback;
import com.valmeza.etasface.bean.CollectionFaceData;
import com.valmeza.etasface.bean.Face;
import com.valmeza.etasface.bean.FaceBaseInfo;
import com.valmeza.etasface.bean.FaceCertInfo;
import com.valmeza.etasface.bean.FaceRequest;
import com.valmeza.etasface.bean.FaceResponse;
import com.valmeza.etasface.bean.FaceResult;
import com.valmeza.etasface.bean.RegisterFace;
import com.valmeza.etasface.bean.Transaction;
import com.valmeza.etasface.util.AesUtil;
import com.valmeza.etasface.util.CommonUtils;
import com.valmeza.etasface.util.EccUtil;
import com.valmeza.etasface.util.EcdsaUtil;
import com.valmeza.etasface.util.FaceTokenStore;
import com.valmeza.etasface.util.IdNumberUtil;
import com.valmeza.etasface.util.Logger;
import com.valmeza.etasface.util.ValidationUtils;

/**
 * Every method reads user, transaction, mode and context from the shared baseInfo, and
 * handleRegisterResponse also writes the cert name, cert number and register flag back into it, so
 * the caller's FaceBaseInfo object changes during registration.
 */
public class FaceProcessor {

    /**
     * Set only by the constructor and read by every method without a null check, so a usable
     * processor needs a non-null info.
     */
    private FaceBaseInfo baseInfo;

    public FaceProcessor(FaceBaseInfo baseInfo_) {
        // A null argument is only logged; no exception is thrown and baseInfo keeps its default
        // null.
        if (CommonUtils.isNull(baseInfo_)) {
            Logger.logInfo("传入参数错误，faceBaseInfo == null");
            return;
        }

        this.baseInfo = baseInfo_;
    }

    /**
     * 创建注册初始化请求
     *
     * @return 结果需要判断 code是否为0,为0时 message才有值
     */
    public FaceResult createRegisterInit() {
        // 构建输出类对象
        FaceResult result = new FaceResult();

        // 判断当前手机版本和权限
        if (!FaceSdk.isSdkAtLeastM()) {
            // The OS check runs first, so an old device reports code 4 even when the camera
            // permission is also missing.
            result.setCode("4");
            result.setMessage("当前设备不支持人脸");

        } else if (!ValidationUtils.hasPermission(this.baseInfo.getContext().getApplicationContext(), "android.permission.CAMERA")) {
            // The permission is checked against the application context; with code 21 no request
            // object is built at all.
            result.setCode("21");
            result.setMessage("当前设备没有CAMERA权限");

        } else {
            // The init request carries action, version, transaction, mode and the app and device
            // id digests, but no token or challenge; those arrive in the init reply that
            // handleRegisterResponse verifies.
            FaceRequest faceRequestRegisterInit = new FaceRequest();
            // 请求名使用注册的名称
            faceRequestRegisterInit.setAction("face/registerInit");

            faceRequestRegisterInit.setVersion(baseInfo.getFaceVersion());

            // 设置transaction对象
            Transaction transaction = new Transaction();
            // The same id, payload and type are copied again into the register request, so both
            // requests carry the same transaction taken from baseInfo.
            transaction.setId(baseInfo.getTransactionId());
            transaction.setPayload(baseInfo.getTransactionPayload());
            transaction.setType(baseInfo.getTransactionType());
            // 放入请求对象
            faceRequestRegisterInit.setTransaction(transaction);

            // 设置face对象
            Face face = new Face();
            // 设置模式
            faceRequestRegisterInit.setMode(baseInfo.getMode().ordinal());

            // 初始化用户ID
            face.setUserId(baseInfo.getUserId());
            // 设置appid
            face.setAppId(CommonUtils.getAppIdDigest(baseInfo.getContext()));
            // 初始化设备ID
            face.setDeviceId(CommonUtils.getDeviceIdDigest(baseInfo.getContext()));

            // Mode was set on the request itself, not on face, so face here holds only user, app
            // and device ids.
            faceRequestRegisterInit.setFace(face);

            // Only this branch sets code "0"; on the other branches the message is readable error
            // text rather than cipher text.
            result.setCode("0");
            // The whole request is serialized to JSON and encrypted with the fixed AES key, so the
            // message holds cipher text, not JSON.
            result.setMessage(AesUtil.encryptWithKey(faceRequestRegisterInit.toJson(), FaceKeyCode.AES_KEY));
        }
        return result;
    }


    /**
     * 处理认证接口返回，验签成功后保存face_token
     *
     * @param faceResponseMessage_ 接口返回的 FaceResponse 的 json
     * @return 结果需要判断 code是否为0,为0时 message才有值
     */
    public FaceResult handleAuthResponse(String faceResponseMessage_) {
        // 保存token类
        FaceTokenStore tokenStore = new FaceTokenStore(this.baseInfo);
        // 返回数据类
        FaceResult result = new FaceResult();

        // 判断返回数据是否为空
        if (faceResponseMessage_ == null) {
            // Only null is caught here; an empty string goes on to fromJson and is handled by the
            // next check if that yields null.
            Logger.logInfo("返回数据 ifaaMsg 为空");
            result.setCode("1");
            result.setMessage("返回数据 ifaaMsg 为空");

            return result;
        }

        // 转换成FaceResponse对象
        FaceResponse faceResponse = FaceResponse.fromJson(faceResponseMessage_);
        // A null from fromJson is treated as a parse failure; the raw body is written both to the
        // log and to the result message.
        if (faceResponse == null) {
            String message = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + faceResponseMessage_;

            Logger.logInfo(message);
            result.setCode("1");
            result.setMessage(message);

            return result;
        }

        Face face = faceResponse.getFace();
        // Without a face object there are no fields to verify, so this ends with code 1 before the
        // signature is looked at.
        if (face == null) {
            Logger.logInfo("faceResponse.face == null ");
            result.setCode("1");

            result.setMessage("faceResponse.face == null ");
            return result;
        }

        // A blank signature is rejected here before any Base64 decoding is attempted.
        String signature = faceResponse.getSignature();
        // 校验签名开始
        if (ValidationUtils.isBlank(signature)) {
            Logger.logInfo("faceResponse.signature == null ");
            result.setCode("1");
            result.setMessage("faceResponse.signature == null ");
            return result;
        }

        // Stays false if verify throws, so an exception while checking is reported as code 5 just
        // like a wrong signature. The signed text is code, token, message, device id, user id and
        // transaction id joined with no separators, in exactly that order; changing the order or
        // adding a field stops it matching the server's signature, and a null field is joined as
        // the text "null".
        boolean hasVerify = false;
        // toBeSign，拼接需要签名的部分
        String toBeSign = face.getCode() + face.getToken() + face.getMessage() + face.getDeviceId() + face.getUserId() + faceResponse.getTransaction().getId();
        // 签名为base64编码
        byte[] signatureBytes = Base64.decode(signature, Base64.NO_WRAP);
        try {
            // The signature is decoded from Base64 without line wraps and checked against the
            // UTF-8 bytes of toBeSign with the fixed verify key.
            hasVerify = EccUtil.verify(toBeSign.getBytes("UTF-8"), signatureBytes, FaceKeyCode.VERIFY_KEY);
        } catch (Exception e) {
            Logger.logInfo("faceAuth ECCUtil.verify error:" + e);
        }

        // The signature is checked before the server code is read, so no code is mapped and the
        // stored token is not touched unless verification passes.
        if (!hasVerify) {
            // 验签失败
            result.setCode("5");
            result.setMessage("验签失败");

        } else if ("F0025".equals(face.getCode())) {
            // Each listed server code maps to its own local code and carries the server message
            // through unchanged, for example F0025 gives 9, F0001 gives 11 and F0022 gives 20;
            // none of these cases saves or clears the token.
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("9");
            result.setMessage(message);

        } else if ("F0026".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("10");
            result.setMessage(message);

        } else if ("F0001".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("11");
            result.setMessage(message);

        } else if ("F0011".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("12");
            result.setMessage(message);

        } else if ("F0015".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("13");
            result.setMessage(message);

        } else if ("F0016".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("14");
            result.setMessage(message);

        } else if ("F0017".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("15");
            result.setMessage(message);

        } else if ("F0018".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("16");
            result.setMessage(message);

        } else if ("F0019".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("17");
            result.setMessage(message);

        } else if ("F0020".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("18");
            result.setMessage(message);

        } else if ("F0021".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("19");
            result.setMessage(message);

        } else if ("F0022".equals(face.getCode())) {
            String message = face.getMessage();
            Logger.logInfo(message);
            result.setCode("20");
            result.setMessage(message);

        } else if ("F0000".equals(face.getCode())) {
            // 保存服务器的token
            if (!tokenStore.saveFaceToken(face.getToken())) {
                // F0000 is the only success code; the token is saved first, and if saving fails
                // the result is code 2 even though the server accepted the request.
                Logger.logInfo("保存token失败");
                result.setCode("2");
                result.setMessage("保存token失败");
            } else {
                result.setCode("0");

                // On success the message is the original response JSON returned unchanged, not a
                // parsed value.
                result.setMessage(faceResponseMessage_);
            }
        } else {

            // 服务器返回错误，填入服务器返回的错误message
            String errorMessage = "服务器错误 ： " + face.getMessage();

            // Any server code not listed above gives code 1 with the bare server message (the log
            // line carries the prefix), and the stored token is then cleared by saving an empty
            // string.
            Logger.logInfo(errorMessage);
            result.setCode("1");
            result.setMessage(face.getMessage());

            // 清空保存的token
            tokenStore.saveFaceToken("");
        }

        return result;
    }

    /**
     * 处理注册初始化返回，进行活体检测并生成注册请求
     *
     * @param faceResponseMessage_ 接口返回的json
     * @param callback_            人脸返回的数据信息,若result.getCode()为0则没有错误信息,若不为0则message有错误信息
     */
    public void handleRegisterResponse(String faceResponseMessage_, FaceResultCallback callback_) {

        // 返回数据类
        FaceResult result = new FaceResult();

        // Every outcome of this method is delivered through callback_ and nothing is returned, so
        // each early exit must call onResult exactly once before returning.
        if (faceResponseMessage_ == null) {
            Logger.logInfo("返回数据 ifaaMsg 为空");
            result.setCode("1");
            result.setMessage("返回数据 ifaaMsg 为空");

            // 返回结果
            callback_.onResult(result);
            return;
        }

        // 转换成FaceResponse对象
        FaceResponse faceResponse = FaceResponse.fromJson(faceResponseMessage_);
        // Same parse-failure handling as in handleAuthResponse, but reported through the callback.
        if (faceResponse == null) {
            String message = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + faceResponseMessage_;

            Logger.logInfo(message);
            result.setCode("1");
            result.setMessage(message);

            // 返回结果
            callback_.onResult(result);
            return;
        }

        // 记录获取challenge和token
        Face faceData = faceResponse.getFace();
        // faceData is captured by the liveness callbacks below and supplies the token and
        // challenge placed in the register request.
        if (faceData == null) {
            Logger.logInfo("faceResponse.face == null ");
            result.setCode("1");

            result.setMessage("faceResponse.face == null ");

            // 返回结果
            callback_.onResult(result);
            return;
        }

        // 若服务器返回错误跳过
        if (!"F0000".equals(faceData.getCode())) {
            // 服务器返回错误，填入服务器返回的message
            String errorMessage = "服务器错误 ： " + faceData.getMessage();

            // Here a non-F0000 code is rejected before the signature is checked, and every such
            // code becomes 1 rather than the finer mapping used for auth replies.
            Logger.logInfo(errorMessage);
            result.setCode("1");
            result.setMessage(faceData.getMessage());

            // 返回结果
            callback_.onResult(result);
            return;
        }

        // The signature here covers only code, token and challenge, joined without separators in
        // that order, and is checked with the same fixed verify key.
        String signature = faceResponse.getSignature();
        // 校验签名
        boolean hasVerify = false;
        // toBeSign，拼接需要签名的部分
        String toBeSign = faceData.getCode() + faceData.getToken() + faceData.getChallenge();
        byte[] signatureBytes = Base64.decode(signature, Base64.NO_WRAP);
        try {
            hasVerify = EccUtil.verify(toBeSign.getBytes("UTF-8"), signatureBytes, FaceKeyCode.VERIFY_KEY);
        } catch (Exception e) {
            Logger.logInfo("faceRegister ECCUtil.verify error:" + e);
        }

        // A failed or throwing verification gives code 5, and no screen is opened.
        if (!hasVerify) {
            // 验签失败
            result.setCode("5");
            result.setMessage("验签失败");

            // 返回结果
            callback_.onResult(result);
            return;
        }

        // The route depends on baseInfo first: with both cert name and number present, the number
        // format is checked and liveness starts at once. Otherwise handleIdCardStatus decides: "1"
        // opens the card input screen before liveness, "0" goes straight to liveness, and any
        // other value gives code 1.
        String handleIdCardStatus = faceData.getHandleIdCardStatus();
        if (ValidationUtils.isBlank(baseInfo.getCertNo()) || ValidationUtils.isBlank(baseInfo.getCertName())) { // 如果初始化FaceBaseInfo时未输入身份证信息
            if ("1".equals(handleIdCardStatus)) { // 如果服务端未传本人信息还需要手输本人信息
                // 打开界面打开输入身份证和姓名的界面,通过 EtasFaceCardActivity 进行完成
                EtasFaceCardActivity.start(baseInfo.getContext().getApplicationContext(), new CardCallback() {
                    // Runs when the card screen returns; a null info means no data was entered and
                    // ends with code 6 without starting liveness.
                    @Override
                    public void onCertInfo(FaceCertInfo faceCertInfo) {
                        if (faceCertInfo != null) {
                            // 将输入的姓名和身份证打入baseInfo
                            baseInfo.setCertName(faceCertInfo.getCertName());
                            // The entered values go into baseInfo before liveness starts, because
                            // the request built later reads the cert fields from baseInfo rather
                            // than from faceCertInfo.
                            baseInfo.setCertNo(faceCertInfo.getCertNo());


                            // 标记注册状态
                            baseInfo.setRegister(true);
                            // The register flag is set on baseInfo before LivenessActivity.start,
                            // which receives the same baseInfo object.
                            LivenessActivity.start(baseInfo, new LivenessCallback() {
                                @Override
                                public void onResult(FaceResult activityResult) {
                                    // L000 is the only liveness outcome that leads to a request;
                                    // any other code is overwritten with 7.
                                    if ("L000".equals(activityResult.getCode())) {
                                        // 获得图片数据
                                        CollectionFaceData collectionFaceData = CollectionFaceData.fromJson(activityResult.getMessage());
                                        // Both the best face image and the environment image are
                                        // required; if either is missing the result is code 2 and
                                        // no request is built.
                                        if (collectionFaceData.getImageBest() == null
                                                || collectionFaceData.getImageEnv() == null) {
                                            activityResult.setCode("2");
                                            activityResult.setMessage("collectionFaceData.getImageBest() == null || collectionFaceData.getImageEnv() == null");
                                            // 返回结果
                                            callback_.onResult(activityResult);
                                            return;
                                        }
                                        // 构建请求Request,开始准备请求参数
                                        FaceRequest faceRequest = new FaceRequest();
                                        // The register request repeats version, mode and
                                        // transaction from baseInfo, as the init request did, and
                                        // adds the images, the user public key and the verified
                                        // token and challenge.
                                        faceRequest.setAction("face/register");
                                        faceRequest.setVersion(baseInfo.getFaceVersion());

                                        // 设置模式
                                        faceRequest.setMode(baseInfo.getMode().ordinal());

                                        // 设置transaction对象
                                        Transaction transaction = new Transaction();
                                        transaction.setId(baseInfo.getTransactionId());
                                        transaction.setPayload(baseInfo.getTransactionPayload());
                                        transaction.setType(baseInfo.getTransactionType());
                                        // 放入请求对象
                                        faceRequest.setTransaction(transaction);

                                        // 设置face对象
                                        Face face = new Face();
                                        // Version is set on face as well as on the request because
                                        // signSource reads it from face.
                                        face.setVersion(baseInfo.getFaceVersion());
                                        face.setUserId(baseInfo.getUserId());
                                        face.setAppId(CommonUtils.getAppIdDigest(baseInfo.getContext()));
                                        face.setDeviceId(CommonUtils.getDeviceIdDigest(baseInfo.getContext()));
                                        String faceImage = collectionFaceData.getImageBest();
                                        String envFaceImage = collectionFaceData.getImageEnv();
                                        face.setFaceImage(faceImage);
                                        face.setPanoramicImage(envFaceImage);
                                        // Token and challenge come from the init reply whose
                                        // signature passed above, not from anything the liveness
                                        // screen returned.
                                        face.setToken(faceData.getToken());
                                        face.setChallenge(faceData.getChallenge());
                                        String certName = baseInfo.getCertName();
                                        if (!ValidationUtils.isBlank(certName)) {
                                            // Name and number are encrypted with encrypt3 only
                                            // when non-blank; a blank one stays unset on face and
                                            // is joined into signSource as whatever the getter
                                            // returns.
                                            face.setCertName(AesUtil.encrypt3(certName));
                                        }

                                        String certNo = baseInfo.getCertNo();
                                        if (!ValidationUtils.isBlank(certNo)) {
                                            face.setCertNo(AesUtil.encrypt3(certNo));
                                        }

                                        // The key alias joins "ECC_", the app id digest, user id
                                        // and transaction type, so each combination of these gets
                                        // its own key; the key is created only when the alias is
                                        // not found, so later registrations reuse it.
                                        String eccPrivateName = "ECC_" + CommonUtils.getAppIdDigest(baseInfo.getContext()) + baseInfo.getUserId() + baseInfo.getTransactionType();
                                        if (!EcdsaUtil.hasKey(eccPrivateName)) {
                                            Logger.logWarning("create key when register step 2");
                                            EcdsaUtil.createKey(eccPrivateName);
                                        }

                                        // 从key库中获取publickey
                                        String publicKey = EcdsaUtil.getPublicKey2(eccPrivateName);
                                        Logger.logWarning("public key when register step 2:" + publicKey);
                                        // 放进去
                                        face.setUserPublicKey(publicKey);


                                        // The field order must stay version, app id, user id,
                                        // device id, token, challenge, public key, face image,
                                        // panoramic image, cert number, cert name; the cert values
                                        // are the encrypted forms, and getBytes uses the platform
                                        // default charset, which is UTF-8 on Android.
                                        String signSource =
                                                face.getVersion()
                                                        + face.getAppId()
                                                        + face.getUserId()
                                                        + face.getDeviceId()
                                                        + face.getToken()
                                                        + face.getChallenge()
                                                        + face.getUserPublicKey()
                                                        + face.getFaceImage()
                                                        + face.getPanoramicImage()
                                                        + face.getCertNo()
                                                        + face.getCertName();

                                        // 对请求加签
                                        byte[] signature = null;
                                        try {
                                            // The request is signed with the fixed sign key, not
                                            // the per-user key looked up above; only that key's
                                            // public half goes into the request.
                                            signature = EccUtil.sign(signSource.getBytes(), FaceKeyCode.SIGN_KEY);
                                        } catch (Exception e) {
                                            Logger.logInfo("faceRegister ECCUtil.signature error:" + e);
                                        }

                                        faceRequest.setSignature(Base64.encodeToString(signature, Base64.NO_WRAP));

                                        faceRequest.setFace(face);

                                        // 结果返回
                                        activityResult.setCode("0");
                                        // The message, which held the liveness JSON, is replaced
                                        // with the AES-encrypted request JSON, and the code
                                        // changes from L000 to 0.
                                        activityResult.setMessage(AesUtil.encryptWithKey(faceRequest.toJson(), FaceKeyCode.AES_KEY));

                                        // 设置图片
                                        RegisterFace registerFace = new RegisterFace();
                                        // The raw images are also returned in plain form in
                                        // registerFace, next to the encrypted request.
                                        registerFace.setFaceImage(faceImage);
                                        registerFace.setPanoramicImage(envFaceImage);
                                        activityResult.setRegisterFace(registerFace);

                                        // 返回数据
                                        callback_.onResult(activityResult);

                                    } else {
                                        // 活体没过，返回错误
                                        activityResult.setCode("7");
                                        // The liveness code is replaced, so callers see 7 for
                                        // every non-L000 outcome.
                                        activityResult.setMessage("本地活体检测未通过");
                                        // 返回结果
                                        callback_.onResult(activityResult);
                                    }

                                }
                            });

                        } else {
                            // Code 6 is returned when the card screen gives back no data.
                            FaceResult faceResult = new FaceResult("6", "用户取消输入个人信息");
                            // 返回结果
                            callback_.onResult(faceResult);
                        }
                    }
                });
            } else if ("0".equals(handleIdCardStatus)) { // 如果服务端带回了证件信息 那就不需要客户端输入了
                // 标记注册状态
                baseInfo.setRegister(true);
                // 进入活体检测,等待结果返回,在 LivenessCallback的onResult()方法处理回调
                LivenessActivity.start(baseInfo, new LivenessCallback() {
                    // Same handling as in the card-input branch, but the cert fields are whatever
                    // baseInfo already held, so at least one of them is blank here and is left out
                    // of the request.
                    @Override
                    public void onResult(FaceResult activityResult) {
                        if ("L000".equals(activityResult.getCode())) {

                            // 获得图片数据
                            CollectionFaceData collectionFaceData = CollectionFaceData.fromJson(activityResult.getMessage());
                            if (collectionFaceData.getImageBest() == null
                                    || collectionFaceData.getImageEnv() == null) {
                                activityResult.setCode("2");
                                activityResult.setMessage("collectionFaceData.getImageBest() == null || collectionFaceData.getImageEnv() == null");
                                // 返回结果
                                callback_.onResult(activityResult);
                                return;
                            }
                            // 构建请求Request,开始准备请求参数
                            FaceRequest faceRequest = new FaceRequest();
                            faceRequest.setAction("face/register");
                            faceRequest.setVersion(baseInfo.getFaceVersion());

                            // 设置模式
                            faceRequest.setMode(baseInfo.getMode().ordinal());

                            // 设置transaction对象
                            Transaction transaction = new Transaction();
                            transaction.setId(baseInfo.getTransactionId());
                            transaction.setPayload(baseInfo.getTransactionPayload());
                            transaction.setType(baseInfo.getTransactionType());
                            // 放入请求对象
                            faceRequest.setTransaction(transaction);

                            // 设置face对象
                            Face face = new Face();
                            face.setVersion(baseInfo.getFaceVersion());
                            face.setUserId(baseInfo.getUserId());
                            face.setAppId(CommonUtils.getAppIdDigest(baseInfo.getContext()));
                            face.setDeviceId(CommonUtils.getDeviceIdDigest(baseInfo.getContext()));
                            String faceImage = collectionFaceData.getImageBest();
                            String envFaceImage = collectionFaceData.getImageEnv();
                            face.setFaceImage(faceImage);
                            face.setPanoramicImage(envFaceImage);
                            face.setToken(faceData.getToken());
                            face.setChallenge(faceData.getChallenge());

                            String certName = baseInfo.getCertName();
                            if (!ValidationUtils.isBlank(certName)) {
                                face.setCertName(AesUtil.encrypt3(certName));
                            }

                            String certNo = baseInfo.getCertNo();
                            if (!ValidationUtils.isBlank(certNo)) {
                                face.setCertNo(AesUtil.encrypt3(certNo));
                            }

                            // Same key alias rule as above: one key per app id digest, user id and
                            // transaction type.
                            String eccPrivateName = "ECC_" + CommonUtils.getAppIdDigest(baseInfo.getContext()) + baseInfo.getUserId() + baseInfo.getTransactionType();

                            if (!EcdsaUtil.hasKey(eccPrivateName)) {
                                Logger.logWarning("create key when register step 2");
                                EcdsaUtil.createKey(eccPrivateName);
                            }

                            // 从key库中获取publickey
                            String publicKey = EcdsaUtil.getPublicKey2(eccPrivateName);
                            Logger.logWarning("public key when register step 2:" + publicKey);
                            // 放进去
                            face.setUserPublicKey(publicKey);


                            String signSource =
                                    face.getVersion()
                                            + face.getAppId()
                                            + face.getUserId()
                                            + face.getDeviceId()
                                            + face.getToken()
                                            + face.getChallenge()
                                            + face.getUserPublicKey()
                                            + face.getFaceImage()
                                            + face.getPanoramicImage()
                                            + face.getCertNo()
                                            + face.getCertName();

                            // 对请求加签
                            byte[] signature = null;
                            try {
                                // Signed with the fixed sign key, exactly as in the card-input
                                // branch.
                                signature = EccUtil.sign(signSource.getBytes(), FaceKeyCode.SIGN_KEY);
                            } catch (Exception e) {
                                Logger.logInfo("faceRegister ECCUtil.signature error:" + e);
                            }

                            faceRequest.setSignature(Base64.encodeToString(signature, Base64.NO_WRAP));

                            faceRequest.setFace(face);

                            // 结果返回
                            activityResult.setCode("0");
                            // The code turns from L000 to 0, and the message becomes the encrypted
                            // request.
                            activityResult.setMessage(AesUtil.encryptWithKey(faceRequest.toJson(), FaceKeyCode.AES_KEY));

                            // 设置图片
                            RegisterFace registerFace = new RegisterFace();
                            registerFace.setFaceImage(faceImage);
                            registerFace.setPanoramicImage(envFaceImage);
                            activityResult.setRegisterFace(registerFace);

                            // 返回数据
                            callback_.onResult(activityResult);

                        } else {
                            // 活体没过，返回错误
                            activityResult.setCode("7");
                            activityResult.setMessage("本地活体检测未通过");
                            // 返回结果
                            callback_.onResult(activityResult);
                        }

                    }
                });
            } else {
                // A status other than "1" or "0", including null, ends with code 1 and opens no
                // screen.
                result.setCode("1");
                result.setMessage("handleIdCardStatus == null");
                // 返回结果
                callback_.onResult(result);
                return;
            }
        } else { // 初始化FaceBaseInfo时已传入身份证信息
            // 校验身份证号码格式
            if (!IdNumberUtil.isValid(baseInfo.getCertNo())) {
                callback_.onResult(new FaceResult("2", "初始化中FaceBaseInfo的身份证号码不符合规定"));
                return;
            }

            // 标记注册状态
            baseInfo.setRegister(true);
            // Identity comes entirely from baseInfo here, so both cert fields are non-blank and
            // both are encrypted into the request.
            LivenessActivity.start(baseInfo, new LivenessCallback() {
                @Override
                public void onResult(FaceResult activityResult) {
                    // Same liveness result handling as the other two branches: L000 builds the
                    // request, anything else gives 7.
                    if ("L000".equals(activityResult.getCode())) {
                        // 获得图片数据
                        CollectionFaceData collectionFaceData = CollectionFaceData.fromJson(activityResult.getMessage());
                        if (collectionFaceData.getImageBest() == null
                                || collectionFaceData.getImageEnv() == null) {
                            activityResult.setCode("2");
                            activityResult.setMessage("collectionFaceData.getImageBest() == null || collectionFaceData.getImageEnv() == null");
                            // 返回结果
                            callback_.onResult(activityResult);
                            return;
                        }
                        // 构建请求Request,开始准备请求参数
                        FaceRequest faceRequest = new FaceRequest();
                        faceRequest.setAction("face/register");
                        faceRequest.setVersion(baseInfo.getFaceVersion());

                        // 设置模式
                        faceRequest.setMode(baseInfo.getMode().ordinal());

                        // 设置transaction对象
                        Transaction transaction = new Transaction();
                        transaction.setId(baseInfo.getTransactionId());
                        transaction.setPayload(baseInfo.getTransactionPayload());
                        transaction.setType(baseInfo.getTransactionType());
                        // 放入请求对象
                        faceRequest.setTransaction(transaction);

                        // 设置face对象
                        Face face = new Face();
                        face.setVersion(baseInfo.getFaceVersion());
                        face.setUserId(baseInfo.getUserId());
                        face.setAppId(CommonUtils.getAppIdDigest(baseInfo.getContext()));
                        face.setDeviceId(CommonUtils.getDeviceIdDigest(baseInfo.getContext()));
                        // Both images were checked for null just above, so the signSource built
                        // below never joins a missing image.
                        String faceImage = collectionFaceData.getImageBest();
                        String envFaceImage = collectionFaceData.getImageEnv();
                        face.setFaceImage(faceImage);
                        face.setPanoramicImage(envFaceImage);
                        face.setToken(faceData.getToken());
                        face.setChallenge(faceData.getChallenge());

                        String certName = baseInfo.getCertName();
                        if (!ValidationUtils.isBlank(certName)) {
                            face.setCertName(AesUtil.encrypt3(certName));
                        }

                        String certNo = baseInfo.getCertNo();
                        if (!ValidationUtils.isBlank(certNo)) {
                            face.setCertNo(AesUtil.encrypt3(certNo));
                        }

                        // The key alias is built from the same parts as in the other branches, so
                        // all three routes share one key for a given user and transaction type.
                        String eccPrivateName = "ECC_" + CommonUtils.getAppIdDigest(baseInfo.getContext()) + baseInfo.getUserId() + baseInfo.getTransactionType();
                        if (!EcdsaUtil.hasKey(eccPrivateName)) {
                            Logger.logWarning("create key when register step 2");
                            EcdsaUtil.createKey(eccPrivateName);
                        }

                        // 从key库中获取publickey
                        String publicKey = EcdsaUtil.getPublicKey2(eccPrivateName);
                        Logger.logWarning("public key when register step 2:" + publicKey);
                        // 放进去
                        face.setUserPublicKey(publicKey);


                        String signSource =
                                face.getVersion()
                                        + face.getAppId()
                                        + face.getUserId()
                                        + face.getDeviceId()
                                        + face.getToken()
                                        + face.getChallenge()
                                        + face.getUserPublicKey()
                                        + face.getFaceImage()
                                        + face.getPanoramicImage()
                                        + face.getCertNo()
                                        + face.getCertName();

                        // 对请求加签
                        byte[] signature = null;
                        try {
                            // Signed with the fixed sign key over the default-charset bytes of
                            // signSource.
                            signature = EccUtil.sign(signSource.getBytes(), FaceKeyCode.SIGN_KEY);
                        } catch (Exception e) {
                            Logger.logInfo("faceRegister ECCUtil.signature error:" + e);
                        }

                        faceRequest.setSignature(Base64.encodeToString(signature, Base64.NO_WRAP));

                        faceRequest.setFace(face);

                        // 结果返回
                        activityResult.setCode("0");
                        // Code 0 with the encrypted request as the message, plus the plain images
                        // in registerFace.
                        activityResult.setMessage(AesUtil.encryptWithKey(faceRequest.toJson(), FaceKeyCode.AES_KEY));

                        // 设置图片
                        RegisterFace registerFace = new RegisterFace();
                        registerFace.setFaceImage(faceImage);
                        registerFace.setPanoramicImage(envFaceImage);
                        activityResult.setRegisterFace(registerFace);

                        // 返回数据
                        callback_.onResult(activityResult);

                    } else {
                        // 活体没过，返回错误
                        activityResult.setCode("7");
                        // Code 7 replaces whatever the liveness screen reported.
                        activityResult.setMessage("本地活体检测未通过");
                        // 返回结果
                        callback_.onResult(activityResult);
                    }

                }
            });
        }
    }

}
