package com.belrebex.base.core.utils;

/**
 * Text checks shared by the screens.
 */
public class StringUtils {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The UTF-8 text of the bytes; "" for null. */
    public static String fromBytes(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
