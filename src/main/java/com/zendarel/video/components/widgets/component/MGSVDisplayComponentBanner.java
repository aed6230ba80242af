/*
 * Shows a swipeable carousel built from a display component bean, with an optional background
 * image or color behind it. setData converts each data item into an MGSVBannerBean, replaces the
 * shared list and hands it to XBanner. initBanner then installs the click handler and the per-page
 * binder that sizes the image and fills tag, title and description. Clicks are resolved by
 * position against the bean stored in setData, so the list order must match the bean's data order.
 * setBackgroundData touches only the background views.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVBannerBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.xbanner.XBanner;
import com.zendarel.video.components.xbanner.transformers.Transformer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MGSVDisplayComponentBanner extends MGSVBaseLinearLayout implements View.OnClickListener {

    private Context mContext;
    private XBanner mBanner;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    //轮播图的数据源
    ArrayList<MGSVBannerBean> list = new ArrayList<>();
    private int screenWidth;
    private String myStyle;
    private ImageView imgBgPic; //背景图
    private RelativeLayout rlBannerLayout; //轮播图布局
    private int screenHeight;
    private int widgetWidth;
    private int widgetHeight;

    public MGSVDisplayComponentBanner(Context context, String style) {
        super(context);
        mContext = context;
        myStyle = style;
        // Short and long display edges taken through min and max, so both values hold in either
        // orientation.
        screenWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        widgetWidth = myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02) ? screenWidth - MGSVViewDisplayUtil.dp2px(mContext,20) * 2 -20 : screenWidth;
        widgetHeight = widgetWidth * 330 / 706 ;
        if (myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
            widgetHeight += 20;
        }
        init();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_banner;
    }

    private void init() {
        mBanner = (XBanner) bindView(R.id.mgsv_display_banner);
        rlBannerLayout = (RelativeLayout) bindView(R.id.mgsv_display_ll_layout);
        imgBgPic = (ImageView) bindView(R.id.mgsv_display_bg_pic);
        // 宽度铺满，高度按 16:9 计算
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MGSVViewDisplayUtil.getScreenWidth(getContext())*9/16);
        mBanner.setLayoutParams(linearParams);
        mBanner.setPageTransformer(Transformer.Default); //Transformer.Default 设置切换动画
    }

    /**
     * Acts only when the switch is exactly "1". A non-empty image URL wins and is shown at full
     * screen width with a 16:9 height, e.g. 1080 x 607. Otherwise a non-empty color string is
     * applied to the banner layout, and an unparsable color makes Color.parseColor throw, which is
     * caught and printed.
     */
    public void setBackgroundData(MGSVGroupItemComponentBean mgsvGroupItemBean) {
        if (mgsvGroupItemBean == null) {
            return;
        }
        try {
            if ("1".equals(mgsvGroupItemBean.getIsBgSwichOpen())) {
                if (!TextUtils.isEmpty(mgsvGroupItemBean.getBgImageUrl())) {
                    if (imgBgPic != null) {
                        MGSVGlideTools.setImageWithGlide(mContext, mgsvGroupItemBean.getBgImageUrl(), imgBgPic);
                        int imageWidth = MGSVViewDisplayUtil.getScreenWidth(getContext());
                        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth * 9 / 16);
                        imgBgPic.setLayoutParams(imgLayoutParams);
                    }
                } else if (!TextUtils.isEmpty(mgsvGroupItemBean.getBgPureColor())) {
                    if (rlBannerLayout != null) {
                        rlBannerLayout.setBackgroundColor(Color.parseColor(mgsvGroupItemBean.getBgPureColor()));
                    }
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public void setData(MGSVDisplayCompBean mgsvDisplayCompBean) {
        try {
            // A null bean or data list throws here and is caught below; an empty list returns
            // early and keeps whatever the banner already shows.
            List<MGSVDisplayCompDataBean> listdata = mgsvDisplayCompBean.getData();
            if (listdata.size() == 0) {
                return;
            }
            // Items are converted into a separate list first, and the shared list is swapped only
            // after every item has converted.
            ArrayList<MGSVBannerBean> newList = new ArrayList<>();
            for (int i = 0; i < listdata.size(); i++) {
                MGSVBannerBean dataBean = new MGSVBannerBean();
                MGSVDisplayCompDataBean mgsvDisplayCompDataBean = listdata.get(i);
                // An item with null pics throws, which aborts the whole update and leaves the
                // previous items in place.
                dataBean.setUrl(mgsvDisplayCompDataBean.getPics().getGkResolution1());
                dataBean.setTipCode(mgsvDisplayCompDataBean.getTip_code());
                dataBean.setTipMsg(mgsvDisplayCompDataBean.getTip_msg());
                dataBean.setTitleName(mgsvDisplayCompDataBean.getName());
                dataBean.setDesc(mgsvDisplayCompDataBean.getTitle());
                newList.add(dataBean);
            }

            if (list.size() > 0) {
                list.clear();
            }
            list.addAll(newList);
            // Stored so the click handler can look up the data item at the clicked position, which
            // lines up because newList holds one entry per item in the same order.
            mMGSVDisplayCompBean = mgsvDisplayCompBean;

            // Auto-play is on only with two or more pages; a single page stays still.
            if (list.size() > 1) {
                mBanner.setAutoPlayAble(true);
            } else {
                mBanner.setAutoPlayAble(false);
            }

            //设置至图层剪裁，看到全屏效果
            mBanner.setIsClipChildrenMode(true);

            mBanner.setBannerData(R.layout.mgsv_display_component_banner_pic_and_text, list);
            // Runs on every setData, so the click and load callbacks are reinstalled each time as
            // new anonymous instances.
            initBanner(mBanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBanner(XBanner banner) {
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                try {
                    // Uses the bean saved by the latest setData, so the position maps to the same
                    // index of its data list.
                    MGSVRouterUtils.doAction(mContext, mMGSVDisplayCompBean.getData().get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView bannerImg = view.findViewById(R.id.banner_item_img);
                MGSVBannerBean dataBean = (MGSVBannerBean) model;
                MGSVGlideTools.seCornorImage(mContext, dataBean.getUrl(), 0, bannerImg, 25);

                // The page image is the short screen edge minus 20dp on each side, at a 16:9
                // ratio; if dp2px(20) is 60, a 1080 edge gives 960 x 540.
                int mWidth = screenWidth - MGSVViewDisplayUtil.dp2px(mContext, 20) * 2;
                int mHeight = mWidth * 9 / 16;
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
                bannerImg.setLayoutParams(linearParams);

                TextView vipText = view.findViewById(R.id.vip_tag);
                MGSVViewTools.setTag(vipText, dataBean.getTipCode(), dataBean.getTipMsg());

                TextView titleText = view.findViewById(R.id.title_text);
                titleText.setText(dataBean.getTitleName());

                TextView descText = view.findViewById(R.id.description_text);
                descText.setText(dataBean.getDesc());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
