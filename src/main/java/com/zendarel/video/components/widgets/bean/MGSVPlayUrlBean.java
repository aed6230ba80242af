/*
 * Holds the details of one playable media address as flat fields grouped by prefix: content, play
 * bill, url info and auth, plus a list of rate beans in mediaFiles. Values are set one by one
 * through setters and read back through getters that return them as stored. The exceptions are
 * getUrlInfo_urlType, which turns null or empty into an empty string, and getMediaFiles and
 * addMediaFile, which recreate the list when it is null. auth_logined has two getters that return
 * the same field.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒资地址的bean
 */
public class MGSVPlayUrlBean {

    /**
     * The int, long and boolean fields below default to 0 or false, so an unset value cannot be
     * told apart from a real 0 or false.
     */
    private int content_endValue;
    private int content_titleValue;
    private String content_prdPackageId;
    private String content_contId;
    private boolean content_needAuth;
    private String content_contName;
    private String playBill_sTime;
    private String playBill_playName;
    private String playBill_eTime;

    /**
     * Read through getUrlInfo_urlType, which never returns null.
     */
    private String urlInfo_urlType;
    private int urlInfo_usageCode;
    private int urlInfo_mediaType;
    private int urlInfo_rateType;
    /**
     * Held as a String here, unlike the int mediaSize of MGSVDisplayCompDataBean, so no numeric
     * parsing is done on it.
     */
    private String urlInfo_mediaSize;
    private int urlInfo_codeRate;
    private String urlInfo_rateDesc;
    private String urlInfo_url;
    private boolean urlInfo_needClothHat;

    private boolean auth_logined;
    private String auth_authResult;
    private String auth_member;
    private String auth_benefites;
    private long content_duration;

    /**
     * Starts empty; setMediaFiles may replace it with null, which the getter and addMediaFile both
     * repair by making a new empty list.
     */
    private List<MGSVVideoRateBean> mediaFiles = new ArrayList<>();
    private String content_productIds;
    private String content_contentLevel;

    public String getContent_contId() {
        return content_contId;
    }

    public void setContent_contId(String content_contId) {
        this.content_contId = content_contId;
    }

    public String getContent_contName() {
        return content_contName;
    }

    public void setContent_contName(String content_contName) {
        this.content_contName = content_contName;
    }

    public String getContent_prdPackageId() {
        return content_prdPackageId;
    }

    public void setContent_prdPackageId(String content_prdPackageId) {
        this.content_prdPackageId = content_prdPackageId;
    }

    public boolean isContent_needAuth() {
        return content_needAuth;
    }

    public void setContent_needAuth(boolean content_needAuth) {
        this.content_needAuth = content_needAuth;
    }

    public int getContent_titleValue() {
        return content_titleValue;
    }

    public void setContent_titleValue(int content_titleValue) {
        this.content_titleValue = content_titleValue;
    }

    public int getContent_endValue() {
        return content_endValue;
    }

    public void setContent_endValue(int content_endValue) {
        this.content_endValue = content_endValue;
    }


    public String getPlayBill_sTime() {
        return playBill_sTime;
    }

    public void setPlayBill_sTime(String playBill_sTime) {
        this.playBill_sTime = playBill_sTime;
    }

    public String getPlayBill_eTime() {
        return playBill_eTime;
    }

    public void setPlayBill_eTime(String playBill_eTime) {
        this.playBill_eTime = playBill_eTime;
    }

    public String getPlayBill_playName() {
        return playBill_playName;
    }

