/*
 * Stand-in for the Huawei push SDK's PushReceiver (com.huawei.hms, vendor download, not on any registry):
 * turns the push service's broadcasts into onToken (the token handed out) and onEvent (a notification opened
 * or its button clicked; the extras carry pushMsg and pushNotifyId).
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_EVENT = "com.huawei.intent.action.PUSH_EVENT";
    public static final String KEY_TOKEN = "device_token";
    public static final String KEY_EVENT = "event_type";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, extras.getString(KEY_TOKEN), extras);
        } else if (ACTION_EVENT.equals(intent.getAction())) {
            onEvent(context, Event.valueOf(extras.getString(KEY_EVENT)), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
