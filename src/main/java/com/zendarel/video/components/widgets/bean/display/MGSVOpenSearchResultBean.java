/*
 * A mutable bean for one search result: its name, router action, video type, asset id, program
 * type and picture set.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

/**
 * A search result: the content and its router action.
 */
public class MGSVOpenSearchResultBean {
    private String name;
    private String action;
    private String videoType;
    /**
     * The asset identifier, kept separate from the action string and not checked for emptiness
     * here.
     */
    private String assetID;
    private String programType;
    /**
     * The picture set may be null, so readers must check it before choosing a variant.
     */
    private MGSVDisplayCompDataPicBean pics;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }
}
