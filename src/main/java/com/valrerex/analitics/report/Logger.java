package com.valrerex.analitics.report;

import android.util.Log;

/**
 * SDK 日志，调试模式(SdkConfig.setDebugMode)下才输出
 */
public class Logger {
    private static final String TAG = "Analytics";
    public static volatile boolean enabled = false;

    public static void info(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void verbose(String msg) {
        if (enabled) Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void log(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void logData(String msg) {
        if (enabled) Log.v(TAG, msg);
    }
}