    public void setPlayBill_playName(String playBill_playName) {
        this.playBill_playName = playBill_playName;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both come back as "",
     * while a value such as " " is returned as stored because its length is 1.
     */
    public String getUrlInfo_urlType() {
        if (TextUtils.isEmpty(urlInfo_urlType)) {
            return "";
        }
        return urlInfo_urlType;
    }

    public void setUrlInfo_urlType(String urlInfo_urlType) {
        this.urlInfo_urlType = urlInfo_urlType;
    }

    public int getUrlInfo_usageCode() {
        return urlInfo_usageCode;
    }

    public void setUrlInfo_usageCode(int urlInfo_usageCode) {
        this.urlInfo_usageCode = urlInfo_usageCode;
    }

    public int getUrlInfo_mediaType() {
        return urlInfo_mediaType;
    }

    public void setUrlInfo_mediaType(int urlInfo_mediaType) {
        this.urlInfo_mediaType = urlInfo_mediaType;
    }

    public int getUrlInfo_rateType() {
        return urlInfo_rateType;
    }

    public void setUrlInfo_rateType(int urlInfo_rateType) {
        this.urlInfo_rateType = urlInfo_rateType;
    }

    public String getUrlInfo_mediaSize() {
        return urlInfo_mediaSize;
    }

    public void setUrlInfo_mediaSize(String urlInfo_mediaSize) {
        this.urlInfo_mediaSize = urlInfo_mediaSize;
    }

    public int getUrlInfo_codeRate() {
        return urlInfo_codeRate;
    }

    public void setUrlInfo_codeRate(int urlInfo_codeRate) {
        this.urlInfo_codeRate = urlInfo_codeRate;
    }

    public String getUrlInfo_rateDesc() {
        return urlInfo_rateDesc;
    }

    public void setUrlInfo_rateDesc(String urlInfo_rateDesc) {
        this.urlInfo_rateDesc = urlInfo_rateDesc;
    }

    /**
     * Unlike the url type, the url itself is returned as stored and may be null if never set.
     */
    public String getUrlInfo_url() {
        return urlInfo_url;
    }

    public void setUrlInfo_url(String urlInfo_url) {
        this.urlInfo_url = urlInfo_url;
    }

    public boolean isUrlInfo_needClothHat() {
        return urlInfo_needClothHat;
    }

    public void setUrlInfo_needClothHat(boolean urlInfo_needClothHat) {
        this.urlInfo_needClothHat = urlInfo_needClothHat;
    }

    /**
     * Returns the same field as isAuth_logined below; callers may use either name.
     */
    public boolean getAuth_logined() {
        return auth_logined;
    }

    public void setAuth_logined(boolean auth_logined) {
        this.auth_logined = auth_logined;
    }

    public String getAuth_authResult() {
        return auth_authResult;
    }

    public void setAuth_authResult(String auth_authResult) {
        this.auth_authResult = auth_authResult;
    }

    public String getAuth_member() {
        return auth_member;
    }

    public void setAuth_member(String auth_member) {
        this.auth_member = auth_member;
    }

    public String getAuth_benefites() {
        return auth_benefites;
    }

    public void setAuth_benefites(String auth_benefites) {
        this.auth_benefites = auth_benefites;
    }

    /**
     * Replaces a null list on demand so callers can iterate or add without a null check; the list
     * returned is the live one, so changes made through it reach this bean.
     */
    public List<MGSVVideoRateBean> getMediaFiles() {
        if (mediaFiles == null) {
            this.mediaFiles = new ArrayList<>();
        }
        return mediaFiles;
    }

    /**
     * Keeps the caller's list reference, null allowed; later adds through addMediaFile go into
     * that same list.
     */
    public void setMediaFiles(List<MGSVVideoRateBean> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    /**
     * The file is appended as given, null included, after any null list has been replaced.
     */
    public void addMediaFile(MGSVVideoRateBean file) {
        if (mediaFiles == null) {
            this.mediaFiles = new ArrayList<>();
        }

        this.mediaFiles.add(file);
    }

    /**
     * Kept as a long, while the other numeric content fields are ints.
     */
    public long getContent_duration() {
        return content_duration;
    }

    public void setContent_duration(long content_duration) {
        this.content_duration = content_duration;
    }

    public String getContent_productIds() {
        return content_productIds;
    }

    public void setContent_productIds(String content_productIds) {
        this.content_productIds = content_productIds;
    }

    public String getContent_contentLevel() {
        return content_contentLevel;
    }

    public void setContent_contentLevel(String content_contentLevel) {
        this.content_contentLevel = content_contentLevel;
    }

    /**
     * Second getter for auth_logined; it and getAuth_logined always return the same value.
     */
    public boolean isAuth_logined() {
        return auth_logined;
    }

}
