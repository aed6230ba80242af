/*
 * Sends one encrypted ad request per requestAd call and delivers the outcome through
 * AdResultHandler. requestAd copies the shared base parameters, adds this instance's settings in
 * buildParams, encrypts the JSON and starts an HttpRequest; responseCallback decodes the body, and
 * handleResponse parses it and posts either an HtmlAdData or an error, so those callbacks arrive
 * on the main thread. Only the no-network check calls the listener directly, on the calling
 * thread.
 */
package com.zendarel.bussiness.html;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUHtmlAdListener;
import com.zendarel.ad.AdConstants;
import com.zendarel.ad.AdInfoProvider;
import com.zendarel.ad.AdSettings;
import com.zendarel.ad.AdResponse;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.utils.Encryption;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkChecker;
import com.zendarel.utils.http.HttpRequest;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * 脚本广告，请求发送
 */
public class HtmlAdRequest {
    /**
     * Sent as the cid query parameter outside preview mode.
     */
    private String slotId = "";
    /**
     * 广告请求
     */
    protected AdSettings adRequest;

    protected Context context;

    private AdResponse responseParser;

    private AdResultHandler resultHandler;

    private MIGUHtmlAdListener adListener;

    /**
     * When non-empty and MIGUAdKeys.IS_DEBUG is set, it replaces every received body in onSuccess;
     * being static, it affects all instances.
     */
    public static String debugResponse = "";

    private static JSONObject baseParams = null;

    /**
     * Adds request fields to postData and returns that same object. appid comes from the settings
     * or, if empty there, from AdInfoProvider; if both are empty MIGUAdError 71005 is thrown, and
     * requestAd posts it unchanged.
     */
    private JSONObject buildParams(JSONObject postData) throws Exception {
        AdSettings req = adRequest;
        postData.put("adunitid", req.getAdUnitId());
        postData.put("adw", "");
        postData.put("adh", "");
        postData.put("isboot", req.getBootFlag());
        postData.put("ts", currentTimestamp());
        String excludes = req.get("ext");
        postData.put("ext", excludes);
        postData.put("js_call_native", "1");

        String geo = req.get("geo");
        // Optional keys are added only when non-empty. postData is a per-request copy of the
        // shared static baseParams, so a key set by an earlier request does not carry over.
        if (!TextUtils.isEmpty(geo)) {
            postData.put("geo", geo);
        }

        // This local String shadows the context field, which is why the appid fallback below uses
        // this.context.
        String context = req.get("context");
        if (!TextUtils.isEmpty(context)) {
            postData.put("context", context);
        }

        String stbid = req.get("stbid");
        if (!TextUtils.isEmpty(stbid)) {
            postData.put("stbid", stbid);
        }

        String usergroup = req.get("usergroup");
        if (!TextUtils.isEmpty(usergroup)) {
            postData.put("usergroup", usergroup);
        }

        String appId = req.get("appid");
        if (TextUtils.isEmpty(appId)) {
            appId = AdInfoProvider.getAppId(this.context);
        }

        if (TextUtils.isEmpty(appId)) {
            Logger.error("Ad_Android_SDK", "invalid appid!");
            throw new MIGUAdError(71005);
        }
        postData.put("appid", appId);

        return postData;
    }

    public HtmlAdRequest(Context context, String cid, MIGUHtmlAdListener adListener) {
        // The settings are always created with the BANNER type, and cid also becomes slotId.
        adRequest = new AdSettings(context, AdBusiness.AdType.BANNER, cid);
        this.context = context;
        this.adListener = adListener;
        this.slotId = cid;

        // 处理回调信息
        responseParser = new AdResponse(context);// 回调数据
        resultHandler = new AdResultHandler();// 回调处理
        resultHandler.setListener(adListener);
    }

