package com.belrebex.base.core.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Small string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** The UTF-8 text of the bytes; "" for null. */
    public static String fromBytes(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
