/*
 * Turns each connectivity broadcast into handler messages. It classifies the active network as
 * none, Wi-Fi or mobile through the network utility. On Wi-Fi it posts the resume message before
 * the type message, so a handler working through its queue in order sees the resume first.
 */
package com.zendarel.video.mgsv_palyer_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;

/**
 * Tells the player widget about network changes: message 5 with arg1 1 (no network), 2 (Wi-Fi)
 * or 3 (mobile); on Wi-Fi also message 4, which lets a waiting mobile-data alert go on playing.
 */
public class MGSVPlayerNetWorkChangReceiver extends BroadcastReceiver {
    public static final int MSG_WIFI_RESUME = 4;
    public static final int MSG_NETWORK_TYPE = 5;
    public static final int NETWORK_NONE = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_MOBILE = 3;

    private final Handler mHandler;

    public MGSVPlayerNetWorkChangReceiver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a handler there is nowhere to report, and broadcasts with other actions are
        // ignored.
        if (mHandler == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int state;
        if (!MGSVPlayerNetworkUtil.isNetworkConnected(context)) {
            state = NETWORK_NONE;
        } else if (MGSVPlayerNetworkUtil.isWifi(context)) {
            state = NETWORK_WIFI;
            // Queued ahead of the type message sent below.
            mHandler.sendEmptyMessage(MSG_WIFI_RESUME);
        } else {
            state = NETWORK_MOBILE;
        }
        Message msg = mHandler.obtainMessage(MSG_NETWORK_TYPE);
        msg.arg1 = state;
        mHandler.sendMessage(msg);
    }
}
