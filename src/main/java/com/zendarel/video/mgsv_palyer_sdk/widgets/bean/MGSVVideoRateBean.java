/*
 * Serializable holder for one media quality of a program. The int fields default to 0 and the
 * booleans to false, so a bean built without setters reports no authorisation needed and not
 * current. Values are stored exactly as set, with no range checks.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

import java.io.Serializable;

/**
 * One quality (rate) of a program's media: its play URL and how it is described and charged.
 */
public class MGSVVideoRateBean implements Serializable {
    private int codeRate;
    private int mediaType;
    private int usageCode;
    private int rateType;
    private String rateDesc;
    private String url;
    /**
     * Kept as display text rather than a byte count, so it can't be summed or compared numerically
     * without parsing.
     */
    private String mediaSize;
    private boolean needAuth;
    private boolean videoCurrentRate;

    public int getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(int codeRate) {
        this.codeRate = codeRate;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getUsageCode() {
        return usageCode;
    }

    public void setUsageCode(int usageCode) {
        this.usageCode = usageCode;
    }

    public int getRateType() {
        return rateType;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public String getRateDesc() {
        return rateDesc;
    }

    public void setRateDesc(String rateDesc) {
        this.rateDesc = rateDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    /** True for the quality now playing. */
    public boolean isVideoCurrentRate() {
        return videoCurrentRate;
    }

    /**
     * Setting this on one rate leaves the flag on every other rate untouched; the caller must
     * clear the old current rate itself.
     */
    public void setVideoCurrentRate(boolean videoCurrentRate) {
        this.videoCurrentRate = videoCurrentRate;
    }
}
