/*
 * Drives a RecyclerView page in which each row is either a block of display components assembled
 * at bind time or a recommend-feed card holding a native ad or a video entry. getItemViewType
 * sends rows carrying a recommend-feed bean to WidgetListFeedViewHolder and all others to
 * WidgetListViewHolder. WidgetListViewHolder.addWidget clears its container and builds one view
 * per component, pairing layout components with data components by index. Big-play widgets added
 * by any holder are collected in one adapter-wide list so releaseAllVideo can stop them, and a
 * banner state flag set by onResume, onPause and setUserVisibleHint decides whether the banner's
 * small video starts once prepared. Feed holders forward player and SDK events to the
 * FeedItemInterface host, while clearData, onLoadMOreData and onFreshData swap the data and redraw
 * the whole list.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeBigImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeVideoAdDataRef;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.bumptech.glide.Glide;
import com.zendarel.video.components.widgets.MGSVMatchSection;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataButtonBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentAD;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBanner;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImg;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigSmallVideoPlayImg;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentButton;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentCarousel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLabel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLeftRightImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarOne;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarThree;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageFive;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageHorizontal;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageSix;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageVertical;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreHorizontal;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreVertical;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVProgramClickEvent;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMBaseEvents;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMInfoConnection;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds state shared by every holder it creates: the big-play widget list, the latest banner
 * small-video widget, the banner state, the feed host callback and the feed height. The holders
 * are inner classes and read these fields directly, so a field written while binding one row is
 * seen by every other row.
 */
public class MGSVWidgetAdapter extends MGSVBaseRecyclerViewAdapter<MGSVWidgetItemDataBean> {
    /**
     * Message codes read by MyHandler.handleMessage: code 1 goes to setDataSuccess and code 2 to
     * setDataFail, and each receives msg.obj converted with toString, so a message of either code
     * needs a non-null obj.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    private MGSVDisplayComponentBigPlayImg mBigImagePlayWidget;//大视频组件
    /**
     * Every big-play widget that addWidget has added, across all holders. An entry leaves the list
     * only when addWidget clears the container that holds it, so a rebound row releases and drops
     * its own widgets before adding new ones; releaseAllVideo walks this list.
     */
    private final List<MGSVDisplayComponentBigPlayImg> mBigImagePlayWidgets = new ArrayList<>();
    /**
     * Reassigned whenever a style 09 big-play component is met, even if its data is missing and
     * the widget is never added; getBannerVideoWidget and releaseBannerVideo reach just this
     * latest instance.
     */
    private MGSVDisplayComponentBigSmallVideoPlayImg mBigImagePlaySmallVideoWidget;//轮播图里面的小视频组件
    /**
     * Set once in the constructor; bindData applies it to each row's divider before addWidget may
     * hide the divider again for a row that shows nothing.
     */
    private boolean mIsNeedShowDivider = true;//是否需要显示分割线
    private MGSVGroupItemBean mMGSVGroupItemBean;
    /**
     * Overwritten with the component id for every component that addWidget visits, in whichever
     * holder was bound last. A button click logs the id stored on the button view instead.
     */
    private String mProgramId;
    /**
     * Host for feed events. It may stay null, and every forwarding site checks for that. It is
     * read when each event happens, so setting it after holders exist still reaches those holders.
     */
    private FeedItemInterface feedItemInterface;
    /**
     * Height in pixels for the feed player container, read once in each feed holder's constructor.
     * 0 selects one third of the screen height instead, and a later change does not resize holders
     * that already exist.
     */
    private int feedItemHeight = 0;//item的高度

    /**
     * Callbacks a host implements to follow feed cards: onPrepared, onInfo and onCompletion come
     * from the card's player listener; onFullScreenEvent, onBackBtn and onScreenLocked come from
     * the player's SDK click events; onItemClick comes from a tap on the card. The player error
     * path also ends in onCompletion, after a one-second delay.
     */
    public interface FeedItemInterface {
        void onInfo(MGSVPlayingWidget mgsvPlayingWidget, int what, int extra);

        void onCompletion();

        void onPrepared(MGSVPlayingWidget playingWidget);

        void onFullScreenEvent();

        void onBackBtn();

        void onScreenLocked(boolean isLocked);

        void onItemClick(View view);

    }

    public void setPageLayout(MGSVGroupItemBean mMGSVGroupItemBean) {
        this.mMGSVGroupItemBean = mMGSVGroupItemBean;
    }

    /**
     * The context must be an Activity: the constructor casts it to reach the WindowManager, and
     * addWidget, the feed holder and the ad component cast it again. The SQM connection is created
     * here, before any holder exists, because button clicks in component rows read it.
     */
    public MGSVWidgetAdapter(Context context_main, List<MGSVWidgetItemDataBean> dataList, int layoutId, boolean needShowDivider) {
        super(context_main, dataList, layoutId);

        WindowManager wm = ((Activity) mContext).getWindowManager();
        mSqmInfoConnection = new MGSVSQMInfoConnection();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        this.mIsNeedShowDivider = needShowDivider;
    }

