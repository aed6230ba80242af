package com.zendarel.unionsdk.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Start-up of the union login: loadInit checks that the host declares its login app (manifest
 * APP_ID and APP_KEY), loadShell that the login SDK is present in the app. Both must succeed before
 * the SDK asks the login SDK for a token.
 */
public class InitMonkeySdk {
    private static final String SSO_FACTORY = "com.cmcc.migusso.sdk.auth.MiguAuthFactory";
    private static volatile boolean sInited = false;

    public static boolean loadInit(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            sInited = meta != null && !TextUtils.isEmpty(meta.getString("APP_ID"))
                    && !TextUtils.isEmpty(meta.getString("APP_KEY"));
        } catch (Exception e) {
            sInited = false;
        }
        return sInited;
    }

    public static boolean loadShell(Context context) {
        try {
            Class.forName(SSO_FACTORY, false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isInited() {
        return sInited;
    }
}
