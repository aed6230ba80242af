/*
 * Relays system close-dialog broadcasts to a listener, choosing the callback from the broadcast's
 * reason extra. The listener must be set before startWatch, because setting it is what creates the
 * receiver. startWatch and stopWatch then register and unregister that receiver on the application
 * context.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system "close dialogs" broadcast to learn that the home or recent-apps key was
 * pressed.
 */
public class MGSVHomeWatcher {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_GO_BACK = "goback";

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentKeyPressed();

        void onRecentKeyGoBack();
    }

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public MGSVHomeWatcher(Context context) {
        // Registration is made on the application context, so it does not end with the caller;
        // stopWatch is still needed to end it.
        mContext = context.getApplicationContext();
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Each call builds a new receiver, and stopWatch unregisters only the one from the latest
        // call.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts with no reason, or arriving while no listener is set, are dropped;
                // reasons other than the three known ones fall through with no callback.
                if (reason == null || mListener == null) {
                    return;
                }
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    mListener.onHomePressed();
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    mListener.onRecentKeyPressed();
                } else if (reason.equals(SYSTEM_DIALOG_REASON_GO_BACK)) {
                    mListener.onRecentKeyGoBack();
                }
            }
        };
    }

    public void startWatch() {
        // If no listener was set first, there is no receiver and nothing is registered.
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
