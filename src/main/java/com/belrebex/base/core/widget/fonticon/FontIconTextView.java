/*
 * Builds its children in code: a FontIcon inside a FrameLayout, a small round dot layered over the
 * icon's top-end corner, and an optional label below. Styled attributes supply the glyph, its size
 * and colour, and the label text. Only the icon and the dot are kept as fields for later setters.
 */
package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * An icon glyph over a short label (attributes iconText, iconSize, iconColor, labelText), with a
 * red dot on the icon's corner that marks something new.
 */
public class FontIconTextView extends LinearLayout {

    private final FontIcon iconView;
    private final View dotView;

    public FontIconTextView(Context context) {
        this(context, null);
    }

    public FontIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts the dp defaults to pixels. For example, at a density of 2 the 22dp icon becomes
        // 44px and the 8dp dot becomes 16px.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontIconTextView);
        iconView = new FontIcon(context);
        iconView.setText(a.getString(R.styleable.FontIconTextView_iconText));
        // The unit is px because getDimension already returns pixels. The default is 22dp.
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.FontIconTextView_iconSize, 22 * density));
        iconView.setTextColor(a.getColor(R.styleable.FontIconTextView_iconColor, 0xFF333333));
        TextView labelView = new TextView(context);
        labelView.setText(a.getString(R.styleable.FontIconTextView_labelText));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // Recycled only after every attribute has been read, since the array must not be used
        // afterwards.
        a.recycle();

        FrameLayout iconFrame = new FrameLayout(context);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getResources().getColor(R.color.base_dot_red));
        dotView.setBackground(dot);
        // Stays hidden until showDot(true) is called.
        dotView.setVisibility(GONE);
        int dotSize = Math.round(8 * density);
        // FrameLayout draws its children in the order they are added, so the dot, added after the
        // icon, is drawn over it.
        iconFrame.addView(dotView, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A missing or empty labelText leaves the label out, so the view shows only the icon.
        if (labelView.length() > 0) {
            addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setIconTextColor(int color) {
        iconView.setTextColor(color);
    }

    public void showDot(boolean show) {
        dotView.setVisibility(show ? VISIBLE : GONE);
    }
}
