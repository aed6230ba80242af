package com.belrebex.base.core.utils;

/**
 * Text checks shared by the screens.
 */
public class StringUtils {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
