/*
 * Holds process-wide static state for the analytics SDK (session id, account fields, pause
 * bookkeeping, cached identifiers) and static helpers that read device and app facts. Identifiers
 * are cached in SharedPreferences files: "deviceConfigure" keeps the IMEI string,
 * "loadInfoConfigure" keeps the generated device id, and "userInfo" and "commonConfigure" feed
 * loadUserInfo and the promotion name. generateUdid builds on getImei, getAndroidId and getSerial,
 * and getImei falls back to getWholeImei only below API level 23. The methods that use
 * AppContextHolder need it to hold a context first, and most exceptions are caught and printed
 * rather than thrown.
 */
package com.valrerex.analitics.common;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valrerex.analitics.report.Logger;
import com.valrerex.analitics.core.service.AppContextHolder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: DeviceInfo
 * @Description: 获取用户设备相关信息
 */
public class DeviceInfo {
    public static boolean sdkReady = false;
    public static long startupTime = 0L;
    public static long lastActiveTime = 0L;
    public static boolean initialized = false;
    public static boolean logEnabled = false;
    public static Context appContext;
    /**
     * session识别码
     */
    public static String sessionId = "";
    public static String deviceId = "";
    public static String userId = "";
    public static String accountName = "";
    public static String accountType = "";
    public static String loginType = "";
    public static String imei = "";
    /**
     * 上次暂停时间
     */
    public static long lastPauseTime = 0;
    /**
     * Session id that was active at the last pause. SessionActivityCallbacks compares it with
     * sessionId to decide whether a pause is measured from lastPauseTime.
     */
    public static String lastSessionId;
    public static String separator = "&&&&";
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6yLYId+pBjzVS30tfby7/3wkt\r" + "Wkrns1pvZZo7y/302wJ9LQpEIhQM7UO/eM+BlAXNR6WMtPkWFM6WJF8CyiwXHGbR\r" + "U2EiQv3A0mjSnPQ1hMI4YtVGQpI2SKkE+qRxvm4UBAjxMUCWTcn1h/vpIo24lVw7\r" + "Apu/g5ipKMH5AkCSXQIDAQAB\r";
    public static String appVersion;
    /** 图片服务器 IP，随加载耗时统计上报 */
    public static String picIp;
    public static List<Object> pendingEvents = new ArrayList<>();
    /**
     * Null until loadPromotionName runs. getPromotionName treats null as not yet loaded, so a
     * stored empty string is cached and never reloaded.
     */
    private static String promotionName;

    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * Returns the IMEI cached in "deviceConfigure" and also stores it in the static imei field.
     * The telephony service is queried only when the cache is empty and the API level is below 23.
     * On 23 and above an empty cache stays empty and "" is returned.
     */
    public static String getImei(Context context) {
        SharedPreferences sp = context.getSharedPreferences("deviceConfigure", Context.MODE_PRIVATE);
        imei = sp.getString("imei", "");
        // 没有imei重新获取
        if (imei == null || imei.length() == 0) {
            // 6.0以下获取才有效
            if (Build.VERSION.SDK_INT < 23) {
                imei = getWholeImei(context);
                // commit writes synchronously, so the value is on disk before this method returns.
                sp.edit().putString("imei", imei).commit();
                Logger.verbose("get device info and save: " + "imei=" + imei);
            }
        }
        return imei;
    }

    /**
     * Encodes content as UTF-8 form data, e.g. "a b&c" becomes "a+b%26c". If the encoding
     * exception is caught, an empty string is returned.
     */
    public static String urlEncode(String content) {
        String encodeStr = "";
        try {
            encodeStr = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * Appends next to a comma-separated list unless next is empty or already contained. Because
     * contains matches substrings, not whole entries, current "123" with next "456" gives
     * "123,456", but next "23" leaves "123" unchanged.
     */
    private static String joinUnique(String current, String next) {
        if (!TextUtils.isEmpty(next)) {
            if (!TextUtils.isEmpty(current)) {
                if (!current.contains(next)) current += "," + next;
            } else current = next;
        }
        return current;
    }

    /**
     * Checks the permission against this app's own package name.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager mPackageManager = context.getPackageManager();
        return mPackageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 同时多卡+ROM上重新获取imei
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static String getWholeImei(Context context) {
        // 当前设备imei
        String imei;
        // 拼接的imei
        String imeisBefore;
        // 拼接的imei
        String imeisAfter = "";
        // Reads the default device id and, from API 21, the ids of slots 0 to 3. The per-slot ids
        // are merged without empties or repeats, and the default id is returned only when all four
        // are empty.
        String imeiReal = null;
        String imei0 = null;
        String imei1 = null;
        String imei2 = null;
        String imei3 = null;
        // Any Throwable, such as a SecurityException, stops the reads, and the ids fetched before
        // it are kept.
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // 当前设备imei
            imeiReal = tm.getDeviceId();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imei0 = tm.getDeviceId(0);
                imei1 = tm.getDeviceId(1);
                imei2 = tm.getDeviceId(2);
                imei3 = tm.getDeviceId(3);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.info("getWholeImei exception " + t.getMessage());
        }
        // Built only for the log, so null ids show up as "null".
        imeisBefore = imeiReal + "," + imei0 + "," + imei1 + "," + imei2 + "," + imei3;
        Logger.info("getWholeImei before " + imeisBefore);
        // For example, slots "A", "A", null, null give "A". If every slot is empty, imeiReal is
        // returned, and it may itself be null.
        imeisAfter = joinUnique(imeisAfter, imei0);//去除空值
        imeisAfter = joinUnique(imeisAfter, imei1);
        imeisAfter = joinUnique(imeisAfter, imei2);
        imeisAfter = joinUnique(imeisAfter, imei3);
        if (!TextUtils.isEmpty(imeisAfter)) imei = imeisAfter;
        else imei = imeiReal;
        Logger.info("getWholeImei result: " + imei);
        return imei;
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters. Masking with 0xFF turns negative
     * bytes into 0..255, and single-digit values get a leading zero, e.g. byte 0x0A becomes "0a".
     * getBytes uses the platform default charset.
     */
    private static String md5Hex(String string) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            String str_hex = Integer.toHexString(hash[i] & 0x000000FF);
            if (str_hex.length() < 2) hex.append('0');
            hex.append(str_hex);
        }
        return hex.toString();
    }

