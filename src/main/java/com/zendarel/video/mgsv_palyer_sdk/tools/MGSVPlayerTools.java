/*
 * Static helpers for the SDK. One picks a single device identifier by trying sources in a fixed
 * order, one finds the current process name, and one reads and caches a channel ID from the
 * manifest meta-data.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.UserInfoUtil.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class MGSVPlayerTools {
    /**
     * 设备id
     */
    public static Map<String, String> getDeviceId(Context context) {
        // Tries phone number, IMEI, account name and then UDID, and returns the first non-empty
        // one as a one-entry map under key "1", "3", "5" or "4". If every source is empty or
        // throws, it returns null.
        String phoneNumber = "";
        Map<String, String> map = new HashMap<>();
        try {
            phoneNumber = UserInfo.getPhoneNumber(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(phoneNumber)) {//手机号
            map.put("1", phoneNumber);
            return map;
        }
        // A getter that throws leaves the previous empty value in place, so control falls through
        // to the next source.
        try {
            phoneNumber = UserInfo.getIMEI(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(phoneNumber)) {//IMEI
            map.put("3", phoneNumber);
            return map;
        }
        try {
            phoneNumber = UserInfo.getAccountName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(phoneNumber)) {//账号
            map.put("5", phoneNumber);
            return map;
        }
        try {
            phoneNumber = UserInfo.getDeviceUDID(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(phoneNumber)) {//UDID
            map.put("4", phoneNumber);
            return map;
        }
        return null;
    }

    /**
     * 获取进程名称
     */
    public static String getAppProcessName(Context context) {
        // Finds the entry whose pid matches this process and returns "", which matches no name a
        // caller compares against, when none does.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    /**
     * Cached channel ID; it stays null until setMGSVChannelIDXML reads a value from the manifest.
     */
    private static String mChannelID;

    public static String getMGSVChannelID() {
        return mChannelID;
    }

    public static void setMGSVChannelIDXML(Context context) {
        try {
            // The meta-data is read only while the cache is null, so a missing key or missing
            // meta-data leaves it null and lets a later call try again.
            if (mChannelID == null) {
                ApplicationInfo appInfo = context
                        .getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                mChannelID = appInfo.metaData.getString("MGSV_CHANNEL_ID");
                if (mChannelID != null) {
                    // Single quotes are stripped from the value, so "'abc'" is cached as "abc".
                    mChannelID = mChannelID.replaceAll("'","");
                }
                MGSVLogUtil.d("VIDEO_PLAYING", "mgsv_channel_id XML==" + mChannelID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
