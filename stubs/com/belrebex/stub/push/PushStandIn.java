/*
 * Shared part of the stand-ins for the phone makers' push SDKs (Xiaomi com.xiaomi.mipush.sdk, Huawei
 * com.huawei.hms / com.huawei.android.hms.agent, Vivo com.vivo.push, Oppo com.coloros.mcssdk), which no registry
 * serves. It does what the maker's push service does on the phone: hands each app one registration id per
 * channel (kept across starts) and delivers results and messages to the app's receiver, the manifest receiver
 * that extends the SDK's receiver class.
 */
package com.belrebex.stub.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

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

    /** Sends the intent to each receiver of the app's manifest that extends receiverBase; returns how many. */
    public static int deliver(Context context, Class<?> receiverBase, Intent intent) {
        int count = 0;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return 0;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> receiverClass;
                try {
                    receiverClass = Class.forName(receiver.name, false, context.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (receiverBase.isAssignableFrom(receiverClass)) {
                    context.sendBroadcast(new Intent(intent).setClassName(context, receiver.name));
                    count++;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: nothing to deliver to
        }
        return count;
    }
}
