/*
 * Draws a horizontal row of oval dots, one per page, and highlights one of them. initView must
 * come first: it removes the old dots, adds new light ones and forgets the highlight. setCurrent
 * then lightens the dot marked before and darkens the new one, giving each a fresh oval drawable.
 */
package com.belrebex.component.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the current page's dot is dark.
 */
public class CommonHintView extends LinearLayout {

    private static final int FOCUS_COLOR = 0xFF888888;
    private static final int NORMAL_COLOR = 0xFFDDDDDD;

    /**
     * Index of the dark dot, or -1 while none is marked.
     */
    private int current = -1;

    public CommonHintView(Context context) {
        this(context, null);
    }

    public CommonHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Makes length dots placed left (0), in the middle (1) or right (2).
     */
    public void initView(int length, int gravity) {
        removeAllViews();
        current = -1;
        setGravity((gravity == 0 ? Gravity.START : gravity == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
        // 6dp in pixels; each dot is that square with half of it as margin on both sides, so dot
        // centres sit 12dp apart (at density 2: 12 px dots, 24 px apart).
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            dot.setBackground(dot(NORMAL_COLOR));
            addView(dot);
        }
    }

    public void setCurrent(int current) {
        if (this.current >= 0 && this.current < getChildCount()) {
            getChildAt(this.current).setBackground(dot(NORMAL_COLOR));
        }
        // An index outside the dots darkens nothing but is still stored, so the next call only
        // lightens a dot that exists.
        if (current >= 0 && current < getChildCount()) {
            getChildAt(current).setBackground(dot(FOCUS_COLOR));
        }
        this.current = current;
    }

    private static GradientDrawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
