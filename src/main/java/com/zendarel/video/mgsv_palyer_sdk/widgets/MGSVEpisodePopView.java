/*
 * Builds a paged episode picker: the episode list is cut into pages of 25, each shown as a
 * five-column RecyclerView grid inside a ViewPager, with a row of range labels above it that act
 * as tabs inside a horizontal scroll view. initPopView must run first, since it inflates the
 * layout and fills every field the other methods read. Tab clicks and page swipes both end in
 * updateTabText, which recolours the tabs and scrolls the strip by the offset getWidth returns.
 * Clicks on episode items reach onClick through the adapters and are passed to the callback set by
 * setDataCallBackInterface.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVEpisodeAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVEpisodePageAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs and pages are built in step, so index i of mTextViews, of mViews and of the ViewPager all
 * mean page i.
 */
public class MGSVEpisodePopView extends MGSVBaseLinearLayout implements View.OnClickListener {

    private Context mContext;

    private ViewPager mViewPager;
    private LinearLayout mTabLayout;
    private TextView[] mTextViews;
    private List<RecyclerView> mViews;
    private List<MGSVVideoEpisodeBean> mDataList;
    private IMGSVViewClickCallbackInterface mEpisodePopViewInterface;
    private String mCurrentPid;

    private HorizontalScrollView scrollView;

    /**
     * Page count from the last non-empty list given to initPopView; an empty list leaves it
     * unchanged.
     */
    private int TOTAL_COUNT; // 总的页数
    private static final int SPAN_COUNT = 25; // 每页25个item

    /**
     * Set on every tab label so onClick can tell tab clicks from episode item clicks, which also
     * arrive there because each adapter gets this view as its listener.
     */
    public static final int ITEM_TEXT_ID = 0x10000001;


    // 下面是基本的三个构造方法
    public MGSVEpisodePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public MGSVEpisodePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MGSVEpisodePopView(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_episode_popup;
    }

    /**
     * 添加弹窗对象，并初始化所有视图
     *
     * @param videoDataList 数据列表
     */
    public void initPopView(List<MGSVVideoEpisodeBean> videoDataList) {


        // A null list leaves the view uninflated and every field null; an empty list still
        // inflates the layout but builds no pages or tabs.
        if (videoDataList == null) {
            return;
        }


        // Inflation happens here rather than in a constructor, so initPopView has to run before
        // onClick or a page change can use the views.
        inflate(mContext, getResLayoutId(), this);

        mViewPager = (ViewPager) bindView(R.id.episode_page, this);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //用于使标题显示不全的时候能够实现滑动
        scrollView = (HorizontalScrollView) bindView(R.id.scroll_view);
        mTabLayout = (LinearLayout) bindView(R.id.tab_layout, this);


        this.mDataList = videoDataList;

        int size = mDataList.size();

        //计算需要分配的tab页
        int pageCount = 0;
        if (size > 0) {

            // Ceiling division: 53 episodes give 53 % 25 = 3 > 0, so 53 / 25 + 1 = 3 pages, while
            // 50 episodes give exactly 2.
            TOTAL_COUNT = size % SPAN_COUNT > 0 ? size / SPAN_COUNT + 1 : size / SPAN_COUNT;
            pageCount = TOTAL_COUNT;
        }


        //此处建造Text还是建造View都可以，没有区别  (建造控件)
        mTextViews = new TextView[pageCount];
        View view;

        if (null != mTabLayout) {
            mTabLayout.removeAllViews();
        }
        //设置textview的参数  (样式)
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(MGSVViewDisplayUtil.dp2px(mAppContext, 10), MGSVViewDisplayUtil.dp2px(mContext, 5), MGSVViewDisplayUtil.dp2px(mContext, 10), MGSVViewDisplayUtil.dp2px(mContext, 5));

        //建立集数
        int rangFirstPos = 1;
        String strText[] = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            if (i < TOTAL_COUNT - 1) {
                strText[i] = String.valueOf(rangFirstPos) + "-" + String.valueOf(rangFirstPos = rangFirstPos + SPAN_COUNT - 1);
                rangFirstPos = rangFirstPos + 1;
            } else {
                strText[i] = String.valueOf(rangFirstPos) + "-" + mDataList.size();
            }
        }

        mViews = new ArrayList<RecyclerView>();
        // Page to open first: the page holding the last selected bean, or page 0 if none is
        // selected.
        int investmentPos = 0;
        for (int pager = 0; pager < pageCount; pager++) {
            boolean selected = false;


            List<MGSVVideoEpisodeBean> mList = new ArrayList<>();
            // Page p covers indices p*25 up to the smaller of (p+1)*25 and size, so the last page
            // may hold fewer than 25 items.
            for (int i = pager * SPAN_COUNT
                    ; i < (pager + 1) * SPAN_COUNT //判断是不是下一页了
                    && i < size; //终极判断
                 i++) {
                MGSVVideoEpisodeBean bean = mDataList.get(i);
                // A selected bean marks this page's tab as selected; if several beans are
                // selected, several tabs are highlighted and the last one decides the opening
                // page.
                if (bean.isSelected()) {
                    bean.setSelected(true);
                    selected = true;
                    investmentPos = pager;
                } else {
                    bean.setSelected(false);
                }
                mList.add(bean);
            }
            MGSVEpisodeAdapter adapter = new MGSVEpisodeAdapter(mContext, this);

            // Five columns with at most 25 items per page gives up to five rows.
            GridLayoutManager manager = new GridLayoutManager(mContext, 5);
            manager.setOrientation(GridLayoutManager.VERTICAL);

            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);

