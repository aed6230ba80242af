/*
 * Plain holder for the properties of the media being played, with a getter and setter for each:
 * program URL, type, video codec, resolution, frame rate and bitrate, audio codec, channel count
 * and sample rate. MediaInfoKey and MEDIA_INFO_KEY are defined alongside, but this class never
 * reads or writes a map itself. The setters store values with no validation or conversion.
 */
package com.ixvevik.player.sqm;

/**
 * 用于存储媒体信息
 */
public class MediaInfoData {
    public static final String MEDIA_INFO_KEY = "MGMediaInfo";
    /**
     * String fields start as empty strings and the two ints at 0, so getters return null only if a
     * setter was passed null.
     */
    private String programUrl = "";
    private String type = "";
    private String videoCodec = "";
    private String videoResolution = "";
    /**
     * Frame rate, resolution and bitrate are kept as text exactly as given, so no unit or format
     * is enforced.
     */
    private String videoFramerate = "";
    private String videoBitrate = "";
    private String audioCodec = "";
    /**
     * Channels and sample rate are ints with no range check, and 0 is also what an unset value
     * reads as.
     */
    private int audioChannels = 0;
    private int audioSampleRate = 0;

    /**
     * Each constant's key is identical to its name. The enum is protected, so only this package
     * and subclasses can use it.
     */
    protected enum MediaInfoKey {
        MG_MSG_PROGRAM_URL("MG_MSG_PROGRAM_URL"),
        MG_MSG_MEDIA_INFO_TYPE("MG_MSG_MEDIA_INFO_TYPE"),
        MG_MSG_MEDIA_INFO_VIDEO_CODEC ("MG_MSG_MEDIA_INFO_VIDEO_CODEC"),
        MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION ("MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION"),
        MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE ("MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE"),
        MG_MSG_MEDIA_INFO_VIDEO_BITRATE ("MG_MSG_MEDIA_INFO_VIDEO_BITRATE"),
        MG_MSG_MEDIA_INFO_AUDIO_CODEC ("MG_MSG_MEDIA_INFO_AUDIO_CODEC"),
        MG_MSG_MEDIA_INFO_AUDIO_CHANNELS ("MG_MSG_MEDIA_INFO_AUDIO_CHANNELS"),
        MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE ("MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE");

        private String key;

        MediaInfoKey(String key){
            this.key = key;
        }

        public String getKey(){
            return this.key;
        }
    }

    public MediaInfoData() {
    }

    public String getProgramUrl() {
        return programUrl;
    }

    public void setAudioChannels(int audioChannelsNum){
        audioChannels = audioChannelsNum;
    }

    /**
     * This setter is package-private, unlike the others, so only classes in this package can
     * change the program URL.
     */
    void setProgramUrl(String url ) {
        this.programUrl = url;
    }

    public String getType() {
        return type;
    }

    public void setAudioSampleRate(int sampleRate){
        audioSampleRate = sampleRate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getVideoFramerate() {
        return videoFramerate;
    }

    public void setVideoFramerate(String videoFramerate) {
        this.videoFramerate = videoFramerate;
    }

    public String getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(String videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

}
