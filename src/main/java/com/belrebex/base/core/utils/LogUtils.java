package com.belrebex.base.core.utils;

import android.util.Log;

/**
 * The app's log lines, under the tag "qoffice" unless one is given.
 */
public class LogUtils {

    public static void log(String message) {
        Log.d("qoffice", String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
