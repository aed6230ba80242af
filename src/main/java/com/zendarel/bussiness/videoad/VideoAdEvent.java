/*
 * Declares the callbacks a video ad item takes from its host: bound or coordinate-reported clicks
 * and downloads, dialing, listener registration in two listener types, and playback events such as
 * quartiles, mute, pause, full screen, rewind, skip and a progress point.
 */
package com.zendarel.bussiness.videoad;

import android.view.View;

import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUVideoAdItemEventListener;

public interface VideoAdEvent {
    void onCalled();

    void onClick(View v);

    void onClicked(int downX, int downY, int upX, int upY, View touchV);

    void onDownload(View v);

    void onDownloaded(int downX, int downY, int upX, int upY, View touchV);

    void onEventListener(MIGUAdItemNativeEventListener event);
    void onEventListener(MIGUVideoAdItemEventListener event);

    void onStart();

    void onMiddle();

    void onFirstQuartile();

    void onThirdQuartile();

    void onOver();

    void onMute();

    void onUnMute();

    void onPause();

    void onResume();

    void onFullScreen();

    void onExitFullScreen();

    void onRewind();

    void onSkip();

    void onPoint(int progress);
}
