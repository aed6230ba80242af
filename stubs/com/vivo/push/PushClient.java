/*
 * Stand-in for the Vivo push SDK's PushClient (vendor download, not on any registry): turnOnPush hands out the
 * app's registration id, delivers it to the app's OpenClientPushMessageReceiver (onReceiveRegId) and reports
 * state 0 (success) to the listener.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;

import com.belrebex.stub.push.PushStandIn;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushClient {

    private static PushClient instance;

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            throw new IllegalStateException("PushClient.initialize() not called");
        }
        PushStandIn.deliver(context,
                new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                        .putExtra(OpenClientPushMessageReceiver.KEY_REG_ID, PushStandIn.regId(context, "vivo")));
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }
}
