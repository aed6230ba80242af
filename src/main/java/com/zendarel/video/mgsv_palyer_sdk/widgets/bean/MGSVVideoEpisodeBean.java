/*
 * Serializable holder for one episode: five String fields and a selection flag, each read and
 * written through its getter and setter with no checks or defaults.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

import java.io.Serializable;

/**
 * One episode of a series in the episode picker.
 */
public class MGSVVideoEpisodeBean implements Serializable {
    private String pID;
    private String name;
    /**
     * Held as text, so any numeric ordering needs parsing by the caller; plain string order puts
     * "10" before "2".
     */
    private String index;
    private String tip_code;
    private String tip_msg;
    private String videoType;
    /**
     * Defaults to false; setting it on one episode does not clear the others, so keeping a single
     * selection is up to the caller.
     */
    private boolean selected;

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Episode number as shown ("1", "2" ...). */
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTip_code() {
        return tip_code;
    }

    public void setTip_code(String tip_code) {
        this.tip_code = tip_code;
    }

    public String getTip_msg() {
        return tip_msg;
    }

    public void setTip_msg(String tip_msg) {
        this.tip_msg = tip_msg;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
