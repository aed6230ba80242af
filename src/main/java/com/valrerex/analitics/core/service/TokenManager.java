package com.valrerex.analitics.core.service;

import android.content.Context;
import android.text.TextUtils;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.core.upload.BaseRequest;
import com.valrerex.analitics.core.upload.ReportResponse;
import com.valrerex.analitics.sdk.SdkConfig;

import org.json.JSONObject;

/**
 * 上报 token：保存在 SharedPreferences "sdkToken"，为空或过期时向服务器 /token 重新申请
 */
public class TokenManager {
    public static final String PATH = "/token";
    private static final TokenManager instance = new TokenManager();
    private String token;

    public static TokenManager getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            Context ctx = AppContextHolder.getContext();
            if (ctx != null) token = ctx.getSharedPreferences("sdkToken", Context.MODE_PRIVATE).getString("token", "");
        }
        return token;
    }

    /**
     * 申请新 token
     * @param oldToken 过期的 token，为空表示还没有 token
     * @return 当前 token，失败时为 null
     */
    public synchronized String requestToken(String oldToken) {
        String current = getToken();
        // 其它线程已经换过 token 时直接使用
        if (!TextUtils.isEmpty(current) && !current.equals(oldToken)) {
            return current;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("clientId", SdkConfig.getClientId());
            body.put("udid", DeviceInfo.generateUdid(AppContextHolder.getContext()));
            body.put("oldToken", oldToken == null ? "" : oldToken);
            ReportResponse response = new BaseRequest(PATH, body.toString(), false).send();
            if (!response.isSuccess()) {
                return null;
            }
            token = response.getJson().getString("token");
            AppContextHolder.getContext().getSharedPreferences("sdkToken", Context.MODE_PRIVATE)
                    .edit().putString("token", token).commit();
            return token;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
