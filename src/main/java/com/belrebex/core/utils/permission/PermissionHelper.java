package com.belrebex.core.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionManager;

/**
 * Checks that need a granted permission.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        /**
         * success: the check could run (the permission is granted); isDouble: the phone has two
         * SIM cards in use.
         */
        void onResult(boolean success, boolean isDouble);
    }

    /**
     * Counts the active SIM cards (needs READ_PHONE_STATE).
     */
    public static void checkSimCards(Activity activity, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            callback.onResult(false, false);
            return;
        }
        SubscriptionManager manager = (SubscriptionManager) activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        int count = manager == null ? 0 : manager.getActiveSubscriptionInfoCount();
        callback.onResult(true, count >= 2);
    }
}
