/*
 * Horizontal strip of wide pictures. It gives the shared strip a column count of 0, the
 * non-vertical image flag and the series seven item layout.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

/**
 * Horizontal strip of wide pictures (slider style 05).
 */
public class MGSVDisplayComponentSliderImageFive extends MGSVDisplayComponentContentStrip {

    public MGSVDisplayComponentSliderImageFive(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context, componentBean, R.layout.mgsv_new_series_seven_item, 0, false);
    }
}
