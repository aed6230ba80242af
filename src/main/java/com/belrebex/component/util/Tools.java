package com.belrebex.component.util;

import android.net.Uri;
import android.os.Build;

public final class Tools {

    private Tools() {
    }

    /**
     * Query string naming this phone (brand, model, Android level), for help pages that differ
     * by phone maker.
     */
    public static String getUrlSuffix() {
        return "?brand=" + Uri.encode(Build.BRAND) + "&model=" + Uri.encode(Build.MODEL) + "&sdk=" + Build.VERSION.SDK_INT;
    }
}
