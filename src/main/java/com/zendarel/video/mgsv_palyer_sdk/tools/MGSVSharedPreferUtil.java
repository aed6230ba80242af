package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SDK key/value store (SharedPreferences "mgsv_sdk"). read never returns null: a missing key
 * reads as "".
 */
public class MGSVSharedPreferUtil {
    private static final String PREFS_NAME = "mgsv_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String read(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void write(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * The stored MEMBER flag, "true" in any case meaning member.
     */
    public static boolean isVip(Context context) {
        String member = read(context, "MEMBER");
        return !TextUtils.isEmpty(member) && member.equalsIgnoreCase("true");
    }
}
