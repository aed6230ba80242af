/*
 * Logging facade that routes calls to MGLog only when the constant DEBUG is true. Because DEBUG is
 * false, every wrapper returns LOG_ASSERT without logging, and logSwitcher turns MGLog logging and
 * crash logs off.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;
import cn.valrerex.xlncz.javadish.MGLogUtil.MGLogLevel;

public class MGSVLogUtil {

    /**
     * Returned by every wrapper in place of MGLog's result when DEBUG is false.
     */
    private static final int LOG_ASSERT = 7;

    /**
     * This flag is passed to MGLog.setLogEnabled and setCrashLogSwitch, and each wrapper checks
     * it; the LOG_SILENT level is passed either way.
     */
    private static final boolean DEBUG = false;
    public static final String TAG_WIDGET="VIDEO_PLAYING";
    public static final String TAG_CONFIG="VIDEO_CONFIG";
    public static void logSwitcher() {
        MGLog.setLogEnabled(DEBUG, MGLogLevel.LOG_SILENT.getLogLevel(), false, null);
        MGLog.setCrashLogSwitch(DEBUG);
    }

    public static int v(String tag, String msg) {
        // Every wrapper follows this shape: forward to the MGLog method of the same level when
        // DEBUG is set, else return LOG_ASSERT.
        return DEBUG ? MGLog.v(tag, msg) : LOG_ASSERT;
    }

    public static int v(String tag, String msg, Throwable e) {
        return DEBUG ? MGLog.v(tag, msg, e) : LOG_ASSERT;
    }

    public static int d(String tag, String msg) {
        return DEBUG ? MGLog.d(tag, msg) : LOG_ASSERT;
    }

    public static int d(String tag, String msg, Throwable e) {
        return DEBUG ? MGLog.d(tag, msg, e) : LOG_ASSERT;
    }

    public static int i(String tag, String msg) {
        return DEBUG ? MGLog.i(tag, msg) : LOG_ASSERT;
    }

    public static int i(String tag, String msg, Throwable e) {
        return DEBUG ? MGLog.i(tag, msg, e) : LOG_ASSERT;
    }

    public static int w(String tag, String msg) {
        return DEBUG ? MGLog.w(tag, msg) : LOG_ASSERT;
    }

    public static int w(String tag, String msg, Throwable e) {
        return DEBUG ? MGLog.w(tag, msg, e) : LOG_ASSERT;
    }

    public static int e(String tag, String msg) {
        return DEBUG ? MGLog.e(tag, msg) : LOG_ASSERT;
    }

    public static int e(String tag, String msg, Throwable e) {
        return DEBUG ? MGLog.e(tag, msg, e) : LOG_ASSERT;
    }
}
