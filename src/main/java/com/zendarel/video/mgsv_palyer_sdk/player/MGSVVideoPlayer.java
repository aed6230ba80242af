/*
 * Flat player that wraps one MGVideoView, created and added to the container at construction. Each
 * control call first records the matching player state, then forwards to the view. Every call is
 * skipped while no view exists. Stopping happens only once until the state leaves user-complete.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVConstUtil;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGVideoView;

/**
 * The normal (flat) player.
 */
public class MGSVVideoPlayer extends MGSVBaseIxveVik {

    /**
     * @param frameContainer the new video view will be added into it
     */
    public MGSVVideoPlayer(Context context, FrameLayout frameContainer) {
        super(context, frameContainer);
        // Runs only after the superclass constructor has finished, so the inherited fields are in
        // place before the view is built and added.
        initPlayer();
    }

    @Override
    public void initPlayer() {
        mVideoView = new MGVideoView(mBaseContext);
        addVideoToContainer();
    }

    @Override
    public void configure(MGPlayerConfig playerConfig) {
        if (mVideoView != null) {
            mVideoView.configure(playerConfig);
        }
    }

    @Override
    public void setVideoPath(String url) {
        if (mVideoView != null) {
            // The state is set before the path is handed over, so it reads preparing while the
            // view loads.
            setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PREPARING);
            mVideoView.setVideoPath(url);
        }
    }

    @Override
    public void videoStart() {
        if (mVideoView != null) {
            setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PLAYING);
            mVideoView.start();
        }
    }

    @Override
    public void videoPause() {
        if (mVideoView != null) {
            setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PAUSE);
            mVideoView.pause();
        }
    }

    @Override
    public void videoStopPlayback() {
        // A second stop while already user-complete is a no-op, so stopPlayback is not repeated.
        if (mVideoView != null && getPlayerState() != MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_USER_COMPLETE) {
            setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_USER_COMPLETE);
            mVideoView.stopPlayback();
        }
    }
}
