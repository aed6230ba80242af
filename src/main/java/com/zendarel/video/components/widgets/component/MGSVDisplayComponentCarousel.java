/*
 * Builds a carousel view that shows a list of display items as looping, auto-turning banner pages,
 * with a "current/total" page counter. The constructor sizes the widget from the screen's shorter
 * side and the style string, then init sets up the banner, the page-change listener and the click
 * listener. setData gives the item list to the banner, which asks the creator for one
 * LocalImageHolderView per page. Page changes redraw the counter through setSpanStr, and a page
 * click sends the item at that position to MGSVRouterUtils.doAction. The inset style
 * (STYLE_BIG_CAROUSEL_IMG_02) adds padding around the pager and items, passes an extra argument to
 * the image load and hides the counter.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.List;

/**
 * 描述  带banner轮播图的组件显示
 */

public class MGSVDisplayComponentCarousel extends MGSVBaseLinearLayout implements View.OnClickListener{
    private Context mContext;
    private ConvenientBanner mConvenientBanner;
    private TextView indicator;
    /**
     * Null until setData runs; both listeners check it before reading the item list.
     */
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private int screenHeight;
    private int screenWidth;
    private int widgetWidth;
    private int widgetHeight;
    private String myStyle;

    public MGSVDisplayComponentCarousel(Context context,String style) {
        super(context);
        mContext = context;
        myStyle = style;
        // The smaller display dimension is used as the width and the larger as the height, so the
        // sizes come out the same in either orientation.
        screenWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)){
            // For the inset style the width loses 20dp on each side plus 20 px; if dp2px(20) gives
            // 60 on a 1080 px screen, the width is 1080 - 120 - 20 = 940.
            widgetWidth = screenWidth - MGSVViewDisplayUtil.dp2px(mContext,20)*2-20;
        }else{
            widgetWidth = screenWidth;

        }
        // Keeps a 706:330 width-to-height ratio, multiplying before dividing so integer division
        // loses less; a 1080 px width gives 356400 / 706 = 504.
        widgetHeight = (widgetWidth * 330) / 706;
        if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)){
            // The extra 20 px equals the 10 px top and bottom padding that createView puts on each
            // inset-style page.
            widgetHeight += 20;
        }
        // init reads widgetHeight and myStyle, so it must run after both are set.
        init();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_carousel;
    }

    private void init(){
        mConvenientBanner = (ConvenientBanner)bindView(R.id.banner_view);
        // Only the height is fixed; the banner's width fills its parent.
        mConvenientBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,widgetHeight));
        //设置能否循环翻转
        mConvenientBanner.setCanLoop(true);
        // Turning starts here, before any pages exist; setData supplies the pages later.
        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT) //滚动圆点指示器
                .startTurning(5000);//设置轮播时间
        // Looks up the banner's inner ViewPager by id; the null check skips the padding if the
        // lookup finds nothing.
        ViewPager viewpager = (ViewPager) mConvenientBanner.findViewById(R.id.cbLoopViewPager);
        if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
            if (viewpager != null) {
                // 20dp side padding with clipToPadding off lets the edges of the neighbouring
                // pages show inside the padding.
                viewpager.setPadding(MGSVViewDisplayUtil.dp2px(mContext, 20), 0, MGSVViewDisplayUtil.dp2px(mContext, 20), 0);
                viewpager.setClipToPadding(false);
            }
        }
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if(null != mMGSVDisplayCompBean){
                    // i is zero-based, so selecting page index 2 of 5 items shows "3/5".
                    setSpanStr((i+1)+"/"+ mMGSVDisplayCompBean.getData().size(), indicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(null != mMGSVDisplayCompBean){
                    // position indexes the same list that setData passed to setPages.
                    MGSVRouterUtils.doAction(mContext,mMGSVDisplayCompBean.getData().get(position));
                }
            }
        });

        indicator = (TextView)bindView(R.id.indicator);
    }

    public void setData(MGSVDisplayCompBean data){
        this.mMGSVDisplayCompBean = data;
        List<MGSVDisplayCompDataBean> imageUrlList = this.mMGSVDisplayCompBean.getData();
        // The bean and its list must not be null. An empty list still stores the bean but sets no
        // pages and leaves the counter unchanged.
        if(imageUrlList.size() > 0) {
            // The creator returns a new holder on each call, so every page keeps its own view
            // references.
            mConvenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new LocalImageHolderView();
                }
            }, imageUrlList);
            // The counter starts at "1/n" because the banner begins on the first page.
            String indicatorStr = "1"+"/"+ imageUrlList.size();
            setSpanStr(indicatorStr, indicator);
        }
    }

    private void setSpanStr(String str, TextView view){
        // The span covers only the digits before '/': for "12/15" position is 2, so "12" is
        // coloured and set to 22dp (the true flag makes the size dip, not px).
        int position = str.split("/")[0].length();
        SpannableString spanStr = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.mgsv_BE9546));
        spanStr.setSpan(span, 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22,true);
        spanStr.setSpan(absoluteSizeSpan, 0,position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanStr);
        // The inset style hides the counter on every call, so it never shows in that style.
        if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)){
            view.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * A non-static inner class, so it reads the outer view's myStyle and mContext.
     */
    public class LocalImageHolderView  implements Holder<MGSVDisplayCompDataBean> {
        private ImageView image;
        private TextView vipTag;
        private TextView titleText;
        private TextView descriptionText;
        private ImageView coverImage;

        @Override
        public View createView(Context context) {
            // Inflated with no parent; the banner attaches the returned view itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.mgsv_display_component_carousel_item, null);
            if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
                // 10 px on every side, for the inset style only.
                itemView.setPadding(10, 10, 10, 10);
            }
            image = (ImageView) itemView.findViewById(R.id.image);
            vipTag = (TextView) itemView.findViewById(R.id.vip_tag);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            descriptionText = (TextView) itemView.findViewById(R.id.description_text);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);

            return itemView;
        }

        @Override
        public void UpdateUI(Context context, int position, MGSVDisplayCompDataBean data) {
            // The inset style passes an extra argument of 10 to the image load and hides the
            // title, description and cover. INVISIBLE keeps their layout space, and the text below
            // is still set.
            if(myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
                MGSVGlideTools.setImageWithGlide(mContext, data.getPics().getGkResolution1(), image,10);
                titleText.setVisibility(INVISIBLE);
                descriptionText.setVisibility(INVISIBLE);
                coverImage.setVisibility(INVISIBLE);
            }
            else
                MGSVGlideTools.setImageWithGlide(mContext, data.getPics().getGkResolution1(), image);
            titleText.setText(data.getName());
            descriptionText.setText(data.getTitle());
            // The tip code and message are passed to MGSVViewTools.setTag, which decides what
            // vipTag shows.
            MGSVViewTools.setTag(vipTag,data.getTip_code(),data.getTip_msg());
        }
    }
}
