/*
 * Holds one flag telling whether an ad is needed.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * 
 * @ClassName: MGSVAdBean 
 * @Package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm
 * @Description: 是否需要广告bean
 *
 */
public class MGSVAdBean {
    private boolean mIsNeedAd;//是否需要广告

    public boolean isNeedAd() {
        return mIsNeedAd;
    }

    public void setIsNeedAd(boolean mIsNeedAd) {
        this.mIsNeedAd = mIsNeedAd;
    }
}
