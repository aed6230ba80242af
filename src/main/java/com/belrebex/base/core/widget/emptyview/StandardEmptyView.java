/*
 * Inflates its layout into this vertical, centred LinearLayout and keeps the four child views
 * found by id, which the setters then fill in. Setting subtitle or button text also makes that
 * view visible, and the visibility setters can hide it again.
 */
package com.belrebex.base.core.widget.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * What a list shows when it has nothing: a picture, a title, an optional second line and an
 * optional main button.
 */
public class StandardEmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView mainButton;

    public StandardEmptyView(Context context) {
        this(context, null);
    }

    public StandardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.base_standard_empty_view, this, true);
        imageView = (ImageView) findViewById(R.id.base_empty_image);
        titleView = (TextView) findViewById(R.id.base_empty_title);
        subTitleView = (TextView) findViewById(R.id.base_empty_sub_title);
        mainButton = (TextView) findViewById(R.id.base_empty_main_button);
    }

    public void setImageRes(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setSubTitle(int resId) {
        subTitleView.setText(resId);
        // Showing the line here means callers need no separate visibility call. setSubTitleVisable
        // hides it again.
        subTitleView.setVisibility(VISIBLE);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setSubTitleVisable(int visibility) {
        subTitleView.setVisibility(visibility);
    }

    public void setMainButton(int resId) {
        mainButton.setText(resId);
        // The button is shown as soon as it has text. setMainButtonVisibility can hide it again.
        mainButton.setVisibility(VISIBLE);
    }

    public void setMainButtonVisibility(int visibility) {
        mainButton.setVisibility(visibility);
    }

    public void setMainButtonClickListener(View.OnClickListener listener) {
        mainButton.setOnClickListener(listener);
    }
}