            // The page number given to the adapter is one-based.
            adapter.updateItems(mList, pager + 1); //剧集数据列表

            mViews.add(recyclerView);

            view = new TextView(mContext);

            // Labels always contain a dash, so this branch runs for every page.
            if (!TextUtils.isEmpty(strText[pager])) {
                ((TextView) view).setLayoutParams(layoutParams);
                ((TextView) view).setText(strText[pager]);
                ((TextView) view).setTag(pager);
                ((TextView) view).setTextSize(12);
                ((TextView) view).setPadding(10, 10, 0, 10);
                ((TextView) view).setSelected(selected);  //选中该tab
                ((TextView) view).setMaxLines(1);
                // The tag set above holds the page index that onClick parses to switch pages.
                view.setId(ITEM_TEXT_ID);
                view.setOnClickListener(this);

                ((TextView) view).setTextColor(selected ? mContext.getResources().getColor(R.color.mgsv_DBC18C) : mContext.getResources().getColor(R.color.mgsv_FFFFFF));
            }
            if (null != mTextViews) {
                mTextViews[pager] = (TextView) view;
            }
            if (null != mTabLayout) {
                mTabLayout.addView(mTextViews[pager]);
            }
        }

        MGSVEpisodePageAdapter relativeLayoutPageAdapter = new MGSVEpisodePageAdapter(mViews);
        if (null != mViewPager) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // Runs on every scroll step with two nulls, so callback implementations have
                    // to accept null arguments.
                    if (null != mEpisodePopViewInterface) {
                        mEpisodePopViewInterface.onItemClick(null, null);
                    }

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab highlight and strip position in step with swipes and with
                    // setCurrentItem calls.
                    updateTabText(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager.setAdapter(relativeLayoutPageAdapter);
            // Opens the page holding the selected episode without animation.
            mViewPager.setCurrentItem(investmentPos, false);
        }

    }

    @Override
    public void onClick(View v) {


        if (v.getId() == ITEM_TEXT_ID) {
            try {
                // Any exception in this block, such as a missing tag, is caught and the click then
                // does nothing more.
                int pos = Integer.parseInt(v.getTag().toString());

                // If the page changes, this fires onPageSelected, which updates the tabs.
                mViewPager.setCurrentItem(pos);
                if (null != mEpisodePopViewInterface) {
                    mEpisodePopViewInterface.onItemClick(null, v);
                }

                // Scrolls the strip so this tab starts at its left edge.
                scrollView.scrollTo(getWidth(pos), 0);
            } catch (Exception e) {

            }

        } else if (null != mEpisodePopViewInterface) {
            // Clicks from episode items pass their tag and view to the callback unchanged.
            mEpisodePopViewInterface.onItemClick(v.getTag(), v);
        }


    }


    /**
     * 改变tab选中状态以及tab的颜色
     *
     * @param pos 页码
     */
    private void updateTabText(int pos) {
        boolean currentSelect;
        // Only the tab at pos gets the highlight colour and the selected state, and the strip
        // scrolls to it; every other tab gets the plain colour.
        for (int i = 0; i < mTextViews.length; i++) {

            currentSelect = (i == pos);
            int color = currentSelect ? mContext.getResources().getColor(R.color.mgsv_DBC18C) : mContext.getResources().getColor(R.color.mgsv_FFFFFF);
            if (currentSelect) {
                scrollView.scrollTo(getWidth(i), 0);
            }
            mTextViews[i].setSelected(currentSelect);
            mTextViews[i].setTextColor(color);
        }
    }

    /**
     * 设置数据交互接口
     * @param p 数据交互接口对象
     */
    public void setDataCallBackInterface(IMGSVViewClickCallbackInterface p) {
        // The listeners read this field when events happen, so it can be set before or after
        // initPopView.
        this.mEpisodePopViewInterface = p;
    }


    private int getWidth(int pos) {

        // Sums the measured widths of the tabs before pos: widths 60 and 70 give 130 for pos 2.
        // Before layout the widths are 0, so the offset is 0; an index past the array is caught
        // and the sum so far is returned.
        int width = 0;
        try {
            for (int i = 0; i < pos; i++) {
                TextView textView = mTextViews[i];
                width = width + textView.getWidth();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;

    }


}
