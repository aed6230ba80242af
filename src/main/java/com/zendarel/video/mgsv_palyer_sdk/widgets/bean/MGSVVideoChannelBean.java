/*
 * Plain holder for one live channel: every field is a String that starts null and is read or
 * written only through its getter and setter, with no checks, defaults or conversion.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 * One live channel: its name, program id, type and the program now on air.
 */
public class MGSVVideoChannelBean {
    private String name;
    private String pID;
    private String videoType;
    private String nowPlaying;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getNowPlaying() {
        return nowPlaying;
    }

    public void setNowPlaying(String nowPlaying) {
        this.nowPlaying = nowPlaying;
    }
}
