/*
 * Writes single booleans and strings to a private preferences file named "ysx_sdk". initialize
 * must run first: until then preferences is null, so every save throws NullPointerException.
 */
package com.chinamobile.ysx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file ("ysx_sdk"); initialize before saving.
 */
public class PreferenceUtil {
    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = context.getSharedPreferences("ysx_sdk", Context.MODE_PRIVATE);
    }

    public static void saveBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void saveStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
