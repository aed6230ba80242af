/*
 * Shows a capped list of large cover cards, each with an embedded small video player, title, play
 * count and share or bottom-info actions. The adapter inflates one holder per row; bindData fills
 * the holder, sizes the cover and player to one height, tags both the row view and the player with
 * the holder, and starts an async play-count request. The holder listens to the player: once it is
 * prepared it hides the preview cover and list and starts playback. Completion, fullscreen or a
 * bottom-info tap stops playback and rebinds the row so the cover and play button show again.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.component.MGSVSmallVideoList;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVSmallVideoWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.view.MGTimedText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MGSVDisplayComponentBigPlayImgAdapter extends  MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {
    /**
     * Number of rows reported to the RecyclerView; updateItems caps it at mDisplayCount, while
     * addNewItems sets it to the full list size.
     */
    private int COUNT = 0;
    private String mStyle;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    private int mDisplayCount;
    /**
     * Shorter side of the display in pixels, so card height is worked out from the portrait width
     * even in landscape.
     */
    private int screenWidth;

    /**
     * Row holder that owns one small player and is also its user callback; the data bean, position
     * and adapter it stores are read back through the player's tag when playback has to be
     * stopped.
     */
    public  class MGSVBigPlayImgHolder extends MGSVBaseRecyclerViewHolder implements IMGSVUserAndSDKCallback {
        public TextView mCountText;
        public TextView mShareText;
        public TextView mEvaluation;
        public TextView mReplay;
        public ImageView mCoverImage;
        public ImageView mPlayBtn;
        public ImageView mPrepareMovingTip;
        public LinearLayout mBottomLayout;
        public RelativeLayout mSmallVideoPreviewCover;
        public TextView mDetailText;
        public MGSVSmallVideoList mSmallVideoList;
        public MGSVSmallVideoWidget mSmallPlayer;
        public View mView;
        public MGSVDisplayCompDataBean mDataBean;
        public int mPosition;
        public MGSVDisplayComponentBigPlayImgAdapter mAdapter;

        /**
         * Finds child views by id; the replay text is looked up inside the small video list and
         * the preview cover inside the player, so those parents must exist in the inflated layout.
         */
        public MGSVBigPlayImgHolder(View view) {
            super(view);
            this.mView = view;
            this.mBottomLayout = (LinearLayout) this.mView.findViewById(R.id.big_play_image_bottom_info);
            this.mCoverImage = (ImageView) this.mView.findViewById(R.id.big_play_image_cover_image);
            this.mDetailText = (TextView) this.mView.findViewById(R.id.big_play_image_description_text);
            this.mCountText = (TextView) this.mView.findViewById(R.id.big_play_image_view_count_text);
            this.mShareText = (TextView) this.mView.findViewById(R.id.big_play_image_share);
            this.mEvaluation = (TextView) this.mView.findViewById(R.id.big_play_image_evaluation);
            this.mPlayBtn = (ImageView) this.mView.findViewById(R.id.big_play_image_play_btn);
            this.mSmallVideoList = (MGSVSmallVideoList) this.mView.findViewById(R.id.big_play_video_list);
            this.mReplay = (TextView) this.mSmallVideoList.findViewById(R.id.small_video_list_replay);
            this.mSmallPlayer = (MGSVSmallVideoWidget) this.mView.findViewById(R.id.big_play_image_small_video_layout);
            this.mSmallVideoPreviewCover = (RelativeLayout) this.mSmallPlayer.findViewById(R.id.small_video_preview);
            // Registers mPlayerListener for playback events and this holder for user click events
            // such as fullscreen.
            this.mSmallPlayer.initVideoView(MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(MGSVDisplayComponentBigPlayImgAdapter.this.mContext), MGSVConfig.getVersion(MGSVDisplayComponentBigPlayImgAdapter.this.mContext), this.mPlayerListener, this);
            this.mPrepareMovingTip = (ImageView) this.mSmallVideoPreviewCover.findViewById(R.id.prepare_moving_tip);
            if (nonNullJudging(this.mShareText)) {
                this.mShareText.setOnClickListener(this);
            }
            if (nonNullJudging(this.mBottomLayout)) {
                this.mBottomLayout.setOnClickListener(this);
            }
            // Style 01 hides the bottom info bar, so its click listener set above never fires for
            // that style.
            if (MGSVDisplayComponentBigPlayImgAdapter.this.mStyle != null && MGSVDisplayComponentBigPlayImgAdapter.this.mStyle.equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_01)) {
                setViewVisibility(this.mBottomLayout, false);
            }
        }

        public int getCurPosition() {
            return this.mPosition;
        }

        public void setCurPosition(int curPosition) {
            this.mPosition = curPosition;
        }

        public MGSVDisplayCompDataBean getDataBean() {
            return this.mDataBean;
        }

        public void setDataBean(MGSVDisplayCompDataBean dataBean) {
            this.mDataBean = dataBean;
        }

        public MGSVDisplayComponentBigPlayImgAdapter getAdapter() {
            return this.mAdapter;
        }

        public void setAdapter(MGSVDisplayComponentBigPlayImgAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public void onClick(View view) {
            // Share only shows a toast; bottom info opens the item; every other id goes to the
            // base holder's click handling.
            int id = view.getId();
            if (id == R.id.big_play_image_share) {
                MGSVViewDisplayUtil.ToastTips(MGSVDisplayComponentBigPlayImgAdapter.this.mContext.getApplicationContext(), "share click ", false);
            } else if (id == R.id.big_play_image_bottom_info) {
                // The holder comes from the row view's tag set in bindData, so this path needs the
                // row to have been bound at least once.
                MGSVBigPlayImgHolder playImgHolder = (MGSVBigPlayImgHolder) this.mView.getTag();
                if (playImgHolder != null && playImgHolder.mDataBean != null) {
                    MGSVRouterUtils.doAction(MGSVDisplayComponentBigPlayImgAdapter.this.mContext.getApplicationContext(), playImgHolder.mDataBean);
                    // A player state of 2 or higher stops playback, and notifyDataSetChanged
                    // rebinds every row so the cover and play button become visible again.
                    if (this.mSmallPlayer != null && this.mSmallPlayer.getPlayerState() >= 2) {
                        this.mSmallPlayer.stopPlayback();
                        MGSVDisplayComponentBigPlayImgAdapter.this.notifyDataSetChanged();
                    }
                }
            } else {
                super.onClick(view);
            }
        }

        /**
         * Uses GONE rather than INVISIBLE, so hidden views take no layout space.
         */
        private void setViewVisibility(View view, boolean visibility) {
            if (!nonNullJudging(view)) {
                return;
            }
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        /**
         * The image's drawable has to be an AnimationDrawable; any other drawable makes the cast
         * throw.
         */
        public void startAnimationDrawable(ImageView imageView) {
            if (nonNullJudging(imageView)) {
                AnimationDrawable ani = (AnimationDrawable) imageView.getDrawable();
                ani.start();
            }
        }

        public void stopAnimationDrawable(ImageView imageView) {
            if (nonNullJudging(imageView)) {
                AnimationDrawable ani = (AnimationDrawable) imageView.getDrawable();
                ani.stop();
            }
        }

        /**
         * Only prepared, completion and error react; the other callbacks are empty and the boolean
         * ones return false.
         */
        private MGSVBasePlayerListener mPlayerListener = new MGSVBasePlayerListener() {
            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void timedText(IMGPlayer mp, MGTimedText timeText) {
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void audioRenderDataCallback(IMGPlayer mp, byte[] data) {
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void videoSizeChanged(IMGPlayer mp, int width, int height, int sarNum, int sarDen) {
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void onDotSeekComplete(IMGPlayer mp) {
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void playPercent(IMGPlayer mp, int percent) {
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void preCompletion(IMGPlayer mp) {
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public boolean playDataCallback(IMGPlayer mp, int type, int ext, byte[] data) {
                return false;
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public boolean info(IMGPlayer mp, int what, int extra) {
                return false;
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public boolean bitrateChangeReq(IMGPlayer mp, int dstBitratK, int duration) {
                return false;
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void seekComplete(IMGPlayer mp) {
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void bufferingUpdate(IMGPlayer mp, int percent) {
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void aIInfo(IMGPlayer mp, int type, String info) {
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void prepared(IMGPlayer mp) {
                // Hides the preview cover and the video list and stops the waiting animation
                // before starting, so the first frames are not covered.
                MGSVBigPlayImgHolder.this.setViewVisibility(MGSVBigPlayImgHolder.this.mSmallVideoPreviewCover, false);
                MGSVBigPlayImgHolder.this.stopAnimationDrawable(MGSVBigPlayImgHolder.this.mPrepareMovingTip);
                MGSVBigPlayImgHolder.this.setViewVisibility(MGSVBigPlayImgHolder.this.mSmallVideoList, false);
                MGSVBigPlayImgHolder.this.mSmallPlayer.start();
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public void completion(IMGPlayer mp, int code) {
                // Only completion code 0 stops the player and rebinds its row; any other code
                // leaves the player as it is.
                switch (code) {
                    case 0:
                        MGSVBigPlayImgHolder.this.resetOldPlayerNoAction();
                        return;
                    default:
                        return;
                }
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener
            public boolean error(IMGPlayer mp, int frameWorkError, int playerError) {
                // Error 10000023 shows the decode-error string, every other code the general
                // playing-error string; the code is appended to the text and false is returned in
                // both cases.
                switch (frameWorkError) {
                    case 10000023:
                        MGSVViewDisplayUtil.ToastTips(MGSVDisplayComponentBigPlayImgAdapter.this.mContext.getApplicationContext(), MGSVDisplayComponentBigPlayImgAdapter.this.mContext.getApplicationContext().getResources().getString(R.string.playing_decode_error) + frameWorkError, false, true);
                        return false;
                    default:
                        MGSVViewDisplayUtil.ToastTips(MGSVDisplayComponentBigPlayImgAdapter.this.mContext.getApplicationContext(), MGSVDisplayComponentBigPlayImgAdapter.this.mContext.getApplicationContext().getResources().getString(R.string.playing_error) + frameWorkError, false, true);
                        return false;
                }
            }
        };

        /**
         * Reads position, adapter and data bean from the holder stored as the player's tag, which
         * may be a different row's holder if the player was rebound.
         */
        private void resetOldPlayer() {
            if (this.mSmallPlayer != null) {
                int oldPosition = ((MGSVBigPlayImgHolder) this.mSmallPlayer.getTag()).getCurPosition();
                MGSVDisplayComponentBigPlayImgAdapter oldAdapter = ((MGSVBigPlayImgHolder) this.mSmallPlayer.getTag()).getAdapter();
                // The current playback position is read before stopPlayback, so the routed action
                // receives where playback had reached.
                MGSVRouterUtils.doAction(MGSVDisplayComponentBigPlayImgAdapter.this.mContext, ((MGSVBigPlayImgHolder) this.mSmallPlayer.getTag()).getDataBean(), true, this.mSmallPlayer.getCurrentPosition());
                this.mSmallPlayer.stopPlayback();
                // Rebinding the old row through its own adapter restores the cover, play button
                // and detail text that bindData makes visible.
                oldAdapter.notifyItemChanged(oldPosition);
            }
        }

        /**
         * Same as resetOldPlayer but without opening the item; used when playback ends by itself.
         */
        private void resetOldPlayerNoAction() {
            if (this.mSmallPlayer != null) {
                int oldPosition = ((MGSVBigPlayImgHolder) this.mSmallPlayer.getTag()).getCurPosition();
               MGSVDisplayComponentBigPlayImgAdapter oldAdapter = ((MGSVBigPlayImgHolder) this.mSmallPlayer.getTag()).getAdapter();
                this.mSmallPlayer.stopPlayback();
                oldAdapter.notifyItemChanged(oldPosition);
            }
        }

        @Override
        public void onClickEventToUser(MGSVViewClickEvents mgsvViewClickEvents, Map<String, Object> map) {
            // Only the fullscreen event is handled, by handing the item and its playback position
            // to the router and resetting the row.
            switch (mgsvViewClickEvents) {
                case MGSV_FULLSCREEN:
                    resetOldPlayer();
                    return;
                default:
                    return;
            }
        }

        private boolean nonNullJudging(View view) {
            if (view == null) {
                return false;
            }
            return true;
        }
    }

    /**
     * count is the maximum number of rows shown; style picks the row layout and whether the bottom
     * bar is shown.
     */
    public MGSVDisplayComponentBigPlayImgAdapter(Context context, String style, MGSVBaseRecyclerViewHolder.onItemCommonClickListener listener, int count) {
        super(context);
        this.mStyle = style;
        this.mDisplayCount = count;
        this.mOnItemCommonClickListener = listener;
        // Example: a 1080×2340 screen gives 1080 whatever the orientation.
        this.screenWidth = Math.min(this.mContext.getResources().getDisplayMetrics().widthPixels, this.mContext.getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        // With no list set, the holder keeps whatever it showed before.
        if (this.dataList != null) {
            bindData(holder, this.dataList, position);
        }
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> dataBeanList, int position) {
        // A null list, an index past its end or a null element returns early, leaving the recycled
        // holder's old contents in place.
        if (dataBeanList == null) {
            return;
        }
        if (position >= dataBeanList.size()) {
            return;
        }
        MGSVDisplayCompDataBean mgsvDisplayCompDataBean = dataBeanList.get(position);
        if (mgsvDisplayCompDataBean == null) {
            return;
        }
        // Holder fields are updated first so the async callback and the reset paths can check
        // which bean the holder now shows.
        MGSVBigPlayImgHolder viewHolder = (MGSVBigPlayImgHolder) holder;
        viewHolder.setDataBean(mgsvDisplayCompDataBean);
        viewHolder.setAdapter(this);
        viewHolder.setCurPosition(position);
        String imgUrl = mgsvDisplayCompDataBean.getPics().getImage(false, true);
        // Cover height keeps a 706:422 ratio of the usable width
        int imgHeight = ((this.screenWidth - MGSVViewDisplayUtil.dp2px(this.mContext.getApplicationContext(), 22.0f)) * 422) / 706;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the cover, player and list share one height
        // so they overlap exactly.
        viewHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(-1, imgHeight));
        viewHolder.mSmallPlayer.setLayoutParams(new FrameLayout.LayoutParams(-1, imgHeight));
        viewHolder.mDetailText.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        viewHolder.mSmallVideoList.setLayoutParams(new FrameLayout.LayoutParams(-1, imgHeight));
        // Both tags point to this holder; onClick reads the row tag and resetOldPlayer reads the
        // player tag.
        viewHolder.mSmallPlayer.setTag(viewHolder);
        viewHolder.mView.setTag(viewHolder);
        MGSVGlideTools.setImageWithGlide(this.mContext, imgUrl, viewHolder.mCoverImage, 5);
        viewHolder.mDetailText.setText(mgsvDisplayCompDataBean.getName());
        List<String> pidList = new ArrayList<>();
        pidList.add(mgsvDisplayCompDataBean.getpID());
        // Requests the play count for this one pID; the reply may arrive after the holder has been
        // recycled for another item.
        MGSVServer.getMGSVServer(this.mContext.getApplicationContext()).getPlayTime(pidList, new MGSVNetHandler() {
            @Override // com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler
            public void onSuccess(String result) {
                Map<String, String> retMap = MGSVParseTools.parsePlayTime(result);
                // A failed parse or a missing count view drops the result, leaving the count text
                // as it was.
                if (retMap == null || viewHolder.mCountText == null) {
                    return;
                }
                final String num = retMap.get(mgsvDisplayCompDataBean.getpID());
                // Posting through the view runs the update on the UI thread.
                viewHolder.mCountText.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // Compares object identity so a late reply for a previous bean does not
                        // overwrite the count of the item now bound.
                        if (viewHolder.getDataBean() != mgsvDisplayCompDataBean) {
                            return;
                        }
                        if (num != null && !num.equals("")) {
                            viewHolder.mCountText.setText(num);
                            viewHolder.mCountText.setVisibility(View.VISIBLE);
                            return;
                        }
                        // A missing or empty count hides the text but keeps its space, unlike
                        // GONE.
                        viewHolder.mCountText.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override // com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler
            public void onFail(String failMsg) {
            }
        });
        // Visibility is reset on every bind because prepared hid some of these views while a video
        // was playing in this recycled holder.
        viewHolder.setViewVisibility(viewHolder.mCoverImage, true);
        viewHolder.setViewVisibility(viewHolder.mPlayBtn, true);
        viewHolder.setViewVisibility(viewHolder.mDetailText, true);
        viewHolder.setViewVisibility(viewHolder.mSmallVideoList, false);
        viewHolder.setRecycleViewItemClickListener(this.mOnItemCommonClickListener);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean bean) {
    }

    @Override
    public int getItemCount() {
        return this.COUNT;
    }

    /**
     * A null list is ignored. When a different non-empty list was held before, it is cleared in
     * place first, so anyone holding that old list sees it empty.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> list) {
        if (list == null) {
            return;
        }
        if (this.dataList != null && this.dataList != list && this.dataList.size() > 0) {
            this.dataList.clear();
        }
        this.dataList = list;
        // Example: mDisplayCount 4 with 10 items gives COUNT 4; with 3 items COUNT becomes 3.
        if (this.dataList.size() >= this.mDisplayCount) {
            this.COUNT = this.mDisplayCount;
        } else if (this.dataList.size() < this.mDisplayCount) {
            this.COUNT = this.dataList.size();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list and makes every item countable, ignoring mDisplayCount; no notify
     * call is made, so new rows appear only after the adapter is next notified.
     */
    public void addNewItems(List<MGSVDisplayCompDataBean> list) {
        if (this.dataList != null) {
            this.dataList.addAll(list);
            this.COUNT = this.dataList.size();
        }
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (this.mStyle != null) {
            MGSVLogUtil.i("VIDEO_PLAYING", "mStyle=" + this.mStyle);
            if (this.mStyle.equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_01)) {
                int itemLayoutId = getItemLayout(this.mStyle);
                view= LayoutInflater.from(this.mContext).inflate(itemLayoutId, parent, false);
            } else if (this.mStyle.equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_02)) {
                int itemLayoutId2 = getItemLayout(this.mStyle);
                view= LayoutInflater.from(this.mContext).inflate(itemLayoutId2, parent, false);
            }
        }
        return new MGSVBigPlayImgHolder(view);
    }

    /**
     * Maps style to a layout resource; both known styles give the same layout, and any other style
     * gives 0.
     */
    private int getItemLayout(String style) {
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_02.equals(style)) {
            return R.layout.mgsv_display_component_big_play_img_two_item;
        }
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_01.equals(this.mStyle)) {
            return R.layout.mgsv_display_component_big_play_img_two_item;
        }
        return 0;
    }
}
