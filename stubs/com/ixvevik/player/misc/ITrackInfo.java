/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): one media
 * track as the engine reports it.
 */
package com.ixvevik.player.misc;

public interface ITrackInfo {
    int TRACK_TYPE_VIDEO = 1;
    int TRACK_TYPE_AUDIO = 2;
    int TRACK_TYPE_TIMEDTEXT = 3;

    int getTrackType();

    String getCodecName();

    /** "widthxheight", "" for non-video tracks. */
    String getVideoResolution();

    String getVideoFrameRate();

    int getAudioChannels();

    int getAudioSampleRate();
}