    /**
     * Refreshes the static imei and account fields from "deviceConfigure" and "userInfo",
     * defaulting each to "". If reading fails, the exception is printed and any fields not yet
     * assigned keep their old values.
     */
    public static void loadUserInfo() {
        try {
            Context ctx = AppContextHolder.getContext();
            SharedPreferences sp = ctx.getSharedPreferences("deviceConfigure", Context.MODE_PRIVATE);
            imei = sp.getString("imei", "");
            SharedPreferences userSp = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            userId = userSp.getString("userId", "");
            accountName = userSp.getString("accountName", "");
            accountType = userSp.getString("accountType", "");
            loginType = userSp.getString("loginType", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads lazily on the first call. loadPromotionName catches its own exceptions, so after a
     * failure this returns null and the next call tries again.
     */
    public static String getPromotionName() {
        try {
            if (promotionName == null) {
                loadPromotionName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return promotionName;
    }

    /**
     * Returns the id saved in "loadInfoConfigure", or builds one from the IMEI, Android ID and
     * serial (skipping nulls), hashes it with MD5 and saves the 32-character hex result. Any
     * exception yields "" and saves nothing, so the next call tries again.
     */
    public static String generateUdid(Context context) {
        String id = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("loadInfoConfigure", Context.MODE_PRIVATE);
            id = sp.getString("generateUdid", "");
            Logger.debug("generateUdid get saved id is " + id);
            if (TextUtils.isEmpty(id)) {
                //组装udid
                String tmDevice = getImei(context), androidId = getAndroidId(context);
                String serialNumber = getSerial();
                Logger.debug("generateUdid reget id: tmDevice is " + tmDevice + " ; androidId is " + androidId + " ; serialNumber is " + serialNumber);

                String m_szDevIDShort = "";
                if (tmDevice != null) {
                    m_szDevIDShort += tmDevice;
                }

                if (androidId != null) {
                    m_szDevIDShort += androidId;
                }

                if (serialNumber != null) {
                    m_szDevIDShort += serialNumber;
                }
                // When all three parts are null or empty, the current epoch millis is hashed
                // instead. That id depends on its creation time and stays stable only through the
                // saved copy.
                if (m_szDevIDShort.length() == 0) {
                    m_szDevIDShort += new Date().getTime();
                    Logger.info("generateUdid no id so get time");
                }
                Logger.info("generateUdid reget id before md5 is " + m_szDevIDShort);
                m_szDevIDShort = md5Hex(m_szDevIDShort);
                id = m_szDevIDShort;
                Logger.info("generateUdid reget id after md5 is " + id);
                sp.edit().putString("generateUdid", id).commit();
                Logger.debug("generateUdid reget id save in sp ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("generateUdid exception: " + e.getMessage());
            id = "";
        }
        return id;
    }

    public static String getAndroidId(Context _context) {
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads "SP_NAME_PROMOTION" from "commonConfigure". A missing key caches "", which
     * getPromotionName then treats as already loaded.
     */
    public static void loadPromotionName() {
        try {
            Context ctx = AppContextHolder.getContext();
            SharedPreferences sp = ctx.getSharedPreferences("commonConfigure", Context.MODE_PRIVATE);
            String name = sp.getString("SP_NAME_PROMOTION", "");
            promotionName = name;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the context held by AppContextHolder. A NameNotFoundException from the package lookup
     * is passed on to the caller.
     */
    public static String getVersionName() throws PackageManager.NameNotFoundException {
        Context ctx = AppContextHolder.getContext();
        return getVersionName(ctx);
    }

    public static String getVersionName(Context ctx) throws PackageManager.NameNotFoundException {
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
        return info.versionName;
    }

    /**
     * Maps the subscriber id prefix to one of three carrier labels: 46000, 46002 or 46007 give the
     * first, 46001 or 46006 the second, and 46003 the third. A null id gives the unknown label,
     * while any other non-null id returns "".
     */
    public static String getOperatorName(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String mNetworkOperator = telephonyManager.getSubscriberId();
        Logger.info("getOperator: " + mNetworkOperator);

        String Operator = "";
        if (mNetworkOperator != null) {
            if (mNetworkOperator.startsWith("46000") ||
                    mNetworkOperator.startsWith("46002") ||
                    mNetworkOperator.startsWith("46007")) {
                Operator = "中国移动";
            } else if (mNetworkOperator.startsWith("46001") ||
                    mNetworkOperator.startsWith("46006")) {
                Operator = "中国联通";
            } else if (mNetworkOperator.startsWith("46003")) {
                Operator = "中国电信";
            }
        } else Operator = "未知";

        return Operator;
    }

    /**
     * 通过AppOps来判断是否有通知权限
     */
    public static boolean isNotificationEnabled(Context context) {
        // Reads the OP_POST_NOTIFICATION constant and calls checkOpNoThrow by reflection for this
        // app's uid and package. The result is true only when the mode equals MODE_ALLOWED, and
        // any reflective failure returns false.
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        int result = -1;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            result = (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return (result == AppOpsManager.MODE_ALLOWED);
    }
}
