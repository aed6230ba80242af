/*
 * Connects an authentication provider's callbacks to the SDK listener and screens. startAuth sends
 * the stored request data to the provider with this session as the callback; onAuthStatus maps raw
 * status codes to events, and onAuthResult maps the final code to an event, an error description
 * and a result. Each event goes to the listener and, when the config is enabled, to the
 * fingerprint or face activity chosen by auth type. On code 100 the provider's data is
 * Base64-encoded into a request JSON that is then encrypted, and completion is reported before the
 * result.
 */
package com.valmeza.etas.auth;

import com.bioauth.sdk.auth.AuthCallback;
import com.bioauth.sdk.auth.data.AuthRequest;
import com.bioauth.sdk.auth.data.AuthResult;
import com.valmeza.etas.EtasConstants;
import com.valmeza.etas.EtasConstants.AuthEvent;
import com.valmeza.etas.EtasConstants.ResultCode;
import com.valmeza.etas.SdkConfig;
import com.valmeza.etas.SdkConfig.AuthType;
import com.valmeza.etas.StatusInfo;
import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.util.AesEncryptor;
import com.valmeza.etas.util.AppIdentity;
import com.valmeza.etas.util.LogUtil;
import com.valmeza.etasface.bean.Transaction;

public class AuthSession implements AuthCallback {
	
	private AuthListener listener;

	/**
	 * @param requestData the server's challenge, handed to the sensor and returned signed on a match
	 */
	public AuthSession(SdkConfig authParams, String requestData, AuthListener listener) {
		this.authParams = authParams;
		this.requestData = requestData;
		this.listener = listener;
	}

	/**
	 * Incremented on status 103 in onAuthStatus and read by onAuthResult for fingerprint code 101;
	 * nothing in this class resets it.
	 */
	private int noMatchCount;
	private String errorMessage;
	private String requestData;
	/**
	 * Set only on a 100 result, to the Base64 form of the provider's response data.
	 */
	public String encodedResponse;
	
	/**
	 * Sends RESULT_COMPLETED to the listener and the active screen; the face screen's receiver
	 * leaves that event without any change.
	 */
	public void notifyComplete(){
		LogUtil.logDebug("sendAuthStatusCodeComplete");
		EtasConstants.AuthEvent event = AuthEvent.RESULT_COMPLETED;

		if(listener != null)
      	{
			listener.onStatus(event);
      	}
		
		if(authParams.getEnabled())
        {
        	if(authParams.getAuthType() == AuthType.AUTHTYPE_FINGERPRINT)
            {
        		FingerPrintAuthActivity.onStatus(authParams, event, false);
            }else{
	            FaceAuthActivity.show(this, authParams, event, listener);
            }
        }
	}

	@Override
	public void onAuthStatus(int status) {
		// Only codes 1, 2, 103, 100 and 113 map to events; any other code is logged and reaches
		// neither the listener nor a screen.
		LogUtil.logDebug("认证 status : " + status);
		com.valmeza.etas.EtasConstants.AuthEvent msg = null;
		if(status == 1){
			msg = AuthEvent.STATUS_WAITING_FOR_INPUT;
		} else if(status == 2){
			msg = AuthEvent.STATUS_INPUTTING;
		} else if(status == 103){
			msg = AuthEvent.STATUS_NO_MATCH;
			noMatchCount ++;
		} else if(status == 100){
			msg = AuthEvent.RESULT_SUCCESS;
		} else if(status == 113){
			msg = AuthEvent.RESULT_TIMEOUT;
		} else{
			LogUtil.logError("未知状态码 ： " + status);
			return;
		}
		
		listener.onStatus(msg);

		if(authParams.getEnabled())
        {
        	if(authParams.getAuthType() == AuthType.AUTHTYPE_FINGERPRINT)
            {
        		FingerPrintAuthActivity.onStatus(authParams, msg, false);
            }else{
            	FaceAuthActivity.show(this, authParams, msg, listener);
            }
        }
	}
	
	private static final String INTERNAL_KEY = "REPLACE_WITH_KEY";

