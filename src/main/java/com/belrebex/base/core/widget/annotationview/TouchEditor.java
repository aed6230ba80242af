package com.belrebex.base.core.widget.annotationview;

import android.graphics.PointF;
import android.view.ViewConfiguration;

import com.belrebex.base.core.util.AppUtils;

/**
 * Base of the editors that move marks by touch: where and when the finger went down, where it was
 * last, and whether the gesture is still a tap.
 */
public abstract class TouchEditor {

    /** How far (px) a finger may move before a touch counts as a drag. */
    public static final int DRAG_THRESHOLD = AppUtils.dp2px(8);

    protected PointF downPoint;
    protected PointF lastPoint;
    protected long downTime;

    /** True while the finger is near where it went down and not held for a long press. */
    protected boolean isClick(PointF pos) {
        if (downPoint == null) {
            return false;
        }
        return GestureMath.distance(downPoint, pos) < DRAG_THRESHOLD
                && System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout();
    }
}
