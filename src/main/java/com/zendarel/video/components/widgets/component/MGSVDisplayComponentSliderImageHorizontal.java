/*
 * Shows a section of slider images that scrolls horizontally, in the layout returned by
 * getResLayoutId. The constructor binds the views and changes the background or left margin by the
 * section's style. It then attaches an adapter and a horizontal LinearLayoutManager to the
 * RecyclerView. setData later passes the item list and the style to that adapter. Item taps come
 * back through onItemClickListener, which reads the bean from the tapped view's tag and passes it
 * to MGSVRouterUtils.doAction.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderImageHorizontalAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * 轮播图片横向
 */
public class MGSVDisplayComponentSliderImageHorizontal extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private RecyclerView mSeriesSevenRecyclerView;
    private MGSVDisplayComponentSliderImageHorizontalAdapter mNewSeriesSevenSectionAdapter;
    private ImageView mNewSeriesSevenBg;
    private TextView mNewSeriesHorizontalGroupName;
    private LinearLayout mSeriesSevenRecyclerLayout;
    private LinearLayout mSeriesRecyclerViewLayout;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private MGSVGroupItemComponentBean mNewSeriesSectionBean;

    public MGSVDisplayComponentSliderImageHorizontal(Context context, MGSVGroupItemComponentBean section, MGSVGroupItemComponentExtraDataSliderBean extraData) {
        super(context);

        setNewSeriesData(section, extraData);
    }

    /**
     * A null section returns before any view is bound, so every field stays null. setData then
     * does nothing, because mGroupItemComponentBean is still null.
     */
    private void setNewSeriesData(MGSVGroupItemComponentBean section, MGSVGroupItemComponentExtraDataSliderBean extraDataSliderBean) {
        if (section == null) {
            return;
        }
        mGroupItemComponentBean = section;
        mNewSeriesSectionBean = section;
        mSeriesSevenRecyclerView = (RecyclerView) bindView(R.id.new_series_seven_recycler_view);
        mSeriesRecyclerViewLayout = (LinearLayout) bindView(R.id.new_series_recycle_view_layout);
        mNewSeriesSevenBg = (ImageView) bindView(R.id.new_series_seven_bg);

//        设置背景
        if (MGSVDisplayKey.STYLE_SLIDER_IMG_07.equals(section.getCompStyle())) {
            // For STYLE_SLIDER_IMG_07, Glide loads the background image from the extra data into
            // the background view. Styles other than 07 and 08 keep whatever background the layout
            // defines.
            MGSVGlideTools.setImageWithGlide(mAppContext, extraDataSliderBean.getBackgroundImg(), mNewSeriesSevenBg);
        } else if(MGSVDisplayKey.STYLE_SLIDER_IMG_08.equals(section.getCompStyle())){
            // For STYLE_SLIDER_IMG_08 the background is hidden and the list is shifted right by
            // the mgsv_20 dimension. The cast requires the list layout's parent to be a
            // RelativeLayout.
            mNewSeriesSevenBg.setVisibility(View.GONE);
            RelativeLayout.LayoutParams linearlayoutParams = (RelativeLayout.LayoutParams) mSeriesRecyclerViewLayout.getLayoutParams();
            linearlayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.mgsv_20);
            mSeriesRecyclerViewLayout.setLayoutParams(linearlayoutParams);
        }

        // The adapter gets this view as its item click listener, the section's display count as
        // its item limit, and the slider extra data. The vertical variant passes true for the
        // first boolean, while this one passes false.
        mNewSeriesSevenSectionAdapter = new MGSVDisplayComponentSliderImageHorizontalAdapter(mAppContext, R.layout.mgsv_new_series_seven_item, this, section.getDisplayCount(), false, false, extraDataSliderBean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAppContext, LinearLayoutManager.HORIZONTAL, false);
        mSeriesSevenRecyclerView.setLayoutManager(layoutManager);
        mSeriesSevenRecyclerView.setAdapter(mNewSeriesSevenSectionAdapter);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_new_series_seven_section;
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onItemLongClickListener(View view, int i) {

    }

    @Override
    public void onItemClickListener(View view, int i) {
        // The adapter is expected to store each item's MGSVDisplayCompDataBean as the item view's
        // tag. A view without a tag does nothing when tapped.
        MGSVDisplayCompDataBean compDataBean = (MGSVDisplayCompDataBean) view.getTag();
        if (null != compDataBean) {
            MGSVRouterUtils.doAction(mBaseContext,compDataBean);
        }
    }

    public void setData(MGSVDisplayCompBean compBean){
        // The bean is stored even when the method returns early. The style is passed along so the
        // adapter can lay out items per style.
        mMGSVDisplayCompBean = compBean;
        if(mMGSVDisplayCompBean == null || mGroupItemComponentBean == null) return;

        mNewSeriesSevenSectionAdapter.updateItems(mMGSVDisplayCompBean.getData(),mGroupItemComponentBean.getCompStyle());
    }
}
