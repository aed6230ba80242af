/*
 * Stand-in for the vendor player engine com.ixvevik.player (native renderer, served by no
 * registry): the player interface and its callbacks. The stand-in engine is MGMediaPlayer over
 * android.media.MediaPlayer.
 */
package com.ixvevik.player;

public interface IMGPlayer {
    /** Info: first frame shown (playback really started). */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    /** Info: a progressive quality switch finished. */
    int MEDIA_INFO_QUALITY_SWITCH_COMPLETE = 10301;

    /** Completion status: played to the end. */
    int COMPLETION_NORMAL = 0;
    /** Completion status: buffering did not end within the configured time. */
    int COMPLETION_BUFFERING_TIMEOUT = 1;
    /** Completion status: the media could not be loaded within the configured time. */
    int COMPLETION_LOADING_TIMEOUT = 2;

    enum MGChangeQualityMode {
        /** Switch at the next segment, keep playing meanwhile; ends with info 10301. */
        MG_SWITCH_PROGRESS,
        /** Reopen the new URL at the current position at once. */
        MG_SWITCH_INSTANT
    }

    interface OnPreparedListener {
        void onPrepared(IMGPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMGPlayer mp, int status);
    }

    interface OnErrorListener {
        boolean onError(IMGPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMGPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMGPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMGPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    void setDataSource(String path);

    String getDataSource();

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setVolume(float left, float right);

    void playQuality(String url, MGChangeQualityMode mode);
}
