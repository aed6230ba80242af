/*
 * Quality picker that builds one text row per rate into the layout's rate list, tagging each row
 * with its rate bean and using this view as click listener. setData rebuilds the rows, while
 * setCurrentRate only recolours them; both end in updateSelection. A tap on a row passes its bean
 * and the row to the registered callback.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Quality picker: one row per rate of the program, the playing one highlighted. A tap reports the
 * row's rate and view.
 */
public class MGSVRatePopView extends MGSVBaseLinearLayout {
    /**
     * Rows in list order, kept so the selection can be recoloured without rebuilding.
     */
    private final List<TextView> mRows = new ArrayList<>();
    private List<MGSVVideoRateBean> mRates = new ArrayList<>();
    private MGSVVideoRateBean mCurrentRate;
    private IMGSVViewClickCallbackInterface mCallback;

    public MGSVRatePopView(Context context) {
        super(context);
    }

    public MGSVRatePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGSVRatePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_rate_popup;
    }

    public void setData(MGSVVideoRateBean currentRate, List<MGSVVideoRateBean> rates) {
        mCurrentRate = currentRate;
        // A null list becomes empty; otherwise the given list itself is kept.
        mRates = rates == null ? new ArrayList<MGSVVideoRateBean>() : rates;
        LinearLayout list = (LinearLayout) bindView(R.id.rate_list);
        // Old rows are removed from both the layout and mRows, so a second setData does not
        // duplicate them.
        list.removeAllViews();
        mRows.clear();
        for (MGSVVideoRateBean rate : mRates) {
            TextView row = new TextView(mBaseContext);
            row.setText(rate.getRateDesc());
            row.setGravity(Gravity.CENTER);
            int pad = MGSVViewDisplayUtil.dp2px(mAppContext, 10);
            row.setPadding(pad, pad, pad, pad);
            // The tag carries the rate to updateSelection and onClick.
            row.setTag(rate);
            row.setOnClickListener(this);
            list.addView(row);
            mRows.add(row);
        }
        updateSelection();
    }

    public void setCurrentRate(MGSVVideoRateBean currentRate) {
        mCurrentRate = currentRate;
        updateSelection();
    }

    private void updateSelection() {
        for (TextView row : mRows) {
            MGSVVideoRateBean rate = (MGSVVideoRateBean) row.getTag();
            // Rows match on code rate, so every row sharing the current rate's code is
            // highlighted; with no current rate, none is.
            boolean selected = mCurrentRate != null && mCurrentRate.getCodeRate() == rate.getCodeRate();
            row.setSelected(selected);
            row.setTextColor(getResources().getColor(selected ? R.color.mgsv_DBC18C : R.color.mgsv_FFFFFF));
        }
    }

    public void setDataCallBackInterface(IMGSVViewClickCallbackInterface callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // The tag check limits reports to rate rows.
        if (mCallback != null && v.getTag() instanceof MGSVVideoRateBean) {
            mCallback.onItemClick(v.getTag(), v);
        }
    }
}