    /**
     * Results are posted to resultHandler instead of calling the listener, so the listener hears
     * them on the main thread.
     */
    HttpRequest.HttpResponseCallback responseCallback = new HttpRequest.HttpResponseCallback() {
        @Override
        public void onProgress(byte[] responseData) {
        }

        @Override
        public void onFailure(Exception e, int errorCode) {
            MIGUAdError error = new MIGUAdError(errorCode);
            resultHandler.postResult(AdResultHandler.MSG_AD_FAILED, error);
        }

        @Override
        public void onSuccess(byte[] responseData) {

            try {
                if (responseData != null) {
                    String json = EncodingUtils.getString(responseData, "utf-8");
                    if (!TextUtils.isEmpty(debugResponse) && MIGUAdKeys.IS_DEBUG) { // 测试数据
                        json = debugResponse;
                    }

                    handleResponse(json);
                } else {
                    Logger.error("Ad_Android_SDK", "Invalid response data!");
                }
            } catch (MIGUAdError e) {
                resultHandler.postResult(AdResultHandler.MSG_AD_FAILED, e);
            } catch (Exception e) {
                MIGUAdError error = new MIGUAdError(71003);
                resultHandler.postResult(AdResultHandler.MSG_AD_FAILED, error);
                e.printStackTrace();
            }

        }
    };

    private void handleResponse(String response) throws MIGUAdError {

        responseParser.parseResponse(response, adRequest.getAdUnitId());

        // Only 70200 counts as success; any other code is passed on unchanged as the error code.
        if (70200 == responseParser.resultCode) {
            HtmlAdData adData = new HtmlAdData(responseParser, context, adRequest);

            resultHandler.postResult(AdResultHandler.MSG_AD_LOADED, adData);
        } else {
            resultHandler.postResult(AdResultHandler.MSG_AD_FAILED, new MIGUAdError(responseParser.resultCode));
        }
    }

    /**
     * Whole seconds since the epoch; for example 1700000000999 ms gives "1700000000".
     */
    private String currentTimestamp() {
        return String.valueOf((System.currentTimeMillis() / 1000));
    }

    /**
     * synchronized serializes building and sending the request on one instance; the answer arrives
     * later through responseCallback.
     */
    public synchronized void requestAd() {

        if (!NetworkChecker.isNetworkAvailable(context)) {
            adListener.onAdFailed(new MIGUAdError(71003));
            return;
        }

        Logger.info("Ad_Android_SDK", AdBusiness.AdType.BANNER + ", " + adRequest.getAdUnitId());

        Logger.info("Ad_Android_SDK", AdBusiness.AdType.BANNER + " is requesting" + toString());

        // Fetched once and shared by every instance. buildParams then writes into a copy of this
        // object.
        if (baseParams == null) {
            baseParams = AdInfoProvider.getBaseParams();
        }

        try {

            JSONObject postData = buildParams(new JSONObject(baseParams.toString()));// compile params
            postData.put("batch_cnt", 1 + "");
            Logger.verbose("Ad_Android_SDK", "send:" + postData.toString());
            Logger.log(context, postData.toString(), 2);
            // key holds the encrypted JSON parameters, and this is what setRequest receives.
            byte[] key = Encryption.encrypt(postData.toString().getBytes());
            HttpRequest request = new HttpRequest();
            request.setMethod(1);
            // Preview mode uses the fallback url with no cid parameter; otherwise cid=slotId goes
            // with the regular url.
            if (MIGUAdKeys.IS_PREVIEW)
                request.setRequest(AdConstants.fallbackRequestUrl, null, key);
            else {
                String param = "cid=" + slotId;
                request.setRequest(AdConstants.requestUrl, param, key);
            }
            request.execute(responseCallback);
        } catch (Exception e) {
            // A MIGUAdError from buildParams keeps its code; any other exception, including one
            // from encryption, becomes 71003.
            resultHandler.postResult(AdResultHandler.MSG_AD_FAILED,
                    e instanceof MIGUAdError ? (MIGUAdError) e : new MIGUAdError(71003));
        }
    }

    /**
     * buildParams reads the settings when requestAd runs, so keys such as geo or appid must be
     * added before that call.
     */
    public void addParam(String key, String value) {
        adRequest.put(key, value);
    }
}
