/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (vendor download, not on any registry). registerPush hands out
 * the app's registration id and delivers the "register" command result to the app's PushMessageReceiver, as the
 * MiPush service does.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import com.belrebex.stub.push.PushStandIn;

import java.util.Collections;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appID, String appToken) {
        Context app = context.getApplicationContext();
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(PushStandIn.regId(app, "xiaomi")), 0L, null);
        PushStandIn.deliver(app,
                new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.KEY_COMMAND, result));
    }
}
