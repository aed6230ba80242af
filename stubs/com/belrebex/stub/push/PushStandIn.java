/*
 * Shared part of the stand-ins for the phone makers' push SDKs (Xiaomi com.xiaomi.mipush.sdk, Huawei
 * com.huawei.hms / com.huawei.android.hms.agent, Vivo com.vivo.push, Oppo com.coloros.mcssdk), which no registry
 * serves. It does what the maker's push service does on the phone: hands each app one registration id per
 * channel (kept across starts) and broadcasts results and messages by the SDK's action to the app, whose
 * manifest receiver takes that action.
 */
package com.belrebex.stub.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushStandIn {

    private static final String FILE = "push_stand_in";

    private PushStandIn() {
    }

    /** The registration id of this app on the given channel, made on first registration. */
    public static synchronized String regId(Context context, String channel) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(channel, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(channel, id).apply();
        }
        return id;
    }

    /**
     * Broadcasts the intent by its action to the app, as the maker's push service does: the app's manifest
     * receivers whose intent-filter names the action get it.
     */
    public static void deliver(Context context, Intent intent) {
        context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
    }
}
