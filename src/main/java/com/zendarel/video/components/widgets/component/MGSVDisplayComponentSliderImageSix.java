/*
 * Horizontal strip of posters. It gives the shared strip a column count of 0, the vertical image
 * flag and the series four item layout.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

/**
 * Horizontal strip of posters (slider style 06).
 */
public class MGSVDisplayComponentSliderImageSix extends MGSVDisplayComponentContentStrip {

    public MGSVDisplayComponentSliderImageSix(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context, componentBean, R.layout.mgsv_new_series_four_item, 0, true);
    }
}
