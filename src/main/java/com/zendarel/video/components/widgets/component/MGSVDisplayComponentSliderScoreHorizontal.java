/*
 * Shows match cards in a looping ConvenientBanner with a "current/total" page indicator. Each card
 * shows two teams' logos, names and scores, the start time, the round, and a status label:
 * reserve, live or replay. The status comes from comparing the start and end times with the
 * current time. The constructor sizes the banner from the screen's shorter side, and init binds
 * the banner and the indicator. setData supplies the pages and resets the indicator. The page
 * change listener then rewrites the indicator on each page change, using the size of dataList.
 * Tapping a card's status area sends that match bean to MGSVRouterUtils.doAction.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 横向比分轮播
 */
public class MGSVDisplayComponentSliderScoreHorizontal extends MGSVBaseLinearLayout implements View.OnClickListener{

    /**
     * The constructor's context. It is used for colour resources, for Glide loads and for routing
     * from the page holders.
     */
    private Context mContext;
    /**
     * Holds the last non-empty list passed to setData. The page indicator
     * reads its size.
     */
    List<MGSVGroupItemComponentExtraDataMatch> dataList;
    private TextView indicator;
    private ConvenientBanner mConvenientBanner;
    private String myStyle;
    private int screenWidth;
    private int widgetWidth;
    private int widgetHeight;
    private int screenHeight;

    public MGSVDisplayComponentSliderScoreHorizontal(Context context, String style) {
        super(context);

        this.mContext = context;
        myStyle = style;
        // Taking the min and max of width and height keeps the size the same in either
        // orientation. For example, a 1080x1920 screen gives screenWidth 1080 whether it is held
        // upright or sideways.
        screenWidth = Math.min(context.getResources().getDisplayMetrics().widthPixels,context.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(context.getResources().getDisplayMetrics().widthPixels,context.getResources().getDisplayMetrics().heightPixels);
        // The width is the short side, minus 20dp on each side, minus 230 px. If dp2px returns 60
        // for 20dp, then 1080 - 120 - 230 = 730. The height keeps a 706:330 ratio with integer
        // division: 730 * 330 / 706 = 341. Multiplying before dividing avoids losing precision to
        // truncation.
        widgetWidth = screenWidth - MGSVViewDisplayUtil.dp2px(mContext, 20.0F) * 2  -230;
        widgetHeight = widgetWidth * 330 / 706;
        init();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_score_horizontal_section;
    }

    @Override
    public void onClick(View v) {

    }

    private void init() {
        mConvenientBanner = (ConvenientBanner) bindView(R.id.mgsv_score_horizontal_convenientbanner);
        // The banner fills its parent's width and is fixed to widgetHeight. FrameLayout params are
        // used, so the parent is expected to be a FrameLayout.
        mConvenientBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,widgetHeight));

