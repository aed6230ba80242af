/*
 * Stand-in for the Oppo (ColorOS) push SDK's PushManager (vendor download, not on any registry): push is
 * supported where the ColorOS push service (package com.coloros.mcs) is installed; register hands out the
 * app's registration id through PushCallback.onRegister (code 0 = success).
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belrebex.stub.push.PushStandIn;
import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {

    public static final String MCS_PACKAGE = "com.coloros.mcs";

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MCS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        callback.onRegister(0, PushStandIn.regId(context.getApplicationContext(), "oppo"));
    }
}
