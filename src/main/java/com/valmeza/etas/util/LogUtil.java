/*
 * Sends error messages to logcat under one tag, prefixed with the bracketed SDK version; logDebug
 * discards its message.
 */
package com.valmeza.etas.util;

import android.util.Log;

import com.valmeza.etas.EtasSdk;

public class LogUtil {

    private static String logTag = "valmeza.ifaa.sdk";

    public static void logError(String msg){
        msg = "[" + EtasSdk.getVersion() + "] " + msg;
        Log.e(logTag, msg);
    }

    public static void logDebug(String msg){
    }


}
