/*
 * Holds one display item of a content component as plain fields with getters and setters and no
 * validation. Every field but fitArea starts unset (null, or 0 for mediaSize). fitArea starts as
 * an empty list that addFitArea appends to, and addFitArea recreates it if a setter cleared it to
 * null. In the list adapter, pics supplies the cover image and detail the row text.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据Bean
 */

public class MGSVDisplayCompDataBean {

    private String name;
    /**
     * The list adapter reads the cover image address from this via getImage and dereferences it
     * without a null check.
     */
    private MGSVDisplayCompDataPicBean pics;// 媒资图片地址
    private String title;
    private String programType;
    private String pID;
    private String publishTime;// 发布时间
    private String updateTimeDesc;// 更新时间描述
    private String action;
    private String score;
    private String auth;
    private String assetID;
    /**
     * Shown as the row text by the list adapter.
     */
    private String detail;
    private String videoType;
    /**
     * Unlike the string fields, this defaults to 0 rather than null when never set.
     */
    private int mediaSize;
    private String tip_code;
    private String tip_msg;
    private String subTitle;

    /**
     * Starts as an empty list, so getFitArea returns a non-null list until setFitArea is given
     * null.
     */
    private List<String> fitArea = new ArrayList<>();
    private String duration;
    private String vomsID;
    private String updateEP;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUpdateEP() {
        return updateEP;
    }

    public void setUpdateEP(String updateEP) {
        this.updateEP = updateEP;
    }

    public String getVomsID() {
        return vomsID;
    }

    public void setVomsID(String vomsID) {
        this.vomsID = vomsID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUpdateTimeDesc() {
        return updateTimeDesc;
    }

    public void setUpdateTimeDesc(String updateTimeDesc) {
        this.updateTimeDesc = updateTimeDesc;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(int mediaSize) {
        this.mediaSize = mediaSize;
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

    /**
     * Returns the held list itself, so changes the caller makes to it show up in this bean; this
     * may be null after setFitArea(null).
     */
    public List<String> getFitArea() {
        return fitArea;
    }

    /**
     * Stores the reference given, null included; no copy is made, so the caller and the bean share
     * one list.
     */
    public void setFitArea(List<String> fitArea) {
        this.fitArea = fitArea;
    }

    /**
     * Recreates the list when it is null, so appending works even after setFitArea(null);
     * duplicates and null entries are appended as given.
     */
    public void addFitArea(String area) {
        if (this.fitArea == null) {
            this.fitArea = new ArrayList<String>();
        }

        this.fitArea.add(area);
    }
}
