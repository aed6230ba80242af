package com.belrebex.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * The "like" (赞) key of the chat input bar, an icon-font glyph.
 */
public class ZanIconfont extends FontIcon {

    public ZanIconfont(Context context) {
        super(context);
    }

    public ZanIconfont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
