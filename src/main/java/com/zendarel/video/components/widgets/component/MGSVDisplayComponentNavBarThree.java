package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

/**
 * Quick navigation (nav bar style 03): a grid of entries, four per row.
 */
public class MGSVDisplayComponentNavBarThree extends MGSVDisplayComponentContentStrip {

    public MGSVDisplayComponentNavBarThree(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context, componentBean, R.layout.mgsv_display_nav_icon_item, 4, false);
    }
}