	@Override
	public void onAuthResult(AuthResult response) {
		LogUtil.logDebug("认证 AUTH Result : " + response.getResultCode());
		StatusInfo result = null;
		String errorDesc = null;
		com.valmeza.etas.EtasConstants.ResultCode err = null;
		com.valmeza.etas.EtasConstants.AuthEvent msg = null;
		
		if(response.getResultCode() == 103){
			msg =  AuthEvent.RESULT_FAIL;
			err = ResultCode.STATUS_RESULT_AUTH_FAIL;
			
			listener.onStatus(msg);
			
			if(authParams.getEnabled())
	        {
				if(authParams.getAuthType() == AuthType.AUTHTYPE_FINGERPRINT)
	            {
	        		FingerPrintAuthActivity.onStatus(authParams, msg, false);
	        		errorDesc = "系统指纹验证失败";
	            }else if(authParams.getAuthType() == AuthType.AUTHTYPE_FACE){
		            // The face screen shows the failure and raises its retry count; its buttons
		            // later report cancel or fallback themselves.
		            FaceAuthActivity.show(this, authParams, msg, listener);
		            errorDesc = "系统人脸验证失败";
	            }
	        }
		}else if(response.getResultCode() == 102){
			msg =  AuthEvent.RESULT_CANCELED;
			err = ResultCode.STATUS_RESULT_CANCELED;
			errorDesc = "认证操作已被取消";
			
			// A fingerprint cancel after fallback was chosen is reported as a fallback, and the
			// flag is cleared so the next cancel is reported as a plain cancel.
			if(authParams.getEnabled()
					&& authParams.getAuthType() == AuthType.AUTHTYPE_FINGERPRINT
					&& FingerPrintAuthActivity.getFallbackSelected())
	        {
				msg = AuthEvent.RESULT_FALLBACK;
				err= EtasConstants.ResultCode.STATUS_RESULT_FALLBACK;
				errorDesc = "认证操作已被取消并跳转到其他操作";
				FingerPrintAuthActivity.setFallbackSelected(false);
	        }
			
			listener.onStatus(msg);
		}else if(response.getResultCode() == 113){
			msg =  AuthEvent.RESULT_TIMEOUT;
			err = ResultCode.STATUS_RESULT_TIMEOUT;
			errorDesc = "认证超时";
			
			listener.onStatus(msg);
			
			// Only the fingerprint screen is notified here; the face screen learns of timeouts
			// from status 113 in onAuthStatus.
			if(authParams.getEnabled())
	        {
				if(authParams.getAuthType() == AuthType.AUTHTYPE_FINGERPRINT)
	            {
					FingerPrintAuthActivity.onStatus(authParams, msg, false);
	            }
	        }
		}else if(response.getResultCode() == 129){
			msg =  AuthEvent.RESULT_SYSTEMBLOCK;
			err = ResultCode.STATUS_RESULT_SYSTEM_BLOCK;
			
			listener.onStatus(msg);
			
			if(authParams.getEnabled())
	        {
				if(authParams.getAuthType() == AuthType.AUTHTYPE_FINGERPRINT)
	            {
					FingerPrintAuthActivity.onStatus(authParams, msg, false);
					errorDesc = "连续多次校验失败，指纹校验被暂时锁定";
	            }else{
	            	errorDesc = "连续多次校验失败，人脸校验被暂时锁定";
		            // The face screen answers this event with lockAuth, which reports the block to
		            // the listener and closes the screen.
		            FaceAuthActivity.show(this, authParams, msg, listener);
	            }
	        }
		}else if(response.getResultCode() == 405){
			errorDesc = "TEE调用返回空";
			LogUtil.logError("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
			err = com.valmeza.etas.EtasConstants.ResultCode.STATUS_RESULT_TEE_ERROR;
		}else if(response.getMessage() != null && response.getMessage().contains("NOT_SUPPORT_ERROR_TYPE") 
				&& "Xiaomi".equalsIgnoreCase(android.os.Build.BRAND)){

			errorDesc = "错误 : 手机系统问题, 请升级系统版本";
			err = ResultCode.STATUS_RESULT_SYSTEM_ERROR;
		}else{
			errorDesc = "错误 : TEE 认证失败. 错误信息为 " + response.getMessage();
			err = com.valmeza.etas.EtasConstants.ResultCode.STATUS_RESULT_TEE_ERROR;
		}
		
		// Code 100 matches no branch of the first chain, so it lands in its final else; the err
		// and errorDesc set there are not used on this path.
		if(response.getResultCode() == 100){
			IfaaServerRequest request = new IfaaServerRequest();
			request.setAction("response/auth");
			request.setVersion(authParams.getUserId());
			
			Transaction transaction = new Transaction();
			transaction.setId(authParams.getAppId());
			transaction.setPayload(authParams.getTransactionId());
			transaction.setType(authParams.getTicket());
			request.setTransaction(transaction);
			
			IfaaRequest ifaaRequest = new IfaaRequest();
			String responseData = response.getData();
			LogUtil.logDebug("responseData = " + responseData);
			
			encodedResponse =  android.util.Base64.encodeToString(responseData.getBytes(),
					android.util.Base64.DEFAULT);
			ifaaRequest.setUserid(authParams.getAppKey());
			ifaaRequest.setAppid(AppIdentity.getAppIdHash(authParams.getContext()
					.getApplicationContext()));
			
			ifaaRequest.setAuthType(authParams.getAuthType().getValue());
			ifaaRequest.setMessage(encodedResponse);
			ifaaRequest.setAuthType(authParams.getAuthType().getValue());
			request.setIfaa(ifaaRequest);
			// The result carries the encrypted JSON string, not the raw provider data.
			String responseString = AesEncryptor.encrypt2(request.toJson(),
					INTERNAL_KEY);
			result = new StatusInfo(com.valmeza.etas.EtasConstants.ResultCode.SUCCESS, responseString);
			// Completion is reported before onResult below, so the listener receives the completed
			// status ahead of the success result.
			this.notifyComplete();
        }else{
            LogUtil.logError(errorDesc);
            this.notifyComplete();
        	// For face authentication the result stays null here, so the listener gets no onResult
        	// from this method.
        	if(authParams.getAuthType() == AuthType.AUTHTYPE_FINGERPRINT){
            	// Worked case: code 101 with noMatchCount 2 yields the multi-fingerprint code with
            	// errorMessage, while noMatchCount 3 yields err and errorDesc.
            	if(response.getResultCode() == 101 && noMatchCount < 3){
            		result = new StatusInfo(com.valmeza.etas.EtasConstants.ResultCode.CLIENT_ERROR_MULTI_FP_NOT_SUPPORT, errorMessage);
            	}else{
            		result = new StatusInfo(err, errorDesc);
            	}
            }
        }
        
        if(result != null){
        	listener.onResult(result);
        }
	}
	

	/**
	 * Called again by the face screen's retry click with the same request data and callback, so
	 * noMatchCount carries over between attempts.
	 */
	public void startAuth() {
		AuthRequest request = new AuthRequest(3, 2);
	    request.setData(requestData);
		authParams.getProvider().authenticate(request, this);
	}
	

	

	private SdkConfig authParams;
}
