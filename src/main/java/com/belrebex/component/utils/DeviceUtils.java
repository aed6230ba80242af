package com.belrebex.component.utils;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Whether the phone's brand or maker is the given one, ignoring case.
     */
    public static boolean isBrand(String brand) {
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
