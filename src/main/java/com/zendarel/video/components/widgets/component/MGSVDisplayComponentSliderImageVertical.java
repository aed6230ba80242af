/*
 * Shows a horizontally scrolling list of slider images with one of several headers, chosen by the
 * section's style. STYLE_SLIDER_IMG_04 shows only a background image behind the list. Styles 01
 * and 02 drop that background as well and give the list side margins. Style 03 shows a large image
 * with a title, subtitle and description taken from the slider extra data. The constructor does
 * this setup and then attaches the adapter to mSeriesFourRecyclerView. setData passes items to the
 * adapter afterwards, and item taps are routed through MGSVRouterUtils.doAction using the tapped
 * view's tag.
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
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderImageVerticalAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * 轮播图片 纵向
 */

public class MGSVDisplayComponentSliderImageVertical extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener{
    private RecyclerView mSeriesFourRecyclerView;
    private RecyclerView mSeriesThreeRecyclerView;
    private ImageView mNewSeriesThreeBigImage;
    private TextView mNewSeriesThreeTitleText;
    private MGSVDisplayComponentSliderImageVerticalAdapter mNewSeriesFourSectionAdapter;
    private TextView mNewSeriesDescribeText;
    private TextView mNewSeriesStarName;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private ImageView mSeriesFourBg;
    private View mNewSeriesTextLayout;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private MGSVGroupItemComponentBean mNewSeriesSectionBean;
    private RelativeLayout mNewSeriesRecyclerLayout;

    public MGSVDisplayComponentSliderImageVertical(Context context, MGSVGroupItemComponentBean section , MGSVGroupItemComponentExtraDataSliderBean extraData) {
        super(context);

        setNewSeriesData(section,extraData);
    }

    private void setNewSeriesData(MGSVGroupItemComponentBean section , MGSVGroupItemComponentExtraDataSliderBean extraDataSliderBean) {
        // A null section leaves every view unbound and the adapter null, so setData returns early
        // and nothing is shown.
        if (section == null) {
            return;
        }
        mGroupItemComponentBean = section;
        mSeriesFourRecyclerView = (RecyclerView) bindView(R.id.new_series_four_recycler_view);
        mSeriesFourBg = (ImageView) bindView(R.id.new_series_four_bg);
        mNewSeriesTextLayout = bindView(R.id.new_series_text_layout);
        mSeriesThreeRecyclerView = (RecyclerView) bindView(R.id.new_series_seven_recycler_view);
        mNewSeriesThreeBigImage = (ImageView) bindView(R.id.new_series_three_big_image);
        mNewSeriesThreeTitleText = (TextView) bindView(R.id.new_series_three_title_text);
        mNewSeriesDescribeText = (TextView) bindView(R.id.new_series_describe_text);
        mNewSeriesStarName = (TextView) bindView(R.id.new_series_three_starname_text);
        mNewSeriesRecyclerLayout = (RelativeLayout) bindView(R.id.new_series_recycler_layout);

//        设置相关参数
        if (MGSVDisplayKey.STYLE_SLIDER_IMG_04.equals(section.getCompStyle()) || MGSVDisplayKey.STYLE_SLIDER_IMG_01.equals(section.getCompStyle())|| MGSVDisplayKey.STYLE_SLIDER_IMG_02.equals(section.getCompStyle())) {
            mNewSeriesThreeBigImage.setVisibility(View.GONE);
            mNewSeriesThreeTitleText.setVisibility(View.GONE);
            mNewSeriesTextLayout.setVisibility(View.GONE);
            mSeriesFourBg.setVisibility(View.VISIBLE);
//            并为当前区域设置背景图
            if (extraDataSliderBean != null && extraDataSliderBean.getBackgroundImg() != null) {
                MGSVGlideTools.setImageWithGlide(mAppContext,extraDataSliderBean.getBackgroundImg(),mSeriesFourBg);
            }
            // Styles 01 and 02 undo part of the shared setup: the background view becomes GONE
            // again. For example, style 01 sets it VISIBLE and then GONE, so only style 04 ends up
            // showing it.
            if (MGSVDisplayKey.STYLE_SLIDER_IMG_01.equals(section.getCompStyle())||MGSVDisplayKey.STYLE_SLIDER_IMG_02.equals(section.getCompStyle())){
                mSeriesFourBg.setVisibility(View.GONE);
                mNewSeriesThreeBigImage.setVisibility(View.GONE);
                mNewSeriesTextLayout.setVisibility(View.GONE);
                // Resource id 0 clears the list container's background drawable. The cast that
                // follows requires the container's parent to be a LinearLayout.
                mNewSeriesRecyclerLayout.setBackgroundResource(0);
                LinearLayout.LayoutParams linearlayoutParams = (LinearLayout.LayoutParams) mNewSeriesRecyclerLayout.getLayoutParams();
                // Sets left and right margins of the mgsv_10 dimension, with zero top and bottom.
                linearlayoutParams.setMargins((int) getResources().getDimension(R.dimen.mgsv_10),0, (int) getResources().getDimension(R.dimen.mgsv_10),0);
                mNewSeriesRecyclerLayout.setLayoutParams(linearlayoutParams);
            }
        } else if (MGSVDisplayKey.STYLE_SLIDER_IMG_03.equals(section.getCompStyle())) {
            // For style 03 with null extra data, no visibility is changed, so the views keep their
            // states from the layout XML.
            if (extraDataSliderBean != null) {
                mNewSeriesThreeBigImage.setVisibility(View.VISIBLE);
                mNewSeriesThreeTitleText.setVisibility(View.VISIBLE);
                mNewSeriesTextLayout.setVisibility(View.VISIBLE);
                mSeriesFourBg.setVisibility(View.GONE);
                // The extra data's background image goes into the big image here, not into the
                // section background, which is hidden.
                MGSVGlideTools.setImageWithGlide(mAppContext, extraDataSliderBean.getBackgroundImg(), mNewSeriesThreeBigImage);
                mNewSeriesThreeTitleText.setText(extraDataSliderBean.getTitle());
                mNewSeriesStarName.setText(extraDataSliderBean.getSubTitle());
                mNewSeriesDescribeText.setText(extraDataSliderBean.getDisplayText());
            }
        }
        mNewSeriesSectionBean = section;
        //设置适配器
        mNewSeriesFourSectionAdapter = new MGSVDisplayComponentSliderImageVerticalAdapter(mAppContext, R.layout.mgsv_new_series_four_item, this, section.getDisplayCount(),true, false,extraDataSliderBean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAppContext, LinearLayoutManager.HORIZONTAL, false);
        mSeriesFourRecyclerView.setLayoutManager(layoutManager);
        mSeriesFourRecyclerView.setAdapter(mNewSeriesFourSectionAdapter);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_new_series_four_section;
    }
    @Override
    public void onItemLongClickListener(View view, int i) {

    }

    @Override
    public void onItemClickListener(View view, int i) {
        // A view without a tag has no bean and is ignored. A tagged view sends its bean to the
        // router.
        MGSVDisplayCompDataBean compDataBean = (MGSVDisplayCompDataBean) view.getTag();
        if (null != compDataBean) {
            MGSVRouterUtils.doAction(mBaseContext,compDataBean);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setData(MGSVDisplayCompBean compBean){
        // The bean is stored before the null checks. The style is passed so the adapter can vary
        // how items look for each style.
        mMGSVDisplayCompBean = compBean;
        if(mMGSVDisplayCompBean == null || mGroupItemComponentBean == null) return;

        mNewSeriesFourSectionAdapter.updateItems(mMGSVDisplayCompBean.getData(),mGroupItemComponentBean.getCompStyle());
    }
}
