/*
 * Holds one row of the video list in three independent bean slots with plain getters and setters.
 * Nothing ties the slots together, so a row may carry a group item with its data, a recommend feed
 * item, or any mix of these, and readers must test each slot for null.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;

/**
 * One row of the video list: a group (layout and content) or a recommend feed item.
 */
public class MGSVWidgetItemDataBean {
    private MGSVGroupItemBean mMGSVGroupItemBean;
    private MGSVGroupDataBean mMGSVGroupDataBean;
    private MGSVRecommendFeedBean mMGSVRecommendFeedBean;

    public MGSVGroupItemBean getmMGSVGroupItemBean() {
        return mMGSVGroupItemBean;
    }

    public void setmMGSVGroupItemBean(MGSVGroupItemBean mMGSVGroupItemBean) {
        this.mMGSVGroupItemBean = mMGSVGroupItemBean;
    }

    public MGSVGroupDataBean getmMGSVGroupDataBean() {
        return mMGSVGroupDataBean;
    }

    public void setmMGSVGroupDataBean(MGSVGroupDataBean mMGSVGroupDataBean) {
        this.mMGSVGroupDataBean = mMGSVGroupDataBean;
    }

    public MGSVRecommendFeedBean getmMGSVRecommendFeedBean() {
        return mMGSVRecommendFeedBean;
    }

    public void setmMGSVRecommendFeedBean(MGSVRecommendFeedBean mMGSVRecommendFeedBean) {
        this.mMGSVRecommendFeedBean = mMGSVRecommendFeedBean;
    }
}
