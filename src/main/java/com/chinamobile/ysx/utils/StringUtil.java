package com.chinamobile.ysx.utils;

/**
 * Text checks of the SDK.
 */
public class StringUtil {
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }
}
