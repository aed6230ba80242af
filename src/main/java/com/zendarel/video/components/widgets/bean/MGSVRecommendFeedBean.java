/*
 * A mutable bean for one recommend feed entry. It carries content fields, a picture set, the
 * uploader, a play count and a native ad reference. All fields are null until set and no setter
 * checks its input. Nothing here marks whether an entry is an ad or content.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

/**
 * An item of the recommend feed (or a native ad put into the feed); the play URL is fetched when it is first played.
 */
public class MGSVRecommendFeedBean {
    private String pID;
    private String name;
    /**
     * Duration and play count are strings, so formatting and sums are left to the reader.
     */
    private String duration;
    private String videoType;
    private String author;
    private MGSVDisplayCompDataPicBean pics;
    /**
     * url stays null until the play URL is fetched and set; the full play bean is kept in the next
     * field.
     */
    private String url;
    private MGSVPlayUrlBean mgsvPlayUrlBean;
    /**
     * Holds the native ad data of this entry, if the entry is an ad.
     */
    private MIGUNativeAdDataRef miguNativeAdDataRef;
    private MGSVUserInfoBean userInfoBean;
    private String playTimes;

    public String getPID() {
        return pID;
    }

    public void setPID(String pID) {
        this.pID = pID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MGSVPlayUrlBean getMgsvPlayUrlBean() {
        return mgsvPlayUrlBean;
    }

    public void setMgsvPlayUrlBean(MGSVPlayUrlBean mgsvPlayUrlBean) {
        this.mgsvPlayUrlBean = mgsvPlayUrlBean;
    }

    public MIGUNativeAdDataRef getMiguNativeAdDataRef() {
        return miguNativeAdDataRef;
    }

    public void setMiguNativeAdDataRef(MIGUNativeAdDataRef miguNativeAdDataRef) {
        this.miguNativeAdDataRef = miguNativeAdDataRef;
    }

    public MGSVUserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(MGSVUserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }
}
