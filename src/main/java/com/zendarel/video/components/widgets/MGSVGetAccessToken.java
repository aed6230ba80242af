/*
 * Gets a token from the bundled auth SDK with the APP_ID and APP_KEY read from the app's manifest
 * meta-data, exchanges it with the login server, and stores the user's mobile number.
 * requestMemberPhone reads the meta-data and asks the SDK for a token. When the SDK reports
 * resultCode 102000, checkToken signs a JSON body and POSTs it. Its success callback saves
 * userInfo.mobile under MEMBER_NUMBER and passes it to MGSVPlayerResource. The single shared
 * instance keeps the context and sourceId from the last requestMemberPhone call for these
 * callbacks.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.components.widgets.util.MD5Util;
import com.zendarel.video.components.widgets.util.RSA;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class MGSVGetAccessToken {
    private MGSVGetAccessToken() {
    }

    /**
     * Returns the one instance; the JVM creates it when Inner is first loaded, which happens on
     * the first call here.
     */
    public static MGSVGetAccessToken getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static final MGSVGetAccessToken instance = new MGSVGetAccessToken();
    }

    /** Base of the login server (setting). */
    public static String LOGIN_SERVER_URL = "https://api.video.example";

    /**
     * Set by requestMemberPhone and read in checkToken's callback, so calling checkToken on its
     * own leaves it null for the preference calls.
     */
    private Context mcontext;
    private String sourceId = "";

    public void requestMemberPhone(Context context, String sMGSA) {

        try {

            Log.i("MGSV_SDK", "开始 requestMemberPhone");
            mcontext = context;
            // Continues only when sMGSA is empty; any non-empty value returns at once.
            if (!TextUtils.isEmpty(sMGSA)) {
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without manifest meta-data there are no keys to read, so nothing is requested.
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return;
            }

            String appid = applicationInfo.metaData.getString("APP_ID");
            String appkey = applicationInfo.metaData.getString("APP_KEY");
            // getString returns null for an absent key; replaceAll below then throws, the outer
            // catch logs it, and no token is requested.
            sourceId = applicationInfo.metaData.getString("SOURCE_ID");
            // 配置的值可能包含单引号，需要过滤
            sourceId = sourceId.replaceAll("'","");
            appid = appid.replaceAll("'","");
            appkey = appkey.replaceAll("'","");
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey))
                return;
            Log.i("MGSV_SDK", "appID=" + appid);

            MiguAuthFactory.createMiguApi(context).getAccessToken(appid, appkey, new TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject jsonObject) {
                    Log.i("MGSV_SDK", "getAccessToken jsonObject=" + jsonObject);
                    if (jsonObject != null) {
                        int resultCode = jsonObject.optInt("resultCode");
                        // Only a resultCode of 102000 goes on to checkToken; any other result, or
                        // a null object, ends here.
                        if (resultCode == 102000) {
                            String token = jsonObject.optString("token");
                            checkToken(token, sourceId);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void checkToken(String miguToken, String sourceId) {

        try {

            JSONObject json = new JSONObject();
            String deviceId = "1148833902";
            json.put("deviceId", deviceId);
            json.put("miguToken", miguToken);
            // The timestamp is in whole seconds.
            json.put("timestamp", System.currentTimeMillis() / 1000);

            String body = json.toString();

            String sign = null;
            try {
                // The signature is the RSA-encrypted MD5 of the exact body string sent below, so
                // the body must not change after it is signed.
                sign = RSA.encrypt(Objects.requireNonNull(MD5Util.getStringMD5(body)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String, String> map = new HashMap<>();
            map.put("sign", sign);
            map.put("signType", "RSA");

            // The sign goes into the query string, not into the body.
            final String key = LOGIN_SERVER_URL + "/login/tokenforall?clientId=YOUR_CLIENT_ID&sign=" + sign + "&signType=RSA";
            MGSVHeader header = new MGSVHeader();
            header.setContentType("application/json");
            Map<String, String> map1 = new HashMap<>();
            map1.put("sourceId", sourceId);
            map1.put("appType", "4");
            // sourceId comes from the SOURCE_ID meta-data through requestMemberPhone.
            header.setHeaderParams(map1);

            HashMap<String, String> param = new HashMap<>();

            MGSVHttpRequest request = new MGSVHttpRequest(key, "POST", header, param, body);

            MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String MEMBER_NUMBER = MGSVSharedPreferUtil.read(mcontext, "MEMBER_NUMBER");
                        // A number that is already stored is kept; only when none is saved is
                        // userInfo.mobile read, saved and passed on. A response without userInfo
                        // throws here and is caught and logged.
                        if (TextUtils.isEmpty(MEMBER_NUMBER)) {
                            jsonObject = jsonObject.optJSONObject("userInfo");
                            MEMBER_NUMBER = jsonObject.optString("mobile");
                            MGSVSharedPreferUtil.write(mcontext, "MEMBER_NUMBER", MEMBER_NUMBER);
                            MGSVPlayerResource.setPhoneNumber(mcontext,MEMBER_NUMBER);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String result) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
