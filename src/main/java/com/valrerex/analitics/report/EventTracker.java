package com.valrerex.analitics.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.valrerex.analitics.bean.AppSessionInfo;
import com.valrerex.analitics.bean.ClientInfoEntry;
import com.valrerex.analitics.bean.DeviceInfoEntry;
import com.valrerex.analitics.bean.NameValuePair;
import com.valrerex.analitics.bean.ParamMap;
import com.valrerex.analitics.bean.ReportData;
import com.valrerex.analitics.bean.SessionEndInfo;
import com.valrerex.analitics.bean.SessionStartInfo;
import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.core.service.AppContextHolder;
import com.valrerex.analitics.core.service.HeartbeatManager;
import com.valrerex.analitics.core.upload.EventUploadRequest;
import com.valrerex.analitics.core.upload.PendingStore;
import com.valrerex.analitics.core.upload.SessionUploadRequest;
import com.valrerex.analitics.sdk.SdkConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 事件上报主类：把会话、客户端及自定义事件写入 ReportDataManager 的缓存，并组装上送
 */
public class EventTracker {
    private static volatile EventTracker instance;
    private final ReportDataManager manager = new ReportDataManager();

    private EventTracker() {
        manager.resetBuffers();
        manager.resetCustomEventBuffer();
    }

    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    public String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void track(SessionStartInfo info) {
        manager.addSessionStart(info);
    }

    public void track(SessionEndInfo info) {
        manager.appendSessionEnd(info);
    }

    public void track(AppSessionInfo info) {
        manager.addSessionRecord(info);
    }

    public void track(ClientInfoEntry info) {
        manager.putClientInfo(info);
    }

    /** 自定义事件，缓存到 customEvent */
    public void trackEvent(String eventName, Map<String, String> params) {
        ParamMap map = new ParamMap();
        if (params != null) {
            map.putAll(params);
        }
        manager.combineReportData(new ReportData(eventName, map, 0));
    }

    /** 质量事件，缓存到 customInfo */
    public void trackQuality(HashMap<String, String> params) {
        manager.addCustomInfo(params);
    }

    /** 应用状态，"2" 为进入后台 */
    public void updateAppState(String state) {
        manager.putClientInfo(new ClientInfoEntry("appState", state));
    }

    /**
     * 上送缓存的会话数据和自定义事件，先补发之前未送达的数据
     */
    public void upload() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        String sessionJson;
        String eventJson;
        synchronized (manager) {
            sessionJson = manager.buildReportJson(context, false);
            if (!TextUtils.isEmpty(sessionJson)) {
                manager.resetBuffers();
            }
            eventJson = manager.getCusJsonStr(context, false);
            if (!TextUtils.isEmpty(eventJson)) {
                manager.resetCustomEventBuffer();
            }
        }
        for (String body : PendingStore.takeAll(context, SessionUploadRequest.PATH)) {
            manager.submitSessionUpload(new SessionUploadRequest(body), context, true, true);
        }
        for (String body : PendingStore.takeAll(context, EventUploadRequest.PATH)) {
            manager.submitEventUpload(new EventUploadRequest(body), context, true, true);
        }
        if (!TextUtils.isEmpty(sessionJson)) {
            manager.submitSessionUpload(new SessionUploadRequest(sessionJson), context, false, false);
        }
        if (!TextUtils.isEmpty(eventJson)) {
            manager.submitEventUpload(new EventUploadRequest(eventJson), context, false, false);
        }
    }

    /** 缓存达到上限时立即上送 */
    public void flush() {
        Logger.info("buffer limit reached, upload now");
        upload();
    }

    public void onExit() {
        HeartbeatManager.getInstance().stopHeartbeat();
    }

    /**
     * 填充 deviceInfo 和 sdkSessionInfo 的固定字段(以 appVersion 为已填充标志)
     */
    public void initDeviceInfo(Context context) {
        String appVersion = null;
        try {
            appVersion = DeviceInfo.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appVersion = appVersion == null ? "" : appVersion;
        DeviceInfo.appVersion = appVersion;
        String operator = "";
        try {
            operator = DeviceInfo.getOperatorName(context);
        } catch (Exception e) {
            Logger.info("getOperatorName: " + e);
        }
        String udid = DeviceInfo.generateUdid(context);
        manager.putDeviceInfo(new DeviceInfoEntry("appVersion", appVersion));
        manager.putDeviceInfo(new DeviceInfoEntry("apppkg", context.getPackageName()));
        manager.putDeviceInfo(new DeviceInfoEntry("appchannel", SdkConfig.getChannelId()));
        manager.putDeviceInfo(new DeviceInfoEntry("os", "AD"));
        manager.putDeviceInfo(new DeviceInfoEntry("osversion", Build.VERSION.RELEASE));
        manager.putDeviceInfo(new DeviceInfoEntry("brand", Build.BRAND));
        manager.putDeviceInfo(new DeviceInfoEntry("model", Build.MODEL));
        manager.putDeviceInfo(new DeviceInfoEntry("udid", udid));
        manager.putDeviceInfo(new DeviceInfoEntry("imei", DeviceInfo.getImei(context)));
        manager.putDeviceInfo(new DeviceInfoEntry("androidId", DeviceInfo.getAndroidId(context)));
        manager.putDeviceInfo(new DeviceInfoEntry("operator", operator));
        manager.putDeviceInfo(new DeviceInfoEntry("notification", String.valueOf(DeviceInfo.isNotificationEnabled(context))));
        manager.putSdkSessionInfo(new NameValuePair("apppkg", context.getPackageName()));
        manager.putSdkSessionInfo(new NameValuePair("appVersion", appVersion));
        manager.putSdkSessionInfo(new NameValuePair("clientId", SdkConfig.getClientId()));
        manager.putSdkSessionInfo(new NameValuePair("udid", udid));
        manager.putSdkSessionInfo(new NameValuePair("sdkVersion", SdkConfig.SDK_VERSION));
        manager.putSdkSessionInfo(new NameValuePair("sdkPkg", SdkConfig.getSdkPkg()));
    }

    public String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getTypeName();
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }
}