    /**
     * Binds one row. For a component row it sets the divider from the adapter flag, rebuilds the
     * components and hides the divider when nothing was added. For a feed row it fills the card
     * either from the native ad or from the recommend-feed video data, then shows the cover and
     * description and stops any playback left over from an earlier binding of the recycled holder.
     */
    @Override
    public void bindData(final MGSVBaseRecyclerViewHolder holder, MGSVWidgetItemDataBean itemDataBean) {
        if (holder == null) {
            return;
        }
        if (itemDataBean == null) {
            return;
        }
        if (holder instanceof WidgetListViewHolder) {
            WidgetListViewHolder widgetListViewHolder = (WidgetListViewHolder) holder;
            if (widgetListViewHolder.mDivider != null) {
                widgetListViewHolder.mDivider.setVisibility(mIsNeedShowDivider ? View.VISIBLE : View.GONE);
            }
            //==========
            if (!widgetListViewHolder.addWidget(itemDataBean)) {
                //不显示分割线
                widgetListViewHolder.mDivider.setVisibility(View.GONE);
            }
        }

        // A feed holder is created only for view type 1, which getItemViewType gives only to items
        // with a recommend-feed bean; if the bean is null here anyway, the card keeps whatever the
        // previous binding left in it.
        if (holder instanceof WidgetListFeedViewHolder) {
            if (itemDataBean.getmMGSVRecommendFeedBean() != null) {
                final MGSVRecommendFeedBean mgsvRecommendFeedBean = itemDataBean.getmMGSVRecommendFeedBean();
                final WidgetListFeedViewHolder feedViewHolder = (WidgetListFeedViewHolder) holder;
                final MIGUNativeAdDataRef miguNativeAdDataRef = mgsvRecommendFeedBean.getMiguNativeAdDataRef();
                // The bean is stored on the item view so the host can read the data back from the
                // view passed to onItemClick. The holder itself is the listener, so a tap runs the
                // base holder's onClick and then the host callback.
                feedViewHolder.itemView.setTag(mgsvRecommendFeedBean);
                feedViewHolder.itemView.setOnClickListener(holder);
                // The inline player is hidden at every bind so the cover image and, for videos,
                // the play button show in its place.
                feedViewHolder.playingWidget.setVisibility(View.GONE);
                if (miguNativeAdDataRef != null) {
                    // The material style picks the concrete ad class the object is cast to: 7 is
                    // handled as a video ad, 5 as a big-image ad and 0 as a default-image ad. A
                    // style outside these three fills none of the ad fields, but the shared steps
                    // after the branches still run.
                    if (miguNativeAdDataRef.getMaterialStyle() == 7) {
                        final MIGUNativeVideoAdDataRef videoAdDataRef = (MIGUNativeVideoAdDataRef) miguNativeAdDataRef;
                        // Video ads fill the player title, duration and play button as well as the
                        // shared ad texts. skipMemoryCache bypasses Glide's memory cache for this
                        // cover, and the placeholder image stands in while loading and on failure.
                        Glide.with(mContext).load(videoAdDataRef.getImage())
                                .error(R.drawable.migu_placeholder)
                                .placeholder(R.drawable.migu_placeholder)
                                .skipMemoryCache(true)
                                .into(feedViewHolder.recommendFeedCoverImage);
                        feedViewHolder.playingWidget.setVideoTitle(videoAdDataRef.getTitle());
                        feedViewHolder.recommendFeedVideoDuration.setText(videoAdDataRef.getDuration());
                        feedViewHolder.recommendFeedPlayBtn.setVisibility(View.VISIBLE);
                        feedViewHolder.recommendFeedDescriptionText.setText(videoAdDataRef.getTitle());
                        feedViewHolder.adSubTitle.setText(videoAdDataRef.getSubTitle());
                        feedViewHolder.adMark.setText(videoAdDataRef.getAdOwner());
                        feedViewHolder.recommendFeedVideoDuration.setVisibility(View.VISIBLE);
                        // For download and redirect ads, the ad's onDownload runs when the button
                        // is tapped. Any other ad type calls the ad's onClick with the button
                        // right away during binding, and no listener is set on the button here.
                        if (TextUtils.equals(videoAdDataRef.getAdType(), "download") || TextUtils.equals(videoAdDataRef.getAdType(), "redirect")) {
                            feedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    videoAdDataRef.onDownload(feedViewHolder.adClickBtn);
                                }
                            });
                        } else {
                            videoAdDataRef.onClick(feedViewHolder.adClickBtn);
                        }
                    } else if (miguNativeAdDataRef.getMaterialStyle() == 5) {
                        final MIGUNativeBigImgDataRef bigImgDataRef = (MIGUNativeBigImgDataRef) miguNativeAdDataRef;
                        // Only the first image is used. Any failure, such as a null or empty list
                        // or a non-String entry, shows the placeholder on the cover, and the rest
                        // of the ad still binds.
                        try {
                            String images = (String) ((MIGUNativeBigImgDataRef) miguNativeAdDataRef).getImages().get(0);
                            Glide.with(mContext).load(images)
                                    .error(R.drawable.migu_placeholder)
                                    .placeholder(R.drawable.migu_placeholder)
                                    .skipMemoryCache(true)
                                    .into(feedViewHolder.recommendFeedCoverImage);
                        } catch (Exception e) {
                            Glide.with(mContext).load(R.drawable.migu_placeholder)
                                    .into(feedViewHolder.recommendFeedCoverImage);
                        }
                        feedViewHolder.recommendFeedPlayBtn.setVisibility(View.GONE);
                        feedViewHolder.recommendFeedDescriptionText.setText(bigImgDataRef.getTitle());
                        feedViewHolder.adSubTitle.setText(bigImgDataRef.getSubTitle());
                        feedViewHolder.adMark.setText(bigImgDataRef.getAdOwner());
                        // Both image styles hand the action button to the ad's exposure and click
                        // hooks during binding; the card sets no listener of its own on the button
                        // for these styles.
                        bigImgDataRef.onExposured(feedViewHolder.adClickBtn);
                        bigImgDataRef.onClick(feedViewHolder.adClickBtn);
                        feedViewHolder.recommendFeedVideoDuration.setVisibility(View.GONE);
                    } else if (miguNativeAdDataRef.getMaterialStyle() == 0) {
                        final MIGUNativeDefaultImgDataRef bigImgDataRef = (MIGUNativeDefaultImgDataRef) miguNativeAdDataRef;
                        Glide.with(mContext).load(bigImgDataRef.getImage())
                                .error(R.drawable.migu_placeholder)
                                .placeholder(R.drawable.migu_placeholder)
                                .skipMemoryCache(true)
                                .into(feedViewHolder.recommendFeedCoverImage);
                        feedViewHolder.recommendFeedPlayBtn.setVisibility(View.GONE);
                        feedViewHolder.recommendFeedDescriptionText.setText(bigImgDataRef.getTitle());
                        feedViewHolder.adSubTitle.setText(bigImgDataRef.getSubTitle());
                        feedViewHolder.adMark.setText(bigImgDataRef.getAdOwner());
                        bigImgDataRef.onExposured(feedViewHolder.adClickBtn);
                        bigImgDataRef.onClick(feedViewHolder.adClickBtn);
                        feedViewHolder.recommendFeedVideoDuration.setVisibility(View.GONE);
                    }
                    // Visibility follows the subtitle text that the chosen branch has just set, so
                    // an ad without a subtitle collapses that line instead of leaving an empty
                    // gap.
                    if (TextUtils.isEmpty(feedViewHolder.adSubTitle.getText())) {
                        feedViewHolder.adSubTitle.setVisibility(View.GONE);
                    }else {
                        feedViewHolder.adSubTitle.setVisibility(View.VISIBLE);
                    }
                    // Ad cards hide the user-name-or-play-count row and its icon, and show the ad
                    // layout. The video branch below reverses each of these, so a recycled holder
                    // switches cleanly between the two kinds of card.
                    feedViewHolder.recommendFeedUserNameOrPlayTimes.setText("");
                    feedViewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
                    feedViewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
                    feedViewHolder.adLayout.setVisibility(View.VISIBLE);
                } else {
                    MGSVGlideTools.setImageWithGlide(mContext, mgsvRecommendFeedBean.getPics().getImage(false, false),
                            feedViewHolder.recommendFeedCoverImage);
                    feedViewHolder.recommendFeedDescriptionText.setText(mgsvRecommendFeedBean.getName());
                    feedViewHolder.playingWidget.setVideoTitle(mgsvRecommendFeedBean.getName());
                    feedViewHolder.recommendFeedVideoDuration.setText(mgsvRecommendFeedBean.getDuration());
                    // Videos of type GKE show the uploader's name and avatar. Missing user info
                    // gives an empty name and loads an empty string as the image, with icon_photo
                    // as the error image. Other types show the play count next to a fixed
                    // view-count icon: a count of 1200 becomes "1200次播放", and an empty count gives
                    // empty text.
                    if (TextUtils.equals(mgsvRecommendFeedBean.getVideoType(), "GKE")) {
                        feedViewHolder.recommendFeedUserNameOrPlayTimes.setText(mgsvRecommendFeedBean.getUserInfoBean() != null ? mgsvRecommendFeedBean.getUserInfoBean().getSname() : "");
                        Glide.with(mContext).load(mgsvRecommendFeedBean.getUserInfoBean() != null ? mgsvRecommendFeedBean.getUserInfoBean().getPicture() : "").error(R.drawable.icon_photo)
                                .skipMemoryCache(true)
                                .into(feedViewHolder.recommendFeedUserPicOrPlayIcon);
                    } else {
                        feedViewHolder.recommendFeedUserNameOrPlayTimes.setText(!TextUtils.isEmpty(mgsvRecommendFeedBean.getPlayTimes()) ? mgsvRecommendFeedBean.getPlayTimes() + "次播放" : "");
                        Glide.with(mContext).load(R.drawable.icon_view_count)
                                .skipMemoryCache(true)
                                .into(feedViewHolder.recommendFeedUserPicOrPlayIcon);
                    }
                    feedViewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.VISIBLE);
                    feedViewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.VISIBLE);
                    feedViewHolder.recommendFeedPlayBtn.setVisibility(View.VISIBLE);
                    feedViewHolder.adLayout.setVisibility(View.GONE);
                    feedViewHolder.recommendFeedVideoDuration.setVisibility(View.VISIBLE);
                }
                feedViewHolder.recommendFeedCoverImage.setVisibility(View.VISIBLE);
                feedViewHolder.recommendFeedDescriptionText.setVisibility(View.VISIBLE);
                // Stopping playback on every feed bind keeps a recycled holder from going on with
                // the video of the row it showed before.
                feedViewHolder.playingWidget.stopPlayback();
            }
        }
    }

    /**
     * Any non-empty payload list triggers a partial update, whatever the payloads hold. For a feed
     * card, only the name-or-play-count text and its icon are refreshed, by the same rule as in
     * bindData, and the rest of the card and any playback are left untouched. A component row
     * given payloads is not changed at all; only a null or empty payload list goes to the base
     * class for a full bind.
     */
    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && payloads.size() > 0) {
            if (holder instanceof WidgetListFeedViewHolder) {
                WidgetListFeedViewHolder feedViewHolder = (WidgetListFeedViewHolder) holder;
                // The position must still be valid in dataList and its item must still carry a
                // recommend-feed bean, since neither is checked on this path.
                MGSVRecommendFeedBean recommendFeedBean = dataList.get(position).getmMGSVRecommendFeedBean();
                if (TextUtils.equals(recommendFeedBean.getVideoType(), "GKE")) {
                    feedViewHolder.recommendFeedUserNameOrPlayTimes.setText(recommendFeedBean.getUserInfoBean() != null ? recommendFeedBean.getUserInfoBean().getSname() : "");
                    Glide.with(mContext).load(recommendFeedBean.getUserInfoBean() != null ? recommendFeedBean.getUserInfoBean().getPicture() : "").error(R.drawable.icon_photo)
                            .skipMemoryCache(true)
                            .into(feedViewHolder.recommendFeedUserPicOrPlayIcon);
                } else {
                    feedViewHolder.recommendFeedUserNameOrPlayTimes.setText(!TextUtils.isEmpty(recommendFeedBean.getPlayTimes()) ? recommendFeedBean.getPlayTimes() + "次播放" : "");
                    Glide.with(mContext).load(R.drawable.icon_view_count)
                            .skipMemoryCache(true)
                            .into(feedViewHolder.recommendFeedUserPicOrPlayIcon);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVWidgetItemDataBean> dataList, int position) {
    }

    /**
     * 清空所有数据
     */
    public void clearData() {
        // Empties the adapter's list in place, so a list a caller handed in through onFreshData is
        // emptied too, and then redraws every row.
        if (dataList != null) {
            dataList.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void onLoadMOreData(List<MGSVWidgetItemDataBean> loadMoreDataList) {
        // Appends at the end of the current list and redraws the whole list instead of notifying
        // an inserted range; while the adapter list is null, the call does nothing and the new
        // items are dropped.
        if (dataList != null) {
            dataList.addAll(dataList.size(), loadMoreDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    public void onFreshData(List<MGSVWidgetItemDataBean> freshData) {
        // A null list leaves the current data and display as they are.
        if (freshData == null) {
            return;
        }

        // The old list is emptied only when it is a different, non-empty object, so passing the
        // current list back in keeps its contents. The new list is then adopted by reference,
        // which means later load-more calls append into the caller's list.
        if (dataList != null && dataList != freshData && dataList.size() > 0) {
            dataList.clear();
        }
        dataList = freshData;
        MGSVLogUtil.i("VIDEO_PLAYING", "mDisplayCount dataList.size()" + "=" + dataList.size());
        notifyDataSetChanged();
    }

    /**
     * View type 1 from getItemViewType gets the fixed feed card layout; every other type inflates
     * the layout id given to the constructor and becomes a component row.
     */
    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new WidgetListFeedViewHolder(layoutInflater.inflate(R.layout.mgsv_display_component_recommend_feed_item, parent, false));
        } else {
            View view
                    = layoutInflater.inflate(layoutId, parent, false);
            return new WidgetListViewHolder(view);
        }
    }

    /**
     * Rows whose item carries a recommend-feed bean are type 1. Out-of-range positions and null
     * items fall back to the base type: for a list of five items, position 5 fails the bounds
     * check and uses the base class result.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < dataList.size() && dataList.get(position) != null && dataList.get(position).getmMGSVRecommendFeedBean() != null) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    /**
     * Holds its holder through a weak reference so a queued message does not keep a recycled or
     * detached holder alive; once the holder has been collected, messages are dropped without
     * effect.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WidgetListViewHolder>
                mWidgetListViewHolders;

        private MyHandler(WidgetListViewHolder publishListViewHolder) {
            mWidgetListViewHolders = new WeakReference<WidgetListViewHolder>(publishListViewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WidgetListViewHolder widgetListViewHolders = mWidgetListViewHolders.get();
            if (widgetListViewHolders != null) {
                // Message codes other than the two constants are ignored.
                switch (msg.what) {
                    case HANDLER_FINSIH_SUCCESS:
                        widgetListViewHolders.setDataSuccess(msg.obj.toString());
                        break;
                    case HANDLER_FINSIH_FAIL:
                        widgetListViewHolders.setDataFail(msg.obj.toString());
                        break;
                }
            }

        }
    }

    /**
     * Component row: a vertical container that addWidget rebuilds on every bind, plus an optional
     * divider. The holder is also the click listener handed to button components, so taps on their
     * buttons come back to onClick here.
     */
    public class WidgetListViewHolder extends MGSVBaseRecyclerViewHolder implements View.OnClickListener {
        public LinearLayout mItemLayout;
        public View mDivider;
        /**
         * One handler per row holder, created with it and bound to it only weakly.
         */
        public MyHandler handler = new MyHandler(this);

        public WidgetListViewHolder(View convertView) {
            super(convertView);
            mItemLayout = (LinearLayout) getView(R.id.widget_item_container);
            mDivider = getView(R.id.widget_divider);
        }

        /**
         * Handles the two button ids that button components expose. Each first tries an in-place
         * refresh through checkChange. Only when that fails does button1 log a program click and
         * follow the button's action through the router, and button2 show the button title as a
         * toast.
         */
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.button1) {
                // The view's plain tag is cast to the button bean, while the component id sits
                // under the separate key R.id.button1, which addWidget sets.
                MGSVGroupItemComponentExtraDataButtonBean dataButtonBean = (MGSVGroupItemComponentExtraDataButtonBean) v.getTag();
                //第一步：先看是否可以在原地刷新
                if (checkChange(dataButtonBean)) {
                    //在原地刷新

                } else {
                    //第二步：跳转界面
                    if (mSqmInfoConnection != null) {
                        // The component id stored under the R.id.button1 key is logged with the
                        // MORE click type, and the page-recommendation click event is sent before
                        // the route is followed.
                        mSqmInfoConnection.setProgramClickInfo((String) v.getTag(R.id.button1), MGSVProgramClickEvent.MGSVClickType.MORE.getClickType(), mContext);

                        //=====页面推荐位点击事件（SQM事件统计）
                        MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
                    }
                    //==================
                    MGSVRouterUtils.doAction(mContext, dataButtonBean.getAction(), "");
                }
            } else if (viewId == R.id.button2) {
                MGSVGroupItemComponentExtraDataButtonBean dataButtonBean2 = (MGSVGroupItemComponentExtraDataButtonBean) v.getTag();
                //第一步：先看是否可以在原地刷新
                if (checkChange(dataButtonBean2)) {
                    //在原地刷新

                } else {
                    //第二步：提示按钮标题
                    MGSVViewDisplayUtil.ToastTips(mContext.getApplicationContext(), dataButtonBean2.getTitle(), false);
                }
            }
        }

        //==方法：检测是否可以在原地刷新
        private boolean checkChange(MGSVGroupItemComponentExtraDataButtonBean extraDataButtonBean) {
            // Returns true only when the button action is a JSON object whose type is
            // REFRESH_COMPONENT and whose params.path matches the tag of an image-text view in
            // this row, which is then told to reload. For example,
            // {"type":"REFRESH_COMPONENT","params":{"path":"A1"}} finds the view tagged "A1" and
            // calls changeData("A1"). A parse or cast failure, a missing params object or no
            // matching view all give false, so the caller falls back to its second step.
            if (extraDataButtonBean != null) {
                try {
                    // The defaults are empty strings, so an action without a type never equals
                    // REFRESH_COMPONENT.
                    String type = "";
                    JSONObject paramsJSON;
                    String id = "";

                    //=================
                    String actionStr = extraDataButtonBean.getAction();
                    MGSVLogUtil.e("tommy", "actionStr=" + actionStr);
                    if (!TextUtils.isEmpty(actionStr)) {
                        JSONObject actionJSON = new JSONObject(actionStr);
                        //
                        type = actionJSON.optString("type");

                        paramsJSON = actionJSON.optJSONObject("params");

                        id = paramsJSON.optString("path");

                        if (type.equals("REFRESH_COMPONENT")) {
                            if (id != null) {
                                // findViewWithTag searches only this row's container, so a refresh
                                // cannot reach components in other rows. A view with that tag that
                                // is not an image-text component throws a ClassCastException,
                                // which the catch below turns into false.
                                MGSVDisplayComponentImageText imageText = (MGSVDisplayComponentImageText) mItemLayout.findViewWithTag(id);

                                if (imageText != null) {
                                    imageText.changeData(id);
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * 构造显示的页面
         *
         * @param widgetItemDataBean widgetItemDataBean 数据对象实体类
         * @return 是否存在实际可显示的内容
         */
        private boolean addWidget(MGSVWidgetItemDataBean widgetItemDataBean) {
            // flag becomes true as soon as any view is added. bindData hides the divider when it
            // stays false, as it does when the container or the item is null or when no component
            // yields a view.
            boolean flag = false;

            if (mItemLayout == null) {
                return false;
            }
            if (widgetItemDataBean == null) {
                return false;
            }
            // Before the old views are removed, each big-play widget among them has its player
            // released and is taken out of the adapter-wide list. This way releaseAllVideo does
            // not touch widgets that are no longer shown, and a rebound row does not leave a
            // player running.
            for (int c = 0; c < mItemLayout.getChildCount(); c++) {
                View child = mItemLayout.getChildAt(c);
                if (child instanceof MGSVDisplayComponentBigPlayImg) {
                    ((MGSVDisplayComponentBigPlayImg) child).releasePlayer();
                    mBigImagePlayWidgets.remove(child);
                }
            }
            // The container is rebuilt from scratch on every bind; no component views are reused
            // between items.
            mItemLayout.removeAllViews();
            MGSVGroupItemBean mgsvGroupItemBean = widgetItemDataBean.getmMGSVGroupItemBean();
            MGSVGroupDataBean mgsvGroupDataBean = widgetItemDataBean.getmMGSVGroupDataBean();
            //==================
            if (mgsvGroupItemBean.getComponents().size() > 0) {
                // A first component of match-list style MATCH_LIST-01, or of the ad type with
                // style STYLE_AD_01, makes the whole row a single view built from the layout bean
                // alone. Later components and the data bean are ignored, and the method returns
                // true at once. Any other first component falls through to the per-component loop,
                // and an empty component list skips both so nothing is added.
                if ("MATCH_LIST".equals(mgsvGroupItemBean.getComponents().get(0).getCompType())) {
                    if (mgsvGroupItemBean.getComponents().get(0).getCompStyle().equals("MATCH_LIST-01")) {
                        MGSVMatchSection mgsvMatchSection = new MGSVMatchSection(mContext);
                        mgsvMatchSection.setData(mgsvGroupItemBean);
                        mItemLayout.addView(mgsvMatchSection);
                        flag = true;
                        return flag;
                    }
                } else if (MGSVDisplayKey.TYPE_AD.equals(mgsvGroupItemBean.getComponents().get(0).getCompType())) {
                    if (mgsvGroupItemBean.getComponents().get(0).getCompStyle().equals(MGSVDisplayKey.STYLE_AD_01)) {
                        MGSVDisplayComponentAD mgsvDisplayComponentAD = new MGSVDisplayComponentAD(mContext);
                        // The ad component receives the context as an Activity together with the
                        // ad info of the first layout component.
                        mgsvDisplayComponentAD.setData((Activity) mContext, mgsvGroupItemBean.getComponents().get(0).getAdInfo());
                        mItemLayout.addView(mgsvDisplayComponentAD);
                        flag = true;
                        return flag;
                    }
                }
            }
            //===1 遍历组件
            for (int i = 0; i < mgsvGroupItemBean.getComponents().size(); i++) {
                //数据
                MGSVGroupItemComponentBean mgsvGroupItemComponentBean = mgsvGroupItemBean.getComponents().get(i);
                // Layout components are paired with data components by index. Without a data bean
                // or its component list, every component is skipped, including those that need no
                // data, such as labels, buttons, score boards and the first nav-bar style.
                if (mgsvGroupDataBean == null) {
                    continue;
                }
                if (mgsvGroupDataBean.getComponents() == null) {
                    continue;
                }
                MGSVDisplayCompBean mgsvDisplayCompBean = null;
                // When the data list is shorter than the layout list, the trailing layout
                // components get null data, and each branch that needs data then skips its
                // component. For example, three layout components and two data components leave
                // the third with null.
                if (i < mgsvGroupDataBean.getComponents().size()) {
                    mgsvDisplayCompBean = mgsvGroupDataBean.getComponents().get(i);
                }
                mProgramId = mgsvGroupItemComponentBean.getId();

                //===2 类型匹配
                if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_BIG_CAROUSEL_IMG)) {
                    //==大图
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01)) {
                        // The first two carousel styles share one view class and differ only in
                        // the style passed to it. Style 03 uses a banner view that also takes its
                        // background from the layout component.
                        MGSVDisplayComponentCarousel carousel = new MGSVDisplayComponentCarousel(mContext, mgsvGroupItemComponentBean.getCompStyle());

                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        carousel.setData(mgsvDisplayCompBean);
                        // Each component is added at full width with its own height, so the
                        // components stack vertically in layout order.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(carousel, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
                        MGSVDisplayComponentCarousel carousel = new MGSVDisplayComponentCarousel(mContext, mgsvGroupItemComponentBean.getCompStyle());
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        carousel.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(carousel, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_03)) {
                        MGSVDisplayComponentBanner carousel = new MGSVDisplayComponentBanner(mContext, mgsvGroupItemComponentBean.getCompStyle());
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        carousel.setData(mgsvDisplayCompBean);
                        carousel.setBackgroundData(mgsvGroupItemComponentBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(carousel, params);
                        flag = true;
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_LABEL)) {
                    //标签
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LABEL_01)) {

                        // Labels are read from the layout component's extra data, not from the
                        // data bean, and the component is skipped when the label list is empty.
                        if (mgsvGroupItemComponentBean.getExtraData().getLabels().size() <= 0) {
                            continue;
                        }
                        MGSVDisplayComponentLabel label = new MGSVDisplayComponentLabel(mContext);
                        label.setData(mgsvGroupItemComponentBean.getExtraData());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(label, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LABEL_02)) {
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_BUTTON)) {
                    //按钮
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BUTTON_01)) {
                        // The holder is passed as the listener so that taps on the component's
                        // buttons reach WidgetListViewHolder.onClick.
                        MGSVDisplayComponentButton btn = new MGSVDisplayComponentButton(mContext, this);
                        btn.setData(mgsvGroupItemComponentBean.getExtraData());
                        View button1 = btn.findViewById(R.id.button1);
                        if (button1 != null) {
                            // Stores the layout component id under the R.id.button1 key; onClick
                            // reads this keyed tag as the program id for the click log.
                            button1.setTag(R.id.button1, mgsvGroupItemComponentBean.getId());
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(btn, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BUTTON_02)) {
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_TOP_IMG_BOTTOM_TXT)) {
                    //上图下文
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_01) || mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_02)) {

                        MGSVDisplayComponentImageText imageText = new MGSVDisplayComponentImageText(mContext, mgsvGroupItemComponentBean);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        imageText.setData(mgsvDisplayCompBean);
                        // Tagging with the data component id is what lets checkChange find this
                        // view for an in-place refresh. The static big-image styles below use the
                        // same view class but get no tag, so they cannot be refreshed that way.
                        imageText.setTag(mgsvDisplayCompBean.getId());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(imageText, params);
                        flag = true;
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_BIG_STATIC_IMG)) {
                    //大图
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_01) || mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_02) || mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_03)) {

                        MGSVDisplayComponentImageText imageText = new MGSVDisplayComponentImageText(mContext, mgsvGroupItemComponentBean);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        imageText.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(imageText, params);
                        flag = true;
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG)) {
                    //左文右图
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01)) {

                        MGSVDisplayComponentLeftRightImageText leftImageText = new MGSVDisplayComponentLeftRightImageText(mContext, mgsvGroupItemComponentBean);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        leftImageText.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(leftImageText, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_02)) {
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03)) {

                        MGSVDisplayComponentLeftRightImageText leftImageText = new MGSVDisplayComponentLeftRightImageText(mContext, mgsvGroupItemComponentBean);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        leftImageText.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(leftImageText, params);

                        flag = true;
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT)) {
                    //左图右文
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01)) {
                        MGSVDisplayComponentLeftRightImageText leftImageText = new MGSVDisplayComponentLeftRightImageText(mContext, mgsvGroupItemComponentBean);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        leftImageText.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(leftImageText, params);
                        flag = true;
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_BIG_PLAY_IMG)) {
                    //大视频播放
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_01)) {
                        // The field is replaced as soon as a style 01 or 02 big-play component is
                        // met, even when no data follows and the widget is never added. It always
                        // points to the last one created by any holder; every added widget is
                        // also kept in a list that releaseAllVideo releases.
                        mBigImagePlayWidget = new MGSVDisplayComponentBigPlayImg(mContext, mgsvGroupItemComponentBean);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        // A data bean whose data list is null or empty is skipped just like a
                        // missing one. Only widgets that are added enter mBigImagePlayWidgets, so
                        // only they are released by releaseAllVideo or by the next rebuild of this
                        // row.
                        if (mgsvDisplayCompBean != null && mgsvDisplayCompBean.getData() != null
                                && mgsvDisplayCompBean.getData().size() > 0) {
                            mBigImagePlayWidget.setData(mgsvDisplayCompBean);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            mItemLayout.addView(mBigImagePlayWidget, params);
                            mBigImagePlayWidgets.add(mBigImagePlayWidget);
                            flag = true;
                        } else {
                            continue;
                        }
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_02)) {

                        mBigImagePlayWidget = new MGSVDisplayComponentBigPlayImg(mContext, mgsvGroupItemComponentBean);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        if (mgsvDisplayCompBean != null && mgsvDisplayCompBean.getData() != null
                                && mgsvDisplayCompBean.getData().size() > 0) {
                            mBigImagePlayWidget.setData(mgsvDisplayCompBean);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            mItemLayout.addView(mBigImagePlayWidget, params);
                            mBigImagePlayWidgets.add(mBigImagePlayWidget);
                            flag = true;
                        } else {
                            continue;
                        }
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09)) {
                        // This widget is not put in mBigImagePlayWidgets, so releaseAllVideo does
                        // not reach it; releaseBannerVideo releases whichever instance this field
                        // holds last.
                        mBigImagePlaySmallVideoWidget = new MGSVDisplayComponentBigSmallVideoPlayImg(mContext, mgsvGroupItemComponentBean);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        if (mgsvDisplayCompBean != null && mgsvDisplayCompBean.getData() != null
                                && mgsvDisplayCompBean.getData().size() > 0) {
                            mBigImagePlaySmallVideoWidget.setData(mgsvDisplayCompBean);
                            // When its player is prepared, playback starts only while the banner
                            // state is BANNER_RESUME. The state is read at that moment, so an
                            // onPause before preparation keeps the video from starting, and before
                            // any onResume or visibility call the state is 0 and the video does
                            // not start either.
                            mBigImagePlaySmallVideoWidget.setBannerInterface(new MGSVDisplayComponentBigSmallVideoPlayImg.BannerInterface() {
                                @Override
                                public void onPreparedPlay(MGSVPlayingWidget widget) {
                                    if (widget != null && mCurrentBannerState == BANNER_RESUME) {
                                        widget.start();
                                    }
                                }
                            });
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            mItemLayout.addView(mBigImagePlaySmallVideoWidget, params);
                            flag = true;
                        } else {
                            continue;
                        }
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_NAV_BAR)) {
                    //快速导航
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_NAV_BAR_01)) {

                        // Nav bar style 01 needs no data bean and is given two thirds of the
                        // screen height, multiplying before dividing. A 1920-pixel screen gives
                        // 3840 / 3 = 1280, and a 1001-pixel screen gives 667 rather than 666.
                        MGSVDisplayComponentNavBarOne navBar = new MGSVDisplayComponentNavBarOne(mContext, mgsvGroupItemComponentBean, (MGSVViewDisplayUtil.getScreenHeight(mContext) * 2) / 3);
                        // The tag is the style constant itself, so this bar can be found within
                        // the row by that string.
                        navBar.setTag(MGSVDisplayKey.STYLE_NAV_BAR_01);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(navBar, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_NAV_BAR_03)) {

                        MGSVDisplayComponentNavBarThree navBar = new MGSVDisplayComponentNavBarThree(mContext, mgsvGroupItemComponentBean);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        navBar.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(navBar, params);
                        flag = true;
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_SLIDER_IMG)) {
                    //筛选轮播
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_01)) {

                        // Vertical slider styles 01 and 02 pass no slider settings. Styles 03 and
                        // 04 require the layout component's slider bean and skip the component
                        // when it is missing.
                        MGSVDisplayComponentSliderImageVertical sliderImage = new MGSVDisplayComponentSliderImageVertical(mContext, mgsvGroupItemComponentBean, null);
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        sliderImage.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(sliderImage, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_02)) {
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        MGSVDisplayComponentSliderImageVertical sliderImage = new MGSVDisplayComponentSliderImageVertical(mContext, mgsvGroupItemComponentBean, null);
                        sliderImage.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(sliderImage, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_03)) {
                        if (mgsvGroupItemComponentBean.getExtraData() == null) {
                            continue;
                        }
                        if (mgsvGroupItemComponentBean.getExtraData().getSliderBean() == null) {
                            continue;
                        }
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }

                        MGSVGroupItemComponentExtraDataSliderBean dataSliderBean = mgsvGroupItemComponentBean.getExtraData().getSliderBean();

                        MGSVDisplayComponentSliderImageVertical sliderImage = new MGSVDisplayComponentSliderImageVertical(mContext, mgsvGroupItemComponentBean, dataSliderBean);
                        sliderImage.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(sliderImage, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_04)) {
                        if (mgsvGroupItemComponentBean.getExtraData() == null) {
                            continue;
                        }
                        if (mgsvGroupItemComponentBean.getExtraData().getSliderBean() == null) {
                            continue;
                        }
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }

                        MGSVGroupItemComponentExtraDataSliderBean dataSliderBean = mgsvGroupItemComponentBean.getExtraData().getSliderBean();
                        MGSVDisplayComponentSliderImageVertical sliderImage = new MGSVDisplayComponentSliderImageVertical(mContext, mgsvGroupItemComponentBean, dataSliderBean);
                        sliderImage.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(sliderImage, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_05)) {
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        // Styles 05 and 06 have their own view classes and need only the data
                        // bean.
                        MGSVDisplayComponentSliderImageFive sliderImageFive = new MGSVDisplayComponentSliderImageFive(mContext, mgsvGroupItemComponentBean);
                        sliderImageFive.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(sliderImageFive, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_06)) {
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        MGSVDisplayComponentSliderImageSix sliderImageSix = new MGSVDisplayComponentSliderImageSix(mContext, mgsvGroupItemComponentBean);
                        sliderImageSix.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(sliderImageSix, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_07)) {
                        // Horizontal style 07 requires the slider bean, like the vertical styles
                        // 03 and 04, while style 08 passes none.
                        if (mgsvGroupItemComponentBean.getExtraData() == null) {
                            continue;
                        }
                        if (mgsvGroupItemComponentBean.getExtraData().getSliderBean() == null) {
                            continue;
                        }
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }

                        MGSVGroupItemComponentExtraDataSliderBean dataSliderBean = mgsvGroupItemComponentBean.getExtraData().getSliderBean();
                        MGSVDisplayComponentSliderImageHorizontal sliderImageHorizontal = new MGSVDisplayComponentSliderImageHorizontal(mContext, mgsvGroupItemComponentBean, dataSliderBean);
                        sliderImageHorizontal.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(sliderImageHorizontal, params);
                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_08)) {
                        if (mgsvDisplayCompBean == null) {
                            continue;
                        }
                        MGSVDisplayComponentSliderImageHorizontal sliderImageHorizontal = new MGSVDisplayComponentSliderImageHorizontal(mContext, mgsvGroupItemComponentBean, null);
                        sliderImageHorizontal.setData(mgsvDisplayCompBean);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(sliderImageHorizontal, params);
                        flag = true;
                    }
                } else if (mgsvGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_SCORE)) {
                    //比分板
                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SCORE_01)) {

                        // Score boards read their match list from the layout component's extra
                        // data and do not use the data bean. Style 01 takes the list in its
                        // constructor; style 02 takes the component id in its constructor and the
                        // list through setData.
                        List<MGSVGroupItemComponentExtraDataMatch> datalist = mgsvGroupItemComponentBean.getExtraData().getMatches();
                        MGSVDisplayComponentSliderScoreVertical score = new MGSVDisplayComponentSliderScoreVertical(mContext, datalist);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(score, params);

                        flag = true;
                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SCORE_02)) {

                        List<MGSVGroupItemComponentExtraDataMatch> datalist = mgsvGroupItemComponentBean.getExtraData().getMatches();
                        MGSVDisplayComponentSliderScoreHorizontal score = new MGSVDisplayComponentSliderScoreHorizontal(mContext, mgsvGroupItemComponentBean.getId());
                        score.setData(datalist);

                        mItemLayout.addView(score, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                        flag = true;
                    }
                }
            }
            // True when at least one component produced a view in the container.
            return flag;
        }

        private void setDataSuccess(String results) {

        }

        private void setDataFail(String results) {

        }

    }

    /**
     * Releases the players of every big-play widget that addWidget added and that is still shown
     * in a holder.
     */
    public void releaseAllVideo() {
        // Walks the widgets still listed. A widget stays in the list after it is released, until
        // addWidget clears the row that shows it.
        for (MGSVDisplayComponentBigPlayImg widget : mBigImagePlayWidgets) {
            widget.releasePlayer();
        }
    }

    /**
     * Acts on the widget held in mBigImagePlaySmallVideoWidget, the one created most recently by
     * any row; nothing happens before the first style 09 component is met.
     */
    public void releaseBannerVideo() {
        if (mBigImagePlaySmallVideoWidget != null) {
            mBigImagePlaySmallVideoWidget.releasePlayer();
        }
    }

    /**
     * Each animation is loaded on first use and then shared by every view these helpers animate.
     */
    private Animation mAnimationTopOut;
    private Animation mAnimationTopIn;

    /**
     * Makes the view visible before starting the enter animation, and does nothing if it is
     * already visible. clearAnimation first stops a running exit animation so the two do not
     * overlap.
     */
    private void showWithAni(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();
            if (mAnimationTopIn == null) {
                mAnimationTopIn = AnimationUtils.loadAnimation(mContext, com.zendarel.video.mgsv_palyer_sdk.R.anim.mgsv_top_in);
            }
            view.startAnimation(mAnimationTopIn);
        }
    }

    /**
     * Sets the view to GONE at once and then plays the exit animation on it; a view that is
     * already hidden or invisible is left alone.
     */
    private void hideWithAni(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.clearAnimation();
            if (mAnimationTopOut == null) {
                mAnimationTopOut = AnimationUtils.loadAnimation(mContext, com.zendarel.video.mgsv_palyer_sdk.R.anim.mgsv_top_out);
            }
            view.startAnimation(mAnimationTopOut);
        }
    }

    public void setFeedItemInterface(FeedItemInterface feedItemInterface) {
        this.feedItemInterface = feedItemInterface;
    }

    /**
     * Must be called before the feed holders are created to take effect, since each holder reads
     * the value once in its constructor.
     */
    public void setFeedItemHeight(int feedItemHeight) {
        this.feedItemHeight = feedItemHeight;
    }

    /**
     * Feed card made of a cover, description, duration, a user-or-play-count row, an ad layout,
     * and an inline player set up once per holder. It listens to card taps and, as
     * IMGSVUserAndSDKCallback, to the player's UI events, and forwards both to the host through
     * FeedItemInterface.
     */
    public class WidgetListFeedViewHolder extends MGSVBaseRecyclerViewHolder implements View.OnClickListener, IMGSVUserAndSDKCallback {
        public RelativeLayout playingWidgetContainer;
        public MGSVPlayingWidget playingWidget;
        public ImageView recommendFeedCoverImage;
        public ImageView recommendFeedPlayBtn;
        public TextView recommendFeedDescriptionText;
        public ImageView recommendFeedUserPicOrPlayIcon;
        public TextView recommendFeedUserNameOrPlayTimes;
        public TextView recommendFeedVideoDuration;
        public View itemView;
        private TextView adSubTitle;
        private TextView adMark;
        private TextView adClickBtn;
        private LinearLayout adLayout;

        /**
         * One listener per holder, passed to the player in the constructor. It forwards to the
         * adapter's feedItemInterface as that field stands when each event arrives.
         */
        private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {
            @Override
            public void prepared(MGSVPlayingWidget mgsvPlayingWidget) {
                if (feedItemInterface != null) {
                    feedItemInterface.onPrepared(mgsvPlayingWidget);
                }
            }

            // Completion is forwarded only when what_main is 0; any other value is dropped.
            @Override
            public void completion(MGSVPlayingWidget mgsvPlayingWidget, int what_main) {
                // 完成回调
                if (what_main == 0) {
                    if (feedItemInterface != null) {
                        feedItemInterface.onCompletion();
                    }
                }
            }

            // An error shows a toast and, when a host is set, reports onCompletion one second
            // later. The report is posted through the player view, so it runs on the main thread.
            @Override
            public boolean error(MGSVPlayingWidget mgsvPlayingWidget, int what, int extra) {
                // 错误回调
                MGSVViewDisplayUtil.ToastTips(mContext, "播放出错", false, true);

                if (feedItemInterface != null) {
                    mgsvPlayingWidget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedItemInterface.onCompletion();
                        }
                    }, 1000);
                }

                return false;
            }

            // Every info event goes to the host with both of its codes, and false is returned
            // whether or not a host is set.
            @Override
            public boolean info(MGSVPlayingWidget mgsvPlayingWidget, int i, int i2) {
                if (feedItemInterface != null) {
                    feedItemInterface.onInfo(mgsvPlayingWidget, i, i2);
                }
                return false;
            }
        };

        /**
         * Private, so only onCreateViewHolder builds feed holders. The container height is fixed
         * here: feedItemHeight when it is set, otherwise a third of the screen height, so a
         * 1920-pixel screen gives 640. The player is set up once with this holder as its SDK
         * callback, and every later binding reuses it.
         */
        private WidgetListFeedViewHolder(View view) {
            super(view);
            this.itemView = view;
            playingWidgetContainer = (RelativeLayout) itemView.findViewById(R.id.recommend_feed_playing_widget_container);
            playingWidget = (MGSVPlayingWidget) itemView.findViewById(R.id.recommend_feed_playing_widget);
            recommendFeedCoverImage = (ImageView) itemView.findViewById(R.id.recommend_feed_cover_image);
            recommendFeedPlayBtn = (ImageView) itemView.findViewById(R.id.recommend_feed_play_btn);
            recommendFeedDescriptionText = (TextView) itemView.findViewById(R.id.recommend_feed_description_text);
            recommendFeedUserPicOrPlayIcon = (ImageView) itemView.findViewById(R.id.recommend_feed_user_pic_or_play_icon);
            recommendFeedUserNameOrPlayTimes = (TextView) itemView.findViewById(R.id.recommend_feed_user_name_or_play_times);
            recommendFeedVideoDuration = (TextView) itemView.findViewById(R.id.recommend_feed_video_duration);
            playingWidgetContainer.getLayoutParams().height = feedItemHeight != 0 ? feedItemHeight : MGSVViewDisplayUtil.getScreenHeight(mContext) / 3;
            playingWidget.setNeedStartOnWindowFocusChanged(false);
            playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, this);
            adSubTitle = (TextView) itemView.findViewById(R.id.ad_sub_title);
            adMark = (TextView) itemView.findViewById(R.id.ad_mark);
            adClickBtn = (TextView) itemView.findViewById(R.id.ad_click_btn);
            adLayout = (LinearLayout) itemView.findViewById(R.id.ad_layout);
            // Android marks a view clickable even when it is given a null listener, so taps on the
            // ad layout are consumed there and do not trigger the card's item click.
            adLayout.setOnClickListener(null);
        }

        /**
         * Runs the base holder's click handling first and then passes the tapped view to the host;
         * the item view carries the bound recommend-feed bean as its tag.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (feedItemInterface != null) {
                feedItemInterface.onItemClick(v);
            }
        }


        /**
         * Translates the player's UI events. Fullscreen, back and lock changes go to the host.
         * Hiding or showing the player's bottom UI also hides or shows the description with an
         * animation, but only in player states 3 or 4 and only when the description's tag is not
         * Boolean false. Other events are ignored.
         */
        @Override
        public void onClickEventToUser(MGSVViewClickEvents mgsvViewClickEvents, Map<String, Object> map) {
            switch (mgsvViewClickEvents) {
                case MGSV_FULLSCREEN:
                    // 全屏控制
                    if (feedItemInterface != null) {
                        feedItemInterface.onFullScreenEvent();
                    }
                    break;
                case MGSV_BACK:
                    if (feedItemInterface != null) {
                        feedItemInterface.onBackBtn();
                    }
                    // 返回按钮监听
                    break;
                case MGSV_BOTTOM_UI_HIDE:
                    //底层ui点击隐藏事件
                    if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                        // A null tag counts as allowed; only an explicit false keeps the
                        // description from following the player controls.
                        if (recommendFeedDescriptionText.getTag() != null && !(boolean) recommendFeedDescriptionText.getTag()) {
                            break;
                        }
                        hideWithAni(recommendFeedDescriptionText);
                    }
                    break;
                case MGSV_BOTTOM_UI_SHOW:
                    //底层ui点击显示事件
                    if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                        if (recommendFeedDescriptionText.getTag() != null && !(boolean) recommendFeedDescriptionText.getTag()) {
                            break;
                        }
                        showWithAni(recommendFeedDescriptionText);
                    }
                    break;
                case MGSV_SCREEN_LOCKED:
                    if (feedItemInterface != null) {
                        feedItemInterface.onScreenLocked(true);
                    }
                    break;
                case MGSV_SCREEN_UNLOCKED:
                    if (feedItemInterface != null) {
                        feedItemInterface.onScreenLocked(false);
                    }
                    break;
            }
        }

    }

    /**
     * May return null before any style 09 component is met, or a widget whose row had no data and
     * that was therefore never added.
     */
    public MGSVDisplayComponentBigSmallVideoPlayImg getBannerVideoWidget() {
        return mBigImagePlaySmallVideoWidget;
    }

    /**
     * The two banner states written to mCurrentBannerState. The field starts at 0, which is
     * neither state, so banner videos prepared before the first onResume or visibility call do not
     * start.
     */
    private static int BANNER_RESUME = 1;
    private static int BANNER_PAUSE = 2;
    private int mCurrentBannerState = 0;
    private MGSVSQMInfoConnection mSqmInfoConnection;//SQM统计

    /**
     * Visibility and lifecycle calls write the same flag, so the last call wins: visible or
     * resumed lets the banner video start when it is prepared, and hidden or paused keeps it from
     * starting. These calls only set the flag; they do not act on a video that is already playing.
     */
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            mCurrentBannerState = BANNER_RESUME;
        } else {
            mCurrentBannerState = BANNER_PAUSE;
        }
    }


    public void onResume() {
        mCurrentBannerState = BANNER_RESUME;
    }

    public void onPause() {
        mCurrentBannerState = BANNER_PAUSE;
    }
}
