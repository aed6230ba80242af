/*
 * Decides whether the Oppo push channel applies and registers with it. isOppoPushSupported needs
 * both a brand match and the Oppo SDK's own support check. registerOppoPush starts registration,
 * and its callback stores a successful register id under oppo_push_regid in preferences.
 * PushChannelRegistrar calls the support check first and registers only when it returns true.
 */
package com.belrebex.push;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.utils.DeviceUtils;

import java.util.List;

public class OppoPushRegistrar {

    public static boolean isOppoPushSupported(Context context) {
        // If either check fails, the result is false. The SDK check is skipped when the brand does
        // not match, because || stops at the first true operand.
        if (!DeviceUtils.isBrand("oppo")
                || !PushManager.isSupportPush(context)) {
            return false;
        } else {
            return true;
        }
    }

    public static void registerOppoPush(Context context) {
        // Any exception raised while starting registration is swallowed by the catch below.
        // Nothing is stored or logged in that case.
        try {
            // The outcome arrives through onRegister, not as a return value.
            PushManager.getInstance().register(context, "", "", new PushCallback() {
                // The status, alias, account and tag callbacks are left empty; only onRegister
                // acts on its result.
                @Override
                public void onGetPushStatus(int responseCode, int status) {

                }

                @Override
                public void onGetNotificationStatus(int responseCode, int status) {

                }

                @Override
                public void onRegister(int responseCode, String registerId) {
                    // Success needs both a zero response code and a non-empty id. A zero code with
                    // an empty id is logged as a failure and nothing is stored.
                    if (responseCode == 0 && !TextUtils.isEmpty(registerId)) {
                        PreferenceUtils.getInstance().putString("oppo_push_regid", registerId);
                        LogUtils.log("--------", "register push oppo success---" + registerId);
                    } else {
                        LogUtils.log("--------", "register push oppo fail----" + responseCode + "----" + registerId);
                    }
                }

                @Override
                public void onUnRegister(int responseCode) {

                }

                @Override
                public void onSetPushTime(int responseCode, String pushTime) {

                }

                @Override
                public void onGetAliases(int responseCode, List<SubscribeResult> list) {

                }

                @Override
                public void onSetAliases(int responseCode, List<SubscribeResult> list) {

                }

                @Override
                public void onUnsetAliases(int responseCode, List<SubscribeResult> list) {

                }

                @Override
                public void onSetUserAccounts(int responseCode, List<SubscribeResult> list) {

                }

                @Override
                public void onGetUserAccounts(int responseCode, List<SubscribeResult> list) {

                }

                @Override
                public void onUnsetUserAccounts(int responseCode, List<SubscribeResult> list) {

                }

                @Override
                public void onGetTags(int responseCode, List<SubscribeResult> list) {

                }

                @Override
                public void onSetTags(int responseCode, List<SubscribeResult> list) {

                }

                @Override
                public void onUnsetTags(int responseCode, List<SubscribeResult> list) {

                }
            });
        } catch (Exception e) {
            // registration errors are ignored
        }
    }
}
