/*
 * Holds the parsed online configuration as plain fields: the statistics and ad parts as nested
 * beans, and the two player time limits.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * The SDK online configuration (config server getConfigInfo).
 */
public class MGSVConfigBean {
    /**
     * Both nested beans stay null until set, as nothing here gives them a default.
     */
    private MGSVSqmBean sqmBean;
    private MGSVAdBean adBean;
    /** Loading and buffering time limits of the player, in ms; 0 waits forever. */
    private int loadingTimeout;
    /**
     * Defaults to 0, like loadingTimeout, so either limit is off until configured.
     */
    private int bufferingTimeout;

    public MGSVSqmBean getSqmBean() {
        return sqmBean;
    }

    public void setSqmBean(MGSVSqmBean sqmBean) {
        this.sqmBean = sqmBean;
    }

    public MGSVAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(MGSVAdBean adBean) {
        this.adBean = adBean;
    }

    public int getLoadingTimeout() {
        return loadingTimeout;
    }

    public void setLoadingTimeout(int loadingTimeout) {
        this.loadingTimeout = loadingTimeout;
    }

    public int getBufferingTimeout() {
        return bufferingTimeout;
    }

    public void setBufferingTimeout(int bufferingTimeout) {
        this.bufferingTimeout = bufferingTimeout;
    }
}
