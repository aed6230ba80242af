/*
 * Serializable holder of a content item's picture URLs: one horizontal and one vertical, each in
 * low and high resolution, plus one extra picture field. getImage picks the URL to show, and it
 * never crosses orientation and never returns null.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import android.text.TextUtils;

/**
 * Picture set of a content item: horizontal and vertical, each in low and high resolution.
 */
public class MGSVDisplayCompDataPicBean implements java.io.Serializable {
    private String lowResolutionH;
    private String lowResolutionV;
    private String highResolutionH;
    private String highResolutionV;
    /** The wide banner picture. */
    private String gkResolution1;

    /**
     * The wanted picture, falling back to the other resolution of the same orientation when it is
     * missing.
     */
    public String getImage(boolean isUseVerticalImage, boolean isUseHighImage) {
        String high = isUseVerticalImage ? highResolutionV : highResolutionH;
        String low = isUseVerticalImage ? lowResolutionV : lowResolutionH;
        String first = isUseHighImage ? high : low;
        String second = isUseHighImage ? low : high;
        // For vertical and high: if highResolutionV is empty and lowResolutionV is "v.jpg", the
        // result is "v.jpg"; if both are null, it is "". The fallback is returned even when it is
        // empty, and gkResolution1 is never considered.
        return !TextUtils.isEmpty(first) ? first : (second == null ? "" : second);
    }

    public String getGkResolution1() {
        return gkResolution1;
    }

    public void setGkResolution1(String gkResolution1) {
        this.gkResolution1 = gkResolution1;
    }

    public String getLowResolutionH() {
        return lowResolutionH;
    }

    public void setLowResolutionH(String lowResolutionH) {
        this.lowResolutionH = lowResolutionH;
    }

    public String getLowResolutionV() {
        return lowResolutionV;
    }

    public void setLowResolutionV(String lowResolutionV) {
        this.lowResolutionV = lowResolutionV;
    }

    public String getHighResolutionH() {
        return highResolutionH;
    }

    public void setHighResolutionH(String highResolutionH) {
        this.highResolutionH = highResolutionH;
    }

    public String getHighResolutionV() {
        return highResolutionV;
    }

    public void setHighResolutionV(String highResolutionV) {
        this.highResolutionV = highResolutionV;
    }
}
