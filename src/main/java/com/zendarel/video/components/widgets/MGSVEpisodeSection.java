/*
 * Shows a titled, horizontally scrolling row of numbered episode buttons and, from a "more"
 * indicator, a five-column popup grid of the same episodes. setData must run first: it stores the
 * bean, the current episode id and the click callback, builds the single EpisodeAdapter that both
 * lists share, and scrolls the row toward the current episode. Each bound item highlights itself
 * when its pID equals currentEpisode. Tapping another item reports it through the callback, closes
 * the popup and refreshes the shared adapter. setCurrentPlay moves the highlight the same way from
 * outside, without a tap.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVEpisodeSectionBean;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可选集的画面
 */
public class MGSVEpisodeSection extends MGSVBaseLinearLayout implements View.OnClickListener {

    private TextView titleText;
    private ImageView moreIndicator;
    private RecyclerView episodeList;

    /**
     * Set by setData; setCurrentPlay, showPopEpisode and item clicks all read it, so they need
     * setData to have run first.
     */
    private MGSVEpisodeSectionBean mMGSVEpisodeSectionBean;
    /**
     * pID of the highlighted episode, compared with each bean's getpID() when items bind and when
     * they are tapped.
     */
    private String currentEpisode;
    /**
     * One instance is set on both the row and the popup grid, so a single notifyDataSetChanged
     * redraws the highlight wherever it is attached.
     */
    private EpisodeAdapter adapter;
    private Context mContext;
    private IMGSVUserAndSDKCallback mMGSVClickEventsCallback;
    /**
     * Holds at most one popup; each open or close path dismisses it and sets it to null first.
     */
    private PopupWindow popup;
    public MGSVEpisodeSection(Context context) {
        super(context);
        // Every constructor ends here, so the layout is inflated and the views are bound whichever
        // way the view was created.
        initWidgets(context);
    }

