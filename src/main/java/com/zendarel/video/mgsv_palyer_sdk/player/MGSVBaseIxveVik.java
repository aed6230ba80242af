/*
 * Wraps one engine video view: subclasses create and drive it, while this class routes every bound
 * engine callback to either the main listener or the ad listener. Setup must run in order: the
 * subclass builds mVideoView in initPlayer, then calls addVideoToContainer, which both places the
 * view and binds the callbacks. The mAdActive flag, set by initAD and cleared at the ad's
 * completion or by skipAd, decides the routing at the moment each callback arrives. Most other
 * methods forward to the view, and do nothing or return a neutral default while no view exists.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVConstUtil;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGEnum.MGEnumCollection;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGVideoView;

/**
 * A player of the SDK: one engine video view in a container, its state (MGSVConstUtil
 * .MGSVPlayerState codes) and one listener for everything it reports. An ad is played on the same
 * view: between initAD and the ad's end (or skipAd) the reports go to the ad listener instead, and
 * the ad starts as soon as it is prepared.
 */
public abstract class MGSVBaseIxveVik {
    public enum VideoType {
        NORMAL,
        VR
    }

    protected Context mBaseContext;
    protected FrameLayout mFrameContainer;
    protected MGVideoView mVideoView;
    /**
     * An MGSVPlayerState code; within this class only the ad path and skipAd change it, so
     * subclasses set the main video's states.
     */
    private int mPlayerState = MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_IDLE;
    private MGSVBasePlayerListener mPlayerListener;
    private MGSVBasePlayerListener mAdListener;
    private boolean mAdActive = false;
    /**
     * Milliseconds to seek to on the next main-video prepare; 0 means start at the beginning.
     */
    private int mSeekAtStart = 0;
    private int mLogoImgId = 0;
    private int mFlagImgId = 0;

    /**
     * @param frameContainer the new video view is added into it
     */
    public MGSVBaseIxveVik(Context context, FrameLayout frameContainer) {
        mBaseContext = context;
        mFrameContainer = frameContainer;
    }

    /** Creates mVideoView and adds it to the container. */
    public abstract void initPlayer();

    public abstract void configure(MGPlayerConfig playerConfig);

    public abstract void setVideoPath(String url);

    public abstract void videoStart();

    public abstract void videoPause();

    public abstract void videoStopPlayback();

    protected void addVideoToContainer() {
        if (mFrameContainer != null && mVideoView != null) {
            // Index 0 places the video beneath the container's other children, so overlays stay on
            // top.
            mFrameContainer.addView(mVideoView, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Callbacks can only be bound once the view exists, so bindListeners runs here rather
            // than in the constructor.
            bindListeners();
        }
    }

    private MGSVBasePlayerListener current() {
        return mAdActive ? mAdListener : mPlayerListener;
    }

    private void bindListeners() {
        mVideoView.setOnPreparedListener(mp -> {
            // The start seek applies once to the main video and is then cleared; an ad being
            // prepared leaves it waiting for the content. For example, setSeekAtStart(60000) seeks
            // to 1 min on the next main prepare only.
            if (!mAdActive && mSeekAtStart > 0) {
                mp.seekTo(mSeekAtStart);
                mSeekAtStart = 0;
            }
            MGSVBasePlayerListener l = current();
            if (l != null) l.prepared(mp);
            if (mAdActive) {
                // an ad plays as soon as it is ready
                setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PLAYING);
                mVideoView.start();
            }
        });
        mVideoView.setOnCompletionListener((mp, status) -> {
            // The listener is taken before the flag is cleared, so an ad's completion still
            // reaches the ad listener and later callbacks go to the main one.
            MGSVBasePlayerListener l = current();
            if (mAdActive) {
                mAdActive = false;
            }
            if (l != null) l.completion(mp, status);
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            MGSVBasePlayerListener l = current();
            // With no listener the error is reported as unhandled (false).
            return l != null && l.error(mp, what, extra);
        });
        mVideoView.setOnInfoListener((mp, what, extra) -> {
            MGSVBasePlayerListener l = current();
            return l != null && l.info(mp, what, extra);
        });
        mVideoView.setOnBufferingUpdateListener((mp, percent) -> {
            MGSVBasePlayerListener l = current();
            if (l != null) l.bufferingUpdate(mp, percent);
        });
        mVideoView.setOnSeekCompleteListener(mp -> {
            MGSVBasePlayerListener l = current();
            if (l != null) l.seekComplete(mp);
        });
        mVideoView.setOnVideoSizeChangedListener((mp, w, h, n, d) -> {
            MGSVBasePlayerListener l = current();
            if (l != null) l.videoSizeChanged(mp, w, h, n, d);
        });
    }

    public void registerListener(MGSVBasePlayerListener listener) {
        mPlayerListener = listener;
    }

