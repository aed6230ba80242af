/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): the video view.
 * A FrameLayout with a SurfaceView for the picture and one MGMediaPlayer per opened path. Playback
 * calls before the player exists are ignored; the listeners set here are handed to each new
 * player. start() before prepared plays once prepared. A configured loading timeout ends a load that does not reach prepared in time with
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
    private float mPlaybackRate = 1.0f;
    private float mBrightness = 0.5f;
    private int mSharpnessLevel = 0;
    private boolean m3DMode = false;
    private String mRecordPath;
    private boolean mPrepared;
    /** start() was called before prepared: playback begins once prepared. */
    private boolean mTargetPlay;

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
        // These callbacks are empty and the holder is never handed to the player, so in this stub
        // MediaPlayer plays with no surface and no picture appears, unlike the engine's view,
        // which draws the video here.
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
        mTargetPlay = false;
        mPlayer = new MGMediaPlayer(getContext());
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            mHandler.removeCallbacks(mLoadingTimeout);
            mp.setVolume(mVolume, mVolume);
            if (mPlaybackRate != 1.0f) {
                ((MGMediaPlayer) mp).setPlaybackRate(mPlaybackRate);
            }
            if (mOnPrepared != null) mOnPrepared.onPrepared(mp);
            if (mTargetPlay && mPlayer == mp) {
                mTargetPlay = false;
                mp.start();
            }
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
        // Only the loading timeout is enforced here; the config's buffering timeout is never read,
        // so this stub never ends playback with COMPLETION_BUFFERING_TIMEOUT as the engine does
        // when one buffering lasts too long.
        if (mConfig.getLoadingTimeout() > 0) {
            mHandler.postDelayed(mLoadingTimeout, mConfig.getLoadingTimeout());
        }
        mPlayer.prepareAsync();
    }

    public void start() {
        if (mPlayer == null) {
            return;
        }
        if (mPrepared) {
            mPlayer.start();
        } else {
            mTargetPlay = true;
        }
    }

    public void pause() {
        mTargetPlay = false;
        if (mPlayer != null) mPlayer.pause();
    }

    public void stopPlayback() {
        mHandler.removeCallbacks(mLoadingTimeout);
        releasePlayer();
    }

    private void releasePlayer() {
        mTargetPlay = false;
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

    /**
     * Playback speed; applied through the platform player where it supports it.
     */
    public void setPlaybackRate(float rate) {
        mPlaybackRate = rate;
        if (mPlayer != null && mPrepared) {
            mPlayer.setPlaybackRate(rate);
        }
    }

    public float getPlaybackRate() {
        return mPlaybackRate;
    }

    /** Picture brightness 0..1 (kept for the renderer; the stand-in draws no picture). */
    public void setBrightness(float brightness) {
        mBrightness = Math.max(0f, Math.min(1f, brightness));
    }

    public float getBrightness() {
        return mBrightness;
    }

    /** Picture sharpening level 0..100 (kept for the renderer). */
    public void setSharpnessLevel(int level) {
        mSharpnessLevel = level;
    }

    public int getSharpnessLevel() {
        return mSharpnessLevel;
    }

    /** Side-by-side 3D picture (kept for the renderer). */
    public void switchTo3DMode(boolean is3DMode) {
        m3DMode = is3DMode;
    }

    public boolean is3DMode() {
        return m3DMode;
    }

    /** The view as it is drawn now. */
    public android.graphics.Bitmap getScreenSnapShot() {
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        // View.draw does not capture what a SurfaceView shows, so in this stub the bitmap holds
        // the view's own drawing and no video frame.
        draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Starts recording the playing media to the path; stopRecording writes it there.
     */
    public void startRecording(String path) {
        mRecordPath = path;
    }

    public boolean getRecordState() {
        return mRecordPath != null;
    }

    /** Writes what is playing to the recording path; false when nothing could be written. */
    public boolean stopRecording() {
        String path = mRecordPath;
        mRecordPath = null;
        return path != null && mPlayer != null && mPlayer.copyMediaTo(path);
    }

    public MGMediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    public void setScaleMode(MGScaleMode mode) {
        mScaleMode = mode;
        // No onMeasure or onLayout here reads the mode, so in this stub the surface always fills
        // the view whatever scale mode is set.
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
