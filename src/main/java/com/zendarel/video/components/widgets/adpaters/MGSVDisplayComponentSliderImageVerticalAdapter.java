/*
 * A vertical-picture slider adapter that adds no behaviour of its own. It forwards every argument
 * to the horizontal adapter, so capping, binding and click handling are identical, and only the
 * layout id and flags passed in make it differ.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * Items of a vertical-picture slider; binds like the horizontal one with its own item layout.
 */
public class MGSVDisplayComponentSliderImageVerticalAdapter extends MGSVDisplayComponentSliderImageHorizontalAdapter {

    /**
     * Nothing is fixed here: vertical pictures appear only if the caller passes useVerticalImage
     * as true along with a matching item layout.
     */
    public MGSVDisplayComponentSliderImageVerticalAdapter(Context context, int layoutId,
                                                          MGSVBaseRecyclerViewHolder.onItemCommonClickListener listener,
                                                          int displayCount, boolean useVerticalImage,
                                                          boolean useHighImage,
                                                          MGSVGroupItemComponentExtraDataSliderBean sliderBean) {
        super(context, layoutId, listener, displayCount, useVerticalImage, useHighImage, sliderBean);
    }
}
