/*
 * Event-tracking contract: callers report events and page starts and ends, forward activity resume
 * and pause, and trigger uploads; onEvent returns a boolean to the caller.
 */
package com.belrebex.router.service;

import android.app.Activity;

public interface AnalyticsService {

    boolean onEvent(String eventId, String source, String sourceType, String targetA, int ver);

    void upload();

    void uploadToServer();

    void setChannel(String channel, String appname);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void openActivityDurationTrack(boolean open);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
