package com.zendarel.video.mgsv_palyer_sdk.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

/**
 * Main-thread handler for messages between the SDK parts (controller, network receiver) and a
 * player widget. Subclasses act on the codes; the base only logs them.
 */
public class MGSVUserAndSDKHandler extends Handler {

    public MGSVUserAndSDKHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        MGSVLogUtil.d(MGSVLogUtil.TAG_WIDGET, "handleMessage what=" + msg.what + " arg1=" + msg.arg1);
    }
}
