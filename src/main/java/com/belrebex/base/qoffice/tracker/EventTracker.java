package com.belrebex.base.qoffice.tracker;

import android.util.Log;

/**
 * The app's usage events (OfficeCodes, TrackingPage ids), handed to the analytics SDK.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void onEvent(String eventId) {
        Log.d(TAG, eventId);
    }
}
