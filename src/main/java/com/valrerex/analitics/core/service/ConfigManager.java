package com.valrerex.analitics.core.service;

import android.content.Context;

import com.valrerex.analitics.core.upload.BaseRequest;
import com.valrerex.analitics.core.upload.ReportResponse;
import com.valrerex.analitics.sdk.SdkConfig;

import org.json.JSONObject;

/**
 * SDK 配置：向服务器 /config 请求，保存在 SharedPreferences "sdkConfig"
 */
public class ConfigManager {
    public static final String PATH = "/config";
    /** 心跳上报间隔(秒)的缺省值 */
    public static final int DEFAULT_HEARTBEAT_INTERVAL = 60;
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * @return 服务器下发的配置 JSON，失败时为 null
     */
    public String requestConfig() {
        try {
            JSONObject body = new JSONObject();
            body.put("clientId", SdkConfig.getClientId());
            body.put("channelId", SdkConfig.getChannelId());
            body.put("sdkVersion", SdkConfig.SDK_VERSION);
            ReportResponse response = new BaseRequest(PATH, body.toString(), false).send();
            if (!response.isSuccess()) {
                return null;
            }
            JSONObject config = response.getJson().optJSONObject("config");
            String text = config == null ? "{}" : config.toString();
            getPrefs().edit().putString("config", text).commit();
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 心跳上报间隔(秒)，配置项 heartbeatInterval */
    public int getHeartbeatInterval() {
        try {
            int value = new JSONObject(getPrefs().getString("config", "{}")).optInt("heartbeatInterval", DEFAULT_HEARTBEAT_INTERVAL);
            return value > 0 ? value : DEFAULT_HEARTBEAT_INTERVAL;
        } catch (Exception e) {
            return DEFAULT_HEARTBEAT_INTERVAL;
        }
    }

    private static android.content.SharedPreferences getPrefs() {
        return AppContextHolder.getContext().getSharedPreferences("sdkConfig", Context.MODE_PRIVATE);
    }
}
