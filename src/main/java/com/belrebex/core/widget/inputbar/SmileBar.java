/*
 * Lays out one 48dp-wide, full-height icon per resource id given to setResIds. A tap on an icon
 * highlights it through setCurSelectedItem and then tells the listener its position. Calling
 * setCurSelectedItem directly changes the highlight without calling the listener. mCurPosition
 * keeps the last selected position.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrebex.base.core.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of sticker-group icons under the emoji panel: one icon per group, the selected one on a
 * grey background. Tapping an icon selects it and tells the listener its position.
 */
public class SmileBar extends LinearLayout {

    public interface OnSmileSelectListener {
        void onSmileGroupSelected(int position);
    }

    private final List<ImageView> icons = new ArrayList<>();
    private OnSmileSelectListener listener;
    /**
     * -1 means nothing is selected; setResIds resets it to this.
     */
    private int mCurPosition = -1;

    public SmileBar(Context context) {
        this(context, null);
    }

    public SmileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setResIds(List<Integer> resIds) {
        // Old icons are dropped from both the layout and the list, so an icon's index in icons
        // stays equal to its position from 0.
        removeAllViews();
        icons.clear();
        mCurPosition = -1;
        int size = AppUtils.dp2px(getContext(), 48f);
        for (int i = 0; i < resIds.size(); i++) {
            // Each click handler captures its own position.
            final int position = i;
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setImageResource(resIds.get(i));
            // The highlight is set before the listener runs, so a listener reading getmCurPosition
            // already sees the new position.
            icon.setOnClickListener(v -> {
                setCurSelectedItem(position);
                if (listener != null) {
                    listener.onSmileGroupSelected(position);
                }
            });
            addView(icon, new LayoutParams(size, LayoutParams.MATCH_PARENT));
            icons.add(icon);
        }
    }

    public void setSmileSelectListener(OnSmileSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The position is not range-checked: one outside the icons clears every highlight yet is still
     * stored.
     */
    public void setCurSelectedItem(int position) {
        mCurPosition = position;
        for (int i = 0; i < icons.size(); i++) {
            // 0 is transparent, clearing the grey from the icon selected before.
            icons.get(i).setBackgroundColor(i == position ? 0xFFE5E5E5 : 0);
        }
    }

    public int getmCurPosition() {
        return mCurPosition;
    }
}
