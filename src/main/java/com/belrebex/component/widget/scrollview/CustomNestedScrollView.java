/*
 * Extends NestedScrollView so that a single listener, set with setOnScrollListener, hears of every
 * scroll change; it gets no offsets and must read the scroll position itself.
 */
package com.belrebex.component.widget.scrollview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView that tells one listener whenever its content scrolls.
 */
public class CustomNestedScrollView extends NestedScrollView {

    private OnScrollListener onScrollListener;

    public CustomNestedScrollView(Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first so the view's own scroll handling is done before the listener
        // is told; with no listener set the change goes unreported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll();
        }
    }

    public interface OnScrollListener {
        void onScroll();
    }
}
