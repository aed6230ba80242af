/*
 * Builds an encrypted, signed request to unregister the local face, then checks the server's reply
 * before clearing the stored face token. deregisterInit reads the stored token through
 * FaceTokenStore and fills a FaceRequest with transaction and face data from FaceBaseInfo. It
 * signs the face fields with ECC and returns the AES-encrypted JSON as the message of result code
 * "0". handleResponse parses the reply and verifies its ECC signature over the returned face
 * fields plus the transaction id; on server code "F0000" it saves an empty token. handleResponse
 * uses the tokenStore created by deregisterInit, so deregisterInit must run first on the same
 * instance.
 */
package com.valmeza.etasface.business;

import android.util.Base64;

import com.valmeza.etasface.FaceSdk;
import com.valmeza.etasface.util.AesUtil;
import com.valmeza.etasface.util.CommonUtils;
import com.valmeza.etasface.util.EccUtil;
import com.valmeza.etasface.util.FaceTokenStore;
import com.valmeza.etasface.util.Logger;
import com.valmeza.etasface.util.ValidationUtils;
import com.valmeza.etasface.bean.Face;
import com.valmeza.etasface.bean.FaceBaseInfo;
import com.valmeza.etasface.bean.FaceRequest;
import com.valmeza.etasface.bean.FaceResponse;
import com.valmeza.etasface.bean.FaceResult;
import com.valmeza.etasface.bean.Transaction;

//本地注销
public class FaceDeregistration {
    /**
     * Created in deregisterInit and reused in handleResponse to clear the token after the server
     * confirms the unregister.
     */
    private FaceTokenStore tokenStore;
    private FaceBaseInfo baseInfo;

    /**
     * On null input it only logs and returns, leaving baseInfo unset.
     */
    public FaceDeregistration(FaceBaseInfo faceBaseInfo) {
        if(CommonUtils.isNull(faceBaseInfo)){
            Logger.logInfo("传入参数错误，faceBaseInfo == null");
            return;
        }
        baseInfo = faceBaseInfo;
    }
    public FaceResult deregisterInit(){
            FaceResult faceResult = new FaceResult();
        // The do/while(false) block lets each failed check break straight to the single return
        // with its code already set.
        do {
            // Code "4" returns at once, before any request is built.
            if(!FaceSdk.isSdkAtLeastM()){
                faceResult.setCode("4");
                faceResult.setMessage("当前设备不支持人脸");
                return faceResult;
            }

        FaceRequest request = new FaceRequest();
        request.setAction("face/unregister");
        //版本号
        request.setVersion(baseInfo.getFaceVersion());
        Transaction transaction = new Transaction();
        transaction.setId(baseInfo.getTransactionId());
        transaction.setPayload(baseInfo.getTransactionPayload());
        transaction.setType(baseInfo.getTransactionType());
        request.setTransaction(transaction);
        Face face = new Face();
        face.setVersion(baseInfo.getFaceVersion());
         tokenStore = new FaceTokenStore(baseInfo);
        String  faceToken = tokenStore.getFaceToken();
        // Code "3": a blank stored token means nothing is registered locally, so no request is
        // built.
        if(ValidationUtils.isBlank(faceToken)) {
            faceResult.setCode("3");
            faceResult.setMessage("facetoken为空，本地为未注册状态，需要在注册后才能执行操作");
            break;
        }
        face.setToken(faceToken);
        face.setUserId(baseInfo.getUserId());
        face.setAppId(CommonUtils.getAppIdDigest(baseInfo.getContext()));
        request.setFace(face);

        // The signed text is the plain concatenation of version, token, app id digest and user id;
        // for example "1", "t9", "a2" and "u5" give "1t9a2u5". A null field adds the text "null".
        String faceSignature = face.getVersion() + face.getToken() + face.getAppId() + face.getUserId();
        String signatureStr = null;
        // A signing exception is only logged, and the request is still built with whatever
        // signatureStr holds.
        try {
            byte[] signature = EccUtil.sign(faceSignature.getBytes("UTF-8"), FaceKeyCode.SIGN_KEY);
            signatureStr = Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (Exception  e) {
            Logger.logInfo("faceDeregisterInit ECCUtil.signature error:"+e);
        }
        request.setSignature(signatureStr);
        //返回客户端数据
            faceResult.setCode("0");
            // On success the message carries the whole request as AES-encrypted JSON.
            faceResult.setMessage(AesUtil.encryptWithKey(request.toJson(),FaceKeyCode.AES_KEY));
        } while (false);
        return faceResult;
    }

    /**
     * Maps each failure to a result code: "1" for missing or unparsable data or a server error,
     * "5" for a bad signature, and "0" with the raw reply on success.
     */
    public FaceResult handleResponse(String ifaaMsg){
        FaceResult ifaaResult = new FaceResult();
        do {
            if (ifaaMsg == null) {
                Logger.logInfo("返回数据 ifaaMsg 为空");
                ifaaResult.setCode("1");
                ifaaResult.setMessage("返回数据 ifaaMsg 为空");
                break;
            }
            FaceResponse faceResponse = FaceResponse.fromJson(ifaaMsg);
            if (faceResponse == null) {
                String str = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
                Logger.logInfo(str);
                ifaaResult.setCode("1");
                ifaaResult.setMessage(str);
                break;
            }

            Face face = faceResponse.getFace();
            if (face == null) {
                Logger.logInfo("faceResponse.face == null ");
                ifaaResult.setCode("1");
                ifaaResult.setMessage("faceResponse.face == null ");
                break;
            }
            Transaction transaction = faceResponse.getTransaction();
            if (transaction == null) {
                Logger.logInfo("faceResponse.transaction == null ");
                ifaaResult.setCode("1");
                ifaaResult.setMessage("faceResponse.transaction == null ");
                break;
            }
            String  signatureStr = faceResponse.getSignature();
            if(ValidationUtils.isBlank(signatureStr)) {
                Logger.logInfo("faceResponse.signature == null ");
                ifaaResult.setCode("1");
                ifaaResult.setMessage("faceResponse.signature == null ");
                break;
            }

            // The verified text joins code, token, message, user id and transaction id in this
            // order, so any change in the order changes the bytes checked against the signature.
            String faceSignature = face.getCode() + face.getToken() + face.getMessage() + face.getUserId() + faceResponse.getTransaction().getId();
            byte[] signature  = Base64.decode(signatureStr, Base64.NO_WRAP);
            // Stays false if verify throws, so an exception counts as a failed signature check.
            boolean isRight = false;
            try {
                isRight = EccUtil.verify(faceSignature.getBytes("UTF-8"), signature, FaceKeyCode.VERIFY_KEY);
            } catch (Exception e) {
                Logger.logInfo("faceDeregister ECCUtil.verify error:"+e);
            }

            if(!isRight) {
                ifaaResult.setCode("5");//验签失败
                ifaaResult.setMessage("验签失败");
                break;
            }
            String faceCode = face.getCode();
                if ("F0000".equals(faceCode)) {
                    ifaaResult.setCode("0");
                    ifaaResult.setMessage(ifaaMsg);
                    // Saving an empty token makes later deregisterInit calls return code "3".
                    tokenStore.saveFaceToken("");
                } else {
                    Logger.logInfo("服务器错误 ： " + face.getMessage());
                    ifaaResult.setCode("1");
                    ifaaResult.setMessage(face.getMessage());
                }
        } while (false);
        return ifaaResult;
    }

}
