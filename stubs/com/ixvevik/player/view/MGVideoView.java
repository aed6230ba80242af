/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): the video view.
 * A FrameLayout with a SurfaceView for the picture and one MGMediaPlayer per opened path. Playback
 * calls before the player exists are ignored; the listeners set here are handed to each new
 * player. A configured loading timeout ends a load that does not reach prepared in time with
 * completion status 2.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGEnum.MGEnumCollection;
import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;

public class MGVideoView extends FrameLayout {
    public enum MGScaleMode {
        MG_SCALE_MODE_ASPECT_FILL,
        MG_SCALE_MODE_FIT,
        MG_SCALE_MODE_FIT_16_9,
        MG_SCALE_MODE_FIT_4_3
    }

    private final SurfaceView mSurfaceView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MGMediaPlayer mPlayer;
    private MGPlayerConfig mConfig = new MGPlayerConfig();
    private MGScaleMode mScaleMode = MGScaleMode.MG_SCALE_MODE_FIT;
    private MGEnumCollection.EMGViewDisplayStyle mDisplayStyle = MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault;
    private float mVolume = 1.0f;
    private boolean mPrepared;

    private IMGPlayer.OnPreparedListener mOnPrepared;
    private IMGPlayer.OnCompletionListener mOnCompletion;
    private IMGPlayer.OnErrorListener mOnError;
    private IMGPlayer.OnInfoListener mOnInfo;
    private IMGPlayer.OnBufferingUpdateListener mOnBuffering;
    private IMGPlayer.OnSeekCompleteListener mOnSeekComplete;
    private IMGPlayer.OnVideoSizeChangedListener mOnVideoSize;

    private final Runnable mLoadingTimeout = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && !mPrepared && mOnCompletion != null) {
                mOnCompletion.onCompletion(mPlayer, IMGPlayer.COMPLETION_LOADING_TIMEOUT);
            }
        }
    };

    public MGVideoView(Context context) {
        this(context, null);
    }

    public MGVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void configure(MGPlayerConfig config) {
        if (config != null) {
            mConfig = config;
        }
    }

    public MGPlayerConfig getConfig() {
        return mConfig;
    }

    /** Stops any current playback and starts loading the path; prepared follows. */
    public void setVideoPath(String path) {
        releasePlayer();
        mPrepared = false;
        mPlayer = new MGMediaPlayer(getContext());
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            mHandler.removeCallbacks(mLoadingTimeout);
            mp.setVolume(mVolume, mVolume);
            if (mOnPrepared != null) mOnPrepared.onPrepared(mp);
        });
        mPlayer.setOnCompletionListener((mp, status) -> {
            if (mConfig.isLoop() && status == IMGPlayer.COMPLETION_NORMAL) {
                mp.seekTo(0);
                mp.start();
            } else if (mOnCompletion != null) {
                mOnCompletion.onCompletion(mp, status);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            mHandler.removeCallbacks(mLoadingTimeout);
            return mOnError != null && mOnError.onError(mp, what, extra);
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> mOnInfo != null && mOnInfo.onInfo(mp, what, extra));
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mOnBuffering != null) mOnBuffering.onBufferingUpdate(mp, percent);
        });
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekComplete != null) mOnSeekComplete.onSeekComplete(mp);
        });
        mPlayer.setOnVideoSizeChangedListener((mp, w, h, n, d) -> {
            if (mOnVideoSize != null) mOnVideoSize.onVideoSizeChanged(mp, w, h, n, d);
        });
        mPlayer.setDataSource(path);
        if (mConfig.getLoadingTimeout() > 0) {
            mHandler.postDelayed(mLoadingTimeout, mConfig.getLoadingTimeout());
        }
        mPlayer.prepareAsync();
    }

    public void start() {
        if (mPlayer != null) mPlayer.start();
    }

    public void pause() {
        if (mPlayer != null) mPlayer.pause();
    }

    public void stopPlayback() {
        mHandler.removeCallbacks(mLoadingTimeout);
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    public void seekTo(int msec) {
        if (mPlayer != null) mPlayer.seekTo(msec);
    }

    public int getCurrentPosition() {
        return mPlayer != null ? (int) mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayer != null ? (int) mPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null && mPrepared) mPlayer.setVolume(volume, volume);
    }

    public float getVolume() {
        return mVolume;
    }

    public void playQuality(String url, IMGPlayer.MGChangeQualityMode mode) {
        if (mPlayer == null) {
            setVideoPath(url);
        } else {
            mPlayer.playQuality(url, mode);
        }
    }

    public MGMediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    public void setScaleMode(MGScaleMode mode) {
        mScaleMode = mode;
        requestLayout();
    }

    public MGScaleMode getScaleMode() {
        return mScaleMode;
    }

    public void setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle style) {
        mDisplayStyle = style;
    }

    public MGEnumCollection.EMGViewDisplayStyle getViewDisplayStyle() {
        return mDisplayStyle;
    }

    public void setOnPreparedListener(IMGPlayer.OnPreparedListener l) { mOnPrepared = l; }
    public void setOnCompletionListener(IMGPlayer.OnCompletionListener l) { mOnCompletion = l; }
    public void setOnErrorListener(IMGPlayer.OnErrorListener l) { mOnError = l; }
    public void setOnInfoListener(IMGPlayer.OnInfoListener l) { mOnInfo = l; }
    public void setOnBufferingUpdateListener(IMGPlayer.OnBufferingUpdateListener l) { mOnBuffering = l; }
    public void setOnSeekCompleteListener(IMGPlayer.OnSeekCompleteListener l) { mOnSeekComplete = l; }
    public void setOnVideoSizeChangedListener(IMGPlayer.OnVideoSizeChangedListener l) { mOnVideoSize = l; }
}
