/*
 * Static entry point of the analytics SDK. init stores the client key, channel and package
 * strings, saves any udid and imei the caller passes to SharedPreferences, then hands off to
 * AnalyticsSdk. The event methods forward to the EventTracker built from the context in
 * AppContextHolder. Configuration lives in static volatile fields that the getters read back.
 * Every public call here swallows exceptions and only prints their stack trace.
 */
package com.valrerex.analitics.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.valrerex.analitics.common.AnalyticsSdk;
import com.valrerex.analitics.core.service.AppContextHolder;
import com.valrerex.analitics.report.EventTracker;
import com.valrerex.analitics.report.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计 SDK 对外接口
 */
public class SdkConfig {
    public static final String SDK_VERSION = "1.0.0";
    /** 上报服务器地址(如 http://主机:端口)，由应用在 init 之前设置 */
    public static volatile String serverUrl;
    /** 请求签名私钥(Base64 PKCS8)，由应用设置；未设置时使用 SignUtil 中的私钥 */
    public static volatile String signKey;
    /**
     * These start as empty strings, and init stores null arguments as "", so the getters never
     * return null.
     */
    private static volatile String appKey = "";
    private static volatile String channelId = "";
    private static volatile String sdkPkg = "";

    /**
     * 初始化 SDK；同一 Application 再次调用时忽略
     * @param udid 设备标识，为空时由 DeviceInfo.generateUdid 生成
     * @param imei 为空时由 DeviceInfo.getImei 获取
     * @param sdkPkg 调用方 SDK 的包名
     */
    public static synchronized void init(Context context, String appKey, String channelId, String udid, String imei, String sdkPkg) {
        try {
            // A repeat call returns here, so a second init with different keys changes nothing.
            if (AnalyticsSdk.getInstance().isInitialized(context)) {
                Logger.info("SDK already initialized");
                return;
            }
            SdkConfig.appKey = appKey == null ? "" : appKey;
            SdkConfig.channelId = channelId == null ? "" : channelId;
            SdkConfig.sdkPkg = sdkPkg == null ? "" : sdkPkg;
            // Only non-empty values overwrite the stored udid or imei; an empty or null argument
            // keeps the earlier saved value. commit() writes synchronously, so the value is stored
            // before AnalyticsSdk.init runs.
            if (!TextUtils.isEmpty(udid)) {
                context.getSharedPreferences("loadInfoConfigure", Context.MODE_PRIVATE).edit().putString("generateUdid", udid).commit();
            }
            if (!TextUtils.isEmpty(imei)) {
                context.getSharedPreferences("deviceConfigure", Context.MODE_PRIVATE).edit().putString("imei", imei).commit();
            }
            AnalyticsSdk.getInstance().init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDebugMode(boolean debug) {
        Logger.enabled = debug;
    }

    /**
     * 自定义事件，缓存后随下次上报发送
     * @param level 事件级别，调用方均传 0；所有事件一律缓存
     */
    public static void onCustomEvent(String eventName, Map<String, String> params, int level) {
        try {
            EventTracker.getInstance(AppContextHolder.getContext()).trackEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放质量事件(含 type 字段)，写入 customInfo
     */
    public static void onQualityEvent(Map<String, String> params) {
        try {
            // The params are copied into a new HashMap, so later changes by the caller do not
            // reach the tracker. A null map throws NullPointerException here, which the catch
            // swallows.
            EventTracker.getInstance(AppContextHolder.getContext()).trackQuality(new HashMap<String, String>(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the appKey given to init, under the name client id.
     */
    public static String getClientId() {
        return appKey;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getSdkPkg() {
        return sdkPkg;
    }
}