    public MGVideoView getVideoView() {
        return mVideoView;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public void setPlayerState(int state) {
        mPlayerState = state;
    }

    public int getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    public void seekTo(int msec) {
        if (mVideoView != null) {
            mVideoView.seekTo(msec);
        }
    }

    /** Position the next main video starts from once prepared. */
    public void setSeekAtStart(int pos) {
        mSeekAtStart = pos;
    }

    /** Live time-shift: plays from offsetMs before the live edge (here: seeks that far back). */
    public void playLiveSeek(int offsetMs) {
        if (mVideoView != null) {
            // Clamped at 0: at 10 s with a 30 s offset it seeks to 0.
            mVideoView.seekTo(Math.max(0, mVideoView.getCurrentPosition() - offsetMs));
        }
    }

    public void playQuality(String url, IMGPlayer.MGChangeQualityMode mode) {
        if (mVideoView != null) {
            mVideoView.playQuality(url, mode);
        }
    }

    /* ---- ad on the same view ---- */

    /** The next path set is an ad, reported to adListener until it ends or is skipped. */
    public void initAD(MGSVBasePlayerListener adListener) {
        // The ad listener is kept after the ad ends; it is reached only while mAdActive is set
        // again.
        mAdListener = adListener;
        mAdActive = true;
    }

    public void setAdPath(String adPath, MGPlayerConfig adPlayerConfig) {
        if (mVideoView == null) {
            return;
        }
        if (adPlayerConfig != null) {
            // Configuring before setting the path lets the ad's settings apply to the ad source.
            mVideoView.configure(adPlayerConfig);
        }
        // PREPARING here becomes PLAYING in the prepare callback while mAdActive is set; without
        // initAD the path is treated as main video and not auto-started.
        setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PREPARING);
        mVideoView.setVideoPath(adPath);
    }

    public void skipAd() {
        if (mAdActive && mVideoView != null) {
            // Clearing the flag first sends any callbacks raised by stopping to the main listener.
            mAdActive = false;
            mVideoView.stopPlayback();
            setPlayerState(MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_IDLE);
        }
    }

    public boolean isAdActive() {
        return mAdActive;
    }

    public boolean isAdPlaying() {
        // False once the ad has ended or been skipped, even if the view is still playing the
        // content.
        return mAdActive && mVideoView != null && mVideoView.isPlaying();
    }

    public void setAdVolume(float volume) {
        if (mVideoView != null) {
            // Ad and main video share this one view, so this sets the same volume as
            // setPlaybackVolume.
            mVideoView.setVolume(volume);
        }
    }

    /* ---- picture and sound ---- */

    public void setPlaybackVolume(float volume) {
        if (mVideoView != null) {
            mVideoView.setVolume(volume);
        }
    }

    public void setBrightness(float brightness) {
        if (mVideoView != null) {
            mVideoView.setBrightness(brightness);
        }
    }

    public void setSharpnessLevel(int level) {
        if (mVideoView != null) {
            mVideoView.setSharpnessLevel(level);
        }
    }

    public int getSharpnessLevel() {
        return mVideoView != null ? mVideoView.getSharpnessLevel() : 0;
    }

    public void setPlaybackRate(float rate) {
        if (mVideoView != null) {
            mVideoView.setPlaybackRate(rate);
        }
    }

    public float getPlaybackRate() {
        // 1.0f is returned as normal speed when no view exists.
        return mVideoView != null ? mVideoView.getPlaybackRate() : 1.0f;
    }

    public void setScaleMode(MGVideoView.MGScaleMode mode) {
        if (mVideoView != null) {
            mVideoView.setScaleMode(mode);
        }
    }

    public MGVideoView.MGScaleMode getScaleMode() {
        return mVideoView != null ? mVideoView.getScaleMode() : MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT;
    }

    public void setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle style) {
        if (mVideoView != null) {
            mVideoView.setViewDisplayStyle(style);
        }
    }

    public MGEnumCollection.EMGViewDisplayStyle getViewDisplayStyle() {
        return mVideoView != null ? mVideoView.getViewDisplayStyle()
                : MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault;
    }

    /** Shows the channel logo (by rate) and flag images over the picture. */
    public void configLogo(int logoImgId, int flagImgId) {
        // Only stores the ids; 0 means none, the same as after configLogoRemove.
        mLogoImgId = logoImgId;
        mFlagImgId = flagImgId;
    }

    public void configLogoRemove() {
        mLogoImgId = 0;
        mFlagImgId = 0;
    }

    public int getLogoImgId() {
        return mLogoImgId;
    }

    public int getFlagImgId() {
        return mFlagImgId;
    }

    /** Side-by-side 3D picture on or off. */
    public void switchTo3DMode(boolean is3DMode) {
        if (mVideoView != null) {
            mVideoView.switchTo3DMode(is3DMode);
        }
    }

    public boolean getSwitchTo3DMode() {
        // False both when 3D is off and when no view exists.
        return mVideoView != null && mVideoView.is3DMode();
    }

    public Bitmap getScreenSnapShot() {
        // Null when no view exists.
        return mVideoView != null ? mVideoView.getScreenSnapShot() : null;
    }

    public void startRecording(String path) {
        if (mVideoView != null) {
            mVideoView.startRecording(path);
        }
    }

    public void stopRecording() {
        if (mVideoView != null) {
            mVideoView.stopRecording();
        }
    }

    public boolean getRecordState() {
        // False when no view exists, so that case looks the same as not recording.
        return mVideoView != null && mVideoView.getRecordState();
    }
}
