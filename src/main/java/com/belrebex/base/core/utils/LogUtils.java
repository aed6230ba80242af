package com.belrebex.base.core.utils;

import android.util.Log;

/**
 * The app's log lines: log() for the trace of a flow, e() for errors.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /** A trace line under the tag "qoffice". */
    public static void log(String message) {
        log("qoffice", message);
    }
}
