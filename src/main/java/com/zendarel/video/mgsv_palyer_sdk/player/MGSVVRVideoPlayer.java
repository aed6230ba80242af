/*
 * VR player that creates an MGVRVideoView when it is constructed and adds it to the container
 * through the base class. Each control method checks that the view is a VR view, records the new
 * player state in the base class, then forwards the call. Loading a path also turns on
 * anti-vertigo mode and glasses display mode.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVConstUtil;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGVRVideoView;

public class MGSVVRVideoPlayer extends MGSVBaseIxveVik {

    /**
     * Ctor.
     *
     * @param context        Context.
     * @param frameContainer FrameLayout container, the new video view will be added into it.
     */
    public MGSVVRVideoPlayer(Context context, FrameLayout frameContainer) {
        super(context, frameContainer);
        // This must run after super so that mBaseContext and the container are set before the view
        // is built and added.
        initPlayer();
    }

    @Override
    public void initPlayer() {
        mVideoView = new MGVRVideoView(mBaseContext);
        addVideoToContainer();
    }

    @Override
    public void configure(MGPlayerConfig playerConfig) {
        if (mVideoView instanceof MGVRVideoView) {
            mVideoView.configure(playerConfig);
        }
    }

    @Override
    public void setVideoPath(String url) {
        if (mVideoView instanceof MGVRVideoView) {
            setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PREPARING);
            // The state becomes PREPARING before the path is set, and the VR options are applied
            // again on every load.
            mVideoView.setVideoPath(url);
            // 开启反眩晕模式
            ((MGVRVideoView) mVideoView).setAntiModeEnable(true);
            // 切换显示模式为眼镜模式
            ((MGVRVideoView) mVideoView).switchDisplayMode(MGVRVideoView.MGVRDisplayMode.MGVR_GLASS);
        }
    }

    @Override
    public void videoStart() {
        if (mVideoView instanceof MGVRVideoView) {
            setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PLAYING);
            mVideoView.start();
        }
    }

    @Override
    public void videoPause() {
        if (mVideoView instanceof MGVRVideoView) {
            setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PAUSE);
            mVideoView.pause();
        }
    }

    @Override
    public void videoStopPlayback() {
        // When the state is already USER_COMPLETE, a second call does nothing, so stopPlayback
        // runs once until the state changes again.
        if (mVideoView instanceof MGVRVideoView && getPlayerState() !=MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_USER_COMPLETE) {
            setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_USER_COMPLETE);
            mVideoView.stopPlayback();
        }
    }

}
