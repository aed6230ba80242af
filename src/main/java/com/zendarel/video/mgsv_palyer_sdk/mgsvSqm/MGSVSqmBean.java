package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * Statistics part of the online configuration: whether events are reported, and which player
 * stage events (MGSqm.kSQM* bits) are collected.
 */
public class MGSVSqmBean {
    private boolean mEnableSqmSwitch;
    private int mSqmFlags;

    public boolean isEnableSqmSwitch() {
        return mEnableSqmSwitch;
    }

    public void setEnableSqmSwitch(boolean enableSqmSwitch) {
        this.mEnableSqmSwitch = enableSqmSwitch;
    }

    public int getSqmFlags() {
        return mSqmFlags;
    }

    public void setSqmFlags(int sqmFlags) {
        this.mSqmFlags = sqmFlags;
    }
}
