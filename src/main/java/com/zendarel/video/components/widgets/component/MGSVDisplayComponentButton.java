/*
 * Shows a row of at most two buttons taken from a component's extra data. setData reads the
 * buttons list and binds entries 0 and 1 to the two laid-out views. A missing list, a short list
 * or a null entry hides the matching view. Each shown view takes its button bean as tag and the
 * listener given to the constructor, so the owner decides what a tap does by reading the tag.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataButtonBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.List;

/**
 * Button row component: up to two buttons from the component's extra data. Each button carries
 * its button bean as tag; taps go to the listener given (the list row).
 */
public class MGSVDisplayComponentButton extends MGSVBaseLinearLayout {
    private final OnClickListener mListener;

    public MGSVDisplayComponentButton(Context context, OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_button;
    }

    public void setData(MGSVGroupItemComponentExtraDataBean extraData) {
        List<MGSVGroupItemComponentExtraDataButtonBean> buttons = extraData == null ? null : extraData.getButtons();
        bindButton((TextView) bindView(R.id.button1), buttons, 0);
        bindButton((TextView) bindView(R.id.button2), buttons, 1);
    }

    /**
     * Runs once per view on every setData call, so a view hidden earlier is shown again when data
     * arrives. For example, a one-button list shows button1 and hides button2.
     */
    private void bindButton(TextView view, List<MGSVGroupItemComponentExtraDataButtonBean> buttons, int index) {
        if (buttons == null || buttons.size() <= index || buttons.get(index) == null) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        view.setText(buttons.get(index).getTitle());
        view.setTag(buttons.get(index));
        view.setOnClickListener(mListener);
    }

    @Override
    public void onClick(View v) {
    }
}
