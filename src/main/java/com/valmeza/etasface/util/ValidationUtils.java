/*
 * Offers a blank-string check and a runtime-permission check.
 */
package com.valmeza.etasface.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class ValidationUtils {
    public static boolean isBlank(String str) {
        int length;

        // Null, empty and whitespace-only strings count as blank: "  \t" is blank, while " a " is
        // not, because the scan stops at 'a'.
        if ((str == null) || ((length = str.length()) == 0)) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
