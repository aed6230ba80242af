package com.belrebex.qoffice.biz.backlog.utils;

/**
 * Helpers of the to-do screens.
 */
public class BacklogUtils {

    /** A count as shown in a title: up to 99 as it is, above that "99+". */
    public static String formatCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
