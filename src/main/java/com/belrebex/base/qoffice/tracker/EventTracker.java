package com.belrebex.base.qoffice.tracker;

import com.valrerex.analitics.sdk.SdkConfig;

/**
 * The app's usage events (OfficeCodes, TrackingPage ids), handed to the analytics SDK.
 */
public class EventTracker {

    public static void onEvent(String eventId) {
        SdkConfig.onCustomEvent(eventId, null, 0);
    }
}
