package com.chinamobile.ysx.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the login requests carry (the Android id).
 */
public class PhoneCardUtils {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
