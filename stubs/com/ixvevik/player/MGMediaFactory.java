/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): library set-up
 * and the player licence check. The licence check stays in force: the stand-in has no licence
 * server and accepts no key, so initLibrary always refuses, and reports the refusal as the
 * engine's verify event.
 */
package com.ixvevik.player;

import android.content.Context;
import android.os.Bundle;

import com.ixvevik.player.sqm.SqmCollection;

public class MGMediaFactory {
    private static Context sAppContext;

    /**
     * Checks the application's player key. Always false here (no key is ever accepted).
     */
    public static boolean initLibrary(String key, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("APP_NAME", context == null ? "" : context.getPackageName());
        bundle.putString("APP_PLAYER_KEY", key);
        bundle.putString("Token", "");
        bundle.putBoolean("Result", false);
        SqmCollection.sendVerifyEvent(bundle);
        return false;
    }

    public static void initSDK(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
