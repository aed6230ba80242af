/*
 * Gathers every player report in one interface so a single object can follow both main video and
 * ad; MGSVBaseIxveVik forwards seven of these from its view's callbacks.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.view.MGTimedText;

/**
 * Everything a player reports, in one listener.
 */
public interface MGSVBasePlayerListener {
    void prepared(IMGPlayer mp);

    /** status 0 played to the end, 1 buffering timeout, 2 loading timeout. */
    void completion(IMGPlayer mp, int status);

    /**
     * The value returned here is handed back from the view's error callback, and info works the
     * same way; false also comes back when no listener is set.
     */
    boolean error(IMGPlayer mp, int what, int extra);

    boolean info(IMGPlayer mp, int what, int extra);

    void playPercent(IMGPlayer mp, int percent);

    void timedText(IMGPlayer mp, MGTimedText text);

    void videoSizeChanged(IMGPlayer mp, int width, int height, int sarNum, int sarDen);

    void bufferingUpdate(IMGPlayer mp, int percent);

    void seekComplete(IMGPlayer mp);

    void preCompletion(IMGPlayer mp);

    boolean bitrateChangeReq(IMGPlayer mp, int from, int to);

    void audioRenderDataCallback(IMGPlayer mp, byte[] data);

    void onDotSeekComplete(IMGPlayer mp);

    void aIInfo(IMGPlayer mp, int type, String info);

    boolean playDataCallback(IMGPlayer mp, int type, int ext, byte[] data);
}