    public MGSVEpisodeSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVEpisodeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_episode_section;
    }

    private void initWidgets(Context context) {
        mContext = context;
        // Inflates into this view itself, so the children looked up below exist under this layout.
        inflate(mContext, getResLayoutId(), this);
        titleText = (TextView) bindView(R.id.title_text);
        moreIndicator = (ImageView) bindView(R.id.more_indicator, this);

        episodeList = (RecyclerView) bindView(R.id.item_list);
        LinearLayoutManager manager = new LinearLayoutManager(episodeList.getContext());
        // Horizontal, so the episodes form a single scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        episodeList.setLayoutManager(manager);
    }

    public void setData(MGSVEpisodeSectionBean episodeSection, String currEpisode, String title, IMGSVUserAndSDKCallback clickEventsCallback) {
        mMGSVClickEventsCallback = clickEventsCallback;
        currentEpisode = currEpisode;
        mMGSVEpisodeSectionBean = episodeSection;
        titleText.setText(title);
        adapter = new EpisodeAdapter(episodeSection.getEpisodes());
        // The indicator shows only for more than six episodes; INVISIBLE rather than GONE keeps
        // its space in the layout.
        moreIndicator.setVisibility(episodeSection.getEpisodes().size() > 6 ? VISIBLE : INVISIBLE);
        episodeList.setAdapter(adapter);

        for (int a = 0; a < episodeSection.getEpisodes().size(); a++) {
            // getpID() is called on every bean up to the match; a null id never matches.
            if (currentEpisode != null && currentEpisode.equals(((MGSVContentInfoDataBean) episodeSection.getEpisodes().get(a)).getpID())) {
                // Scrolls to two items before the match so the current episode shows with
                // neighbours before it; for example, a match at index 5 scrolls to position 3.
                episodeList.scrollToPosition(a - 2);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the more indicator is handled here; its click opens the grid popup.
        if (id == R.id.more_indicator) {
            showPopEpisode();
        }

    }

    private void showPopEpisode() {
        // Dismisses a popup that is already open, so repeated taps never stack windows.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        View layout = LayoutInflater.from(mContext).inflate(R.layout.mgsv_playdetail_episode_popup, null);
        ((TextView) layout.findViewById(R.id.title_status)).setText(mMGSVEpisodeSectionBean.getStatusTime());
        ((TextView) layout.findViewById(R.id.title_text)).setText(titleText.getText());
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.episode_list);
        // Five columns; for example, 12 episodes fill rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 5));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 8dp below every cell, which spaces the grid rows apart.
                outRect.bottom = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
            }
        });
        // Uses the same adapter as the row, so a highlight change made from either list shows in
        // both.
        recyclerView.setAdapter(adapter);
        try {
            // The popup takes the size of the visible area of this view's grandparent; a missing
            // parent throws here, and the catch only logs it.
            View partent = ((View) (((View) getParent()).getParent()));
            Rect rect = new Rect();
            partent.getGlobalVisibleRect(rect);
            int showWidth = rect.right - rect.left;
            int showhight = rect.bottom - rect.top;
            popup = new PopupWindow(layout, showWidth, showhight);
            layout.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null check because an episode tap may already have dismissed and cleared
                    // popup.
                    if (popup != null) {
                        popup.dismiss();
                        popup = null;
                    }
                }
            });

            int[] l = new int[2];
            partent.getLocationInWindow(l);
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);
            popup.showAtLocation(partent, Gravity.TOP, l[0], l[1]);
            popup.showAtLocation(partent, Gravity.TOP, l[0], 724);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置每集剧集
     */
    private void setEpisode(View item, int index, final MGSVContentInfoDataBean bean) {
        // The item is inflated without a parent, so its size and margin are set here: a 55dp
        // square with 8dp to its right, in both the row and the grid.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.width = MGSVViewDisplayUtil.dp2px(mAppContext, 55);
        params.height = MGSVViewDisplayUtil.dp2px(mAppContext, 55);
        params.rightMargin = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
        item.setLayoutParams(params);

        TextView ep = (TextView) item.findViewById(R.id.episode_text);
        // Labels are 1-based: position 0 shows "1".
        ep.setText(String.valueOf(index + 1));

        TextView episodeTipView = (TextView) item.findViewById(R.id.tag_text);
        MGSVViewTools.setEpisodeTag(episodeTipView, bean.getTip_code(), bean.getTip_msg());

        final String _episode = bean.getpID();
        // Highlights only the item whose pID matches; every other item is reset to transparent, so
        // a recycled view drops an earlier highlight.
        if (_episode != null && _episode.equals(currentEpisode)) {
            ep.setBackground(mContext.getResources().getDrawable(R.drawable.background_current_episode));
        } else {
            // 透明白色
            ep.setBackgroundColor(0x00FFFFFF);
        }

        ep.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on an item with no id, or on the current one, does nothing, so the
                // callback fires only when the episode changes.
                if (_episode == null || _episode.equals(currentEpisode))
                    return;
                currentEpisode = _episode;

                if (mMGSVClickEventsCallback != null) {
                    Map<String, Object> map = new HashMap<>();
                    // The listener receives the tapped bean under the key
                    // "MGSVContentInfoDataBean".
                    map.put("MGSVContentInfoDataBean", bean);
                    mMGSVClickEventsCallback.onClickEventToUser(MGSVViewClickEvents.MSGV_EPISODE_ITEM_CLICK_LIST, map);
                }
                if (popup != null) {
                    popup.dismiss();
                    popup = null;
                }
                currentEpisode = _episode;
                // Re-sets the row's adapter, then scrolls to the new current item two positions
                // early, as setData does.
                episodeList.setAdapter(adapter);
                for (int a = 0; a < mMGSVEpisodeSectionBean.getEpisodes().size(); a++) {
                    if (currentEpisode.equals(((MGSVContentInfoDataBean) mMGSVEpisodeSectionBean.getEpisodes().get(a)).getpID())) {
                        episodeList.scrollToPosition(a - 2);
                        break;
                    }
                }
                // Rebinds every item so the old highlight clears and the new one shows.
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 设置当前播放的剧集
     * @param episode
     */
    public void setCurrentPlay(String episode) {
        // Needs setData first, because the bean and the adapter used here are set there. A null id
        // leaves no item highlighted and skips the scroll.
        currentEpisode = episode;
        episodeList.setAdapter(adapter);
        for (int a = 0; a < mMGSVEpisodeSectionBean.getEpisodes().size(); a++) {
            if (currentEpisode != null && currentEpisode.equals(((MGSVContentInfoDataBean) mMGSVEpisodeSectionBean.getEpisodes().get(a)).getpID())) {
                episodeList.scrollToPosition(a - 2);
                break;
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 自定义RecyclerView的平滑移动到指定Item
     *
     * @param mRecyclerView
     * @param position
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {

        try {

            // 第一个可见位置
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            // 最后一个可见位置
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            // Picks one of three cases by where position lies against the visible children. With
            // items 10 to 15 visible, 8 smooth-scrolls to 8, 12 scrolls by the top of child 2, and
            // 20 smooth-scrolls to 20. A negative position is clamped to 0.
            if (position < firstItem) {
                // 第一种可能:跳转位置在第一个可见位置之前
                mRecyclerView.smoothScrollToPosition(position < 0 ? 0 : position);
            } else if (position <= lastItem) {
                // 第二种可能:跳转位置在第一个可见位置之后
                int movePosition = position - firstItem;
                // Checks the child index is in range, so getChildAt returns a laid-out child
                // before its top is read; any exception in this method is swallowed.
                if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                    int top = mRecyclerView.getChildAt(movePosition).getTop();
                    mRecyclerView.smoothScrollBy(0, top);
                }
            } else {
                // 第三种可能:跳转位置在最后可见项之后
                mRecyclerView.smoothScrollToPosition(position);
            }
        } catch (Exception e) {

        }

    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EpisodeAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        /**
         * Stores the reference given to the constructor; the raw List is read as holding
         * MGSVContentInfoDataBean items.
         */
        List<MGSVContentInfoDataBean> episodes;

        public EpisodeAdapter(List episodes) {
            this.episodes = episodes;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = R.layout.mgsv_playdetail_episode_item;
            // Inflated with no parent, so setEpisode supplies the layout params.
            View view = View.inflate(parent.getContext(), layoutId, null);
            return new SimpleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            // Delegates to setEpisode, which sizes, labels and highlights the item and wires its
            // click for this position.
            setEpisode(holder.itemView, position, episodes.get(position));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }
}