        View cbLoopViewPager = mConvenientBanner.findViewById(R.id.cbLoopViewPager);
        // Looks up the banner's inner ViewPager by its library id. When it is found,
        // setClipToPadding(false) lets pages draw into the pager's padding.
        ViewPager cbLoopViewPager1 = (ViewPager) mConvenientBanner.findViewById(R.id.cbLoopViewPager);
        if (cbLoopViewPager1 != null) {
            cbLoopViewPager1.setClipToPadding(false);
        }
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the page at position 2 of 5 shows "3/5". Before
                // setData supplies a list, dataList is null and the indicator is left alone.
                if(null != dataList){
                    setSpanStr((position +1)+"/"+dataList.size(),indicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The indicator is bound after the listener is registered. The listener only reads the
        // field when a page is selected, not at registration.
        indicator = (TextView) bindView(R.id.mgsv_score_horizontal_indicator);
    }

    public void setData(List<MGSVGroupItemComponentExtraDataMatch> urlList){
        // A null or empty list is ignored, so any earlier pages and dataList stay as they were.
        if(null != urlList && urlList.size() > 0){
            dataList = urlList;
            // The banner asks the creator for a new LocalImageHolderView for each page it builds.
            mConvenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new LocalImageHolderView();
                }
            }, dataList);
            // Resets the indicator to the first page, for example "1/3" for three matches.
            setSpanStr("1/"+dataList.size(),indicator);
            // Looping is turned on only when there is more than one page, so a single match does
            // not scroll around to itself.
            mConvenientBanner.setCanLoop(dataList.size() > 1);
        }
    }

    //设置 ViewPager显示的数字
    private void setSpanStr(String str,TextView view) {
        // index is the length of the text before the first slash. For "12/15" it is 2, so "12"
        // gets the colour and a size of 22dp, while "/15" keeps the TextView's own style.
        int    index=str.split("/")[0].length();
        SpannableString spanString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.mgsv_FABE00));
        spanString.setSpan(span, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true argument makes 22 a dip value rather than pixels.
        AbsoluteSizeSpan span_2 = new AbsoluteSizeSpan(22, true);
        spanString.setSpan(span_2, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanString);
    }


    /**
     * Each holder inflates its own card in createView and keeps the child views in fields.
     * UpdateUI then fills those views with the match at the given page position.
     */
    public class LocalImageHolderView implements Holder<MGSVGroupItemComponentExtraDataMatch> {

        private ImageView mScoreHorizontalTeamImageLeft;
        private TextView mScoreHorizontalTeamNameLeft;
        private ImageView mScoreHorizontalTeamImageRight;
        private TextView mScoreHorizontalTeamNameRight;
        private TextView mScoreHorizontalTeamScoreLeft;
        private TextView mScoreHorizontalTeamScoreRight;
        private TextView mScoreHorizontalReviewText;
        private RelativeLayout mScoreDivider;
        private TextView mScoreHorizontalMatchRound;
        private TextView mScoreHorizontalMatchTimeText;
        private RelativeLayout mScoreHorizontalReviewLayout;

        @Override
        public View createView(Context context) {
            // Inflates with a null root, so no parent layout params apply until the banner adds
            // the view.
            View convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.mgsv_display_component_score_horizontal_item, null);
            mScoreHorizontalTeamImageLeft = (ImageView) convertView.findViewById(R.id.score_horizontal_team_image_left);
            mScoreHorizontalTeamImageRight = (ImageView) convertView.findViewById(R.id.score_horizontal_team_image_right);
            mScoreHorizontalReviewLayout = (RelativeLayout) convertView.findViewById(R.id.score_horizontal_review_layout);
            mScoreDivider = (RelativeLayout) convertView.findViewById(R.id.score_divider);
            mScoreHorizontalTeamNameLeft = (TextView) convertView.findViewById(R.id.score_horizontal_team_name_left);
            mScoreHorizontalTeamNameRight = (TextView) convertView.findViewById(R.id.score_horizontal_team_name_right);
            mScoreHorizontalTeamScoreLeft = (TextView) convertView.findViewById(R.id.score_horizontal_team_score_left);
            mScoreHorizontalTeamScoreRight = (TextView) convertView.findViewById(R.id.score_horizontal_team_score_right);
            mScoreHorizontalMatchTimeText = (TextView) convertView.findViewById(R.id.score_horizontal_match_time_text);
            mScoreHorizontalMatchRound = (TextView) convertView.findViewById(R.id.score_horizontal_match_count);
            mScoreHorizontalReviewText = (TextView) convertView.findViewById(R.id.score_horizontal_review_text);
            return convertView;
        }

        @Override
        public void UpdateUI(Context context, int position, final MGSVGroupItemComponentExtraDataMatch data) {

            // Team 0 fills the left side and team 1 the right. The teams list needs at least two
            // entries, or get(1) throws.
            MGSVGlideTools.setImageWithGlide(mContext,data.getTeams().get(0).getTeamLogo(),mScoreHorizontalTeamImageLeft);
            MGSVGlideTools.setImageWithGlide(mContext,data.getTeams().get(1).getTeamLogo(),mScoreHorizontalTeamImageRight);
            // Empty names, scores, times and rounds skip setText and leave the view's current text
            // in place.
            if(!TextUtils.isEmpty(data.getTeams().get(0).getTeamName())){
                mScoreHorizontalTeamNameLeft.setText(data.getTeams().get(0).getTeamName());
            }
            if(!TextUtils.isEmpty(data.getTeams().get(1).getTeamName())){
                mScoreHorizontalTeamNameRight.setText(data.getTeams().get(1).getTeamName());
            }
            if(!TextUtils.isEmpty(data.getTeams().get(0).getScore())){
                mScoreHorizontalTeamScoreLeft.setText(data.getTeams().get(0).getScore());
            }
            if(!TextUtils.isEmpty(data.getTeams().get(1).getScore())){
                mScoreHorizontalTeamScoreRight.setText(data.getTeams().get(1).getScore());
            }
            if(!TextUtils.isEmpty(data.getStartTime())){
                mScoreHorizontalMatchTimeText.setText(data.getStartTime());
            }
            if(!TextUtils.isEmpty(data.getRound())){
                // The pattern accepts digits only, so a round of "3" becomes "第3轮" and any other
                // text is shown as is. Empty text was already excluded by the check above.
                if (data.getRound().matches("^[0-9]*$")) {
                    mScoreHorizontalMatchRound.setText("第"+data.getRound()+"轮");
                }else{
                    mScoreHorizontalMatchRound.setText(data.getRound());
                }
            }
//            如果开始事件和结束事件有一个没返回就不显示直播状态
            if(!TextUtils.isEmpty(data.getStartTime()) && !TextUtils.isEmpty(data.getEndTime())){
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startTime = data.getStartTime();
                String endTime = data.getEndTime();
                try {
                    Date start = formatter.parse(startTime);
                    Date end = formatter.parse(endTime);
                    long startCurrent =   start.getTime();
                    long endCurrent = end.getTime();
                    long nowCurrent = new Date().getTime();
                    if(nowCurrent < startCurrent){
                        mScoreHorizontalReviewText.setText("预约");
                        mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_reservation);
                    }else if(nowCurrent >= startCurrent && nowCurrent <= endCurrent){
                        mScoreHorizontalReviewText.setText("直播");
                        mScoreHorizontalReviewLayout.setBackgroundResource(R.drawable.background_horizontal_review_image_live);
                    }else if(nowCurrent > endCurrent){
                        mScoreHorizontalReviewText.setText("回看");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Each update replaces the click listener. The new one captures this page's match bean
            // and routes it when tapped.
            mScoreHorizontalReviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != data) {
                        MGSVRouterUtils.doAction(mContext,data);
                    }
                }
            });

            // The divider is hidden on every update, whatever the data.
            mScoreDivider.setVisibility(GONE);

        }
    }
}
