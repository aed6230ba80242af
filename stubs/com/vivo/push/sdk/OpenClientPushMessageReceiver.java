/*
 * Stand-in for the Vivo push SDK's OpenClientPushMessageReceiver: turns the push service's broadcasts into
 * onReceiveRegId (the registration id) and onNotificationMessageClicked (a clicked notification).
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String KEY_REG_ID = "reg_id";
    public static final String KEY_NOTIFICATION = "notification_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(KEY_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(KEY_REG_ID));
        }
        UPSNotificationMessage message = (UPSNotificationMessage) intent.getSerializableExtra(KEY_NOTIFICATION);
        if (message != null) {
            onNotificationMessageClicked(context, message);
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
