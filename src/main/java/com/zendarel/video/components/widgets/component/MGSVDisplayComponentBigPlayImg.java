/*
 * Shows a vertical, paged list of rows, each holding a small inline video player, and tracks one
 * current player in mCurSmallPlayer. setData supplies the list id, the total page count and the
 * first page. Each load-more raises mCurrentPage and, after a delay, asks MGSVServer for that
 * page. The response comes back as a message to SmallVideoHandler, which appends the items or ends
 * paging. A row tap, or a call to getUrl, fetches the video info and then starts playback on that
 * row's player. A home-key watcher lives from attach to detach and stops playback when the home or
 * recent-apps key is pressed.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.refresh.interfaces.OnLoadMoreListener;
import com.zendarel.video.components.refresh.interfaces.OnNetWorkErrorListener;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerViewAdapter;
import com.zendarel.video.components.shareDish.tools.MGSVNetworkUtil;
import com.zendarel.video.components.widgets.MGSVScrollCalculatorHelper;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentBigPlayImgAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVHomeWatcher;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVSmallVideoWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.lang.ref.WeakReference;

/**
 * Acts as the adapter's item click listener (it is passed to the adapter in initView) and as the
 * replay button's click listener, so taps in any row land in this class.
 */
public class MGSVDisplayComponentBigPlayImg extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener{

    private LRecyclerView mBigPlayImgRecycler;
    private MGSVDisplayComponentBigPlayImgAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private MGSVScrollCalculatorHelper scrollCalculatorHelper;
    private boolean mIsViewAttached = false;
    private LinearLayoutManager linearLayout;
    /**
     * Starts at 1 because setData delivers the first page, so the first load-more asks for page 2.
     */
    private int mCurrentPage = 1;
    /**
     * Stays 0 until setData runs; with 0, the first load-more raises the page to 2, which is above
     * 0, so paging ends at once.
     */
    private int mTotalPage;
    private MGSVHomeWatcher mHomeWatcher;
    /**
     * The player last picked by a tap or by getUrl. Its tag must be the row's
     * MGSVBigPlayImgHolder, because resetOldPlayer and releasePlayer cast it to that type.
     */
    private MGSVSmallVideoWidget mCurSmallPlayer;
    private SmallVideoHandler handler;
    /**
     * Last play URL that was resolved; the replay button plays it again without a new request.
     */
    private String mUrl;
    private String mId;
    private MGSVSmallVideoList mSmallVideoList;
    private TextView mReplay;
    /**
     * Delay in milliseconds before each page request is sent.
     */
    private static final int FRESH_DURATION_TIME = 1500;
    /**
     * Page size passed to refreshComplete each time the footer finishes a load.
     */
    private static final int REQUEST_PER_PAGE_COUNT = 20;
    /**
     * Message codes that SmallVideoHandler switches on.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    private static final int HANDLER_NETWORK_ERROR = 3;

    public MGSVDisplayComponentBigPlayImg(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context);
        initView(componentBean);
    }

    /**
     * The layout manager is set before the adapter, and the inner adapter is wrapped in
     * LRecyclerViewAdapter, which the list needs for its load-more footer. Row changes are
     * therefore notified on both adapters.
     */
    private void initView(MGSVGroupItemComponentBean componentBean) {
        mBigPlayImgRecycler = (LRecyclerView)bindView(R.id.big_play_image_recycler);
        //限定范围为屏幕一半上下偏移200的位置
        int minPadding = MGSVViewDisplayUtil.getScreenHeight(mAppContext) / 2 - MGSVViewDisplayUtil.dp2px(mAppContext, 200);
        // Example: a 1920 px screen at density 3 gives 200 dp = 600 px, so the band runs from 960
        // − 600 = 360 px to 960 + 600 = 1560 px.
        int maxPadding = MGSVViewDisplayUtil.getScreenHeight(mAppContext) / 2 + MGSVViewDisplayUtil.dp2px(mAppContext, 200);
        int videoId = R.id.big_play_image_small_video_layout;
        // The helper is given the row's video view id, the vertical band and this component.
        scrollCalculatorHelper = new MGSVScrollCalculatorHelper(videoId, minPadding, maxPadding, MGSVDisplayComponentBigPlayImg.this);
        linearLayout = new LinearLayoutManager(mAppContext);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mBigPlayImgRecycler.setLayoutManager(linearLayout);
        mAdapter = new MGSVDisplayComponentBigPlayImgAdapter(mAppContext,
                componentBean.getCompStyle(),
                this,
                componentBean.getDisplayCount());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mBigPlayImgRecycler.setAdapter(mLRecyclerViewAdapter);
        // With no item animator, rows reset by notifyItemChanged are redrawn at once, with no
        // change animation.
        mBigPlayImgRecycler.setItemAnimator(null);
        // Pull-to-refresh is off, so the load-more footer is the only thing that drives paging.
        mBigPlayImgRecycler.setPullRefreshEnabled(false);
        mBigPlayImgRecycler.setLoadMoreEnabled(true);
        mBigPlayImgRecycler.setLoadingMoreProgressStyle(23);
        String error_test = mAppContext.getResources().getString(R.string.loading_error_text);
        String loading_test = mAppContext.getResources().getString(R.string.loading_text);
        String loading_finish = mAppContext.getResources().getString(R.string.loading_finished_text);
        mBigPlayImgRecycler.setFooterViewHint(loading_test, loading_finish, error_test);
        mBigPlayImgRecycler.setHeaderViewColor(R.color.orange3, R.color.light_gray, R.color.white);
        mBigPlayImgRecycler.setFooterViewColor(R.color.orange3, R.color.light_gray, R.color.white);
        // Created once and shared by every network callback, so all result handling runs on the
        // thread whose looper built it.
        if (handler == null) {
            handler = new SmallVideoHandler(this);
        }
        mBigPlayImgRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These keep their last values if the layout manager is ever null, so onScroll still
            // gets the last known range.
            int firstVisibleItem, lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayout != null) {
                    firstVisibleItem = linearLayout.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayout.findLastVisibleItemPosition();
                }
                // The third argument is the span of visible positions: first 3 and last 5 give 2.
                scrollCalculatorHelper.onScroll(recyclerView,
                        firstVisibleItem,
                        lastVisibleItem,
                        lastVisibleItem - firstVisibleItem);
            }
        });
        mBigPlayImgRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised even when no request follows. A fetch runs only while
                // mTotalPage is at least the new page. With mTotalPage 5, pages 2 to
                // 5 are fetched, and the next load-more sets no-more.
                mCurrentPage++;
                if(mTotalPage >= mCurrentPage){
                    updateSmallVideoPageData();
                }else{
                    mBigPlayImgRecycler.setNoMore(true);
                }
            }
        });
    }

    /**
     * Reads mCurrentPage and mId when the delayed runnable fires, not when it is scheduled. new
     * Handler() binds to the calling thread's looper. This method is reached from the load-more
     * listener and from the reload listener.
     */
    private void updateSmallVideoPageData(){
        if(MGSVNetworkUtil.isNetworkConnected(mAppContext)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The network callback does no UI work itself. It forwards the result as a
                    // message so that setDataSuccess, or the end of paging, runs on the handler's
                    // thread.
                    MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutComps(mId, mCurrentPage,
                            new MGSVNetHandler() {
                                @Override
                                public void onSuccess(String strResponse) {
                                    Message message = handler.obtainMessage();
                                    message.what = HANDLER_FINSIH_SUCCESS;
                                    message.obj = strResponse;
                                    message.sendToTarget();
                                }

                                @Override
                                public void onFail(String strResponse) {
                                    Message message = handler.obtainMessage();
                                    message.what = HANDLER_FINSIH_FAIL;
                                    message.sendToTarget();
                                }
                            });
                }
            }, FRESH_DURATION_TIME);
        }else{
            // When offline, no request is made. mCurrentPage has already been raised by
            // onLoadMore, so a later reload retries that same page.
            handler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
        }
    }

    /**
     * Stops the current player, then notifies its row position on both the inner adapter and the
     * wrapper so the row rebinds to its idle state. Does nothing when no player has been picked
     * yet.
     */
    private void resetOldPlayer(){
        if(mCurSmallPlayer != null){
            mCurSmallPlayer.stopPlayback();
            int curPosition = ((MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder)mCurSmallPlayer.getTag()).getCurPosition();
            ((MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder)mCurSmallPlayer.getTag()).getAdapter().notifyItemChanged(curPosition);
            mLRecyclerViewAdapter.notifyItemChanged(curPosition);
        }
    }

    /**
     * Parses one page and appends it. The stored total page count is never updated from later
     * pages, so the bound set by setData holds for the whole list.
     */
    private void setDataSuccess(String strResponse){
        MGSVDisplayCompBean mMGSVDisplayCompBean = MGSVParseTools.parseComp(strResponse);
        if(mMGSVDisplayCompBean != null){
            // Items are appended only while mTotalPage >= mCurrentPage. Otherwise the parsed page
            // is dropped and the footer is not completed.
            if(mBigPlayImgRecycler != null && (mAdapter != null) && (mTotalPage >= mCurrentPage)) {
                mAdapter.addNewItems(mMGSVDisplayCompBean.getData());
                mBigPlayImgRecycler.refreshComplete(REQUEST_PER_PAGE_COUNT);
            }
        }else{
            // A response that cannot be parsed is handled like a failed request: the fail message
            // switches the footer to no-more and stops further loading.
            Message message = handler.obtainMessage();
            message.what = HANDLER_FINSIH_FAIL;
            message.sendToTarget();
        }
    }

    /**
     * Holds the component through a WeakReference, so a delayed message does not keep the view
     * alive; messages that arrive after the component is collected are dropped.
     */
    private static class SmallVideoHandler extends Handler {
        private final WeakReference<MGSVDisplayComponentBigPlayImg> mMGSVWidgetsLists;

        private SmallVideoHandler(MGSVDisplayComponentBigPlayImg mMGSVWidgetsList) {
            mMGSVWidgetsLists = new WeakReference<>(mMGSVWidgetsList);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MGSVDisplayComponentBigPlayImg mMGSVWidgetsList = mMGSVWidgetsLists.get();
            if (mMGSVWidgetsList == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_FINSIH_SUCCESS:
                    // msg.obj is the raw response string stored by onSuccess in
                    // updateSmallVideoPageData.
                    mMGSVWidgetsList.setDataSuccess(msg.obj.toString());
                    break;
                case HANDLER_FINSIH_FAIL:
                    // Any failed request ends paging; no retry is offered for it.
                    mMGSVWidgetsList.mBigPlayImgRecycler.setNoMore(true);
                    break;
                case HANDLER_NETWORK_ERROR:
                    // Finishes the footer's loading state, then installs a reload listener. The
                    // listener replaces any earlier one and checks the page bound again before
                    // retrying.
                    mMGSVWidgetsList.mBigPlayImgRecycler.refreshComplete(REQUEST_PER_PAGE_COUNT);
                    mMGSVWidgetsList.mLRecyclerViewAdapter.notifyDataSetChanged();
                    mMGSVWidgetsList.mBigPlayImgRecycler.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                        @Override
                        public void reload() {
                            if(mMGSVWidgetsList.mTotalPage >= mMGSVWidgetsList.mCurrentPage){
                                mMGSVWidgetsList.updateSmallVideoPageData();
                            }else{
                                mMGSVWidgetsList.mBigPlayImgRecycler.setNoMore(true);
                            }
                        }
                    });
                default:
                    break;
            }
        }
    }

    /**
     * Stops playback and refreshes both adapters in full, but leaves mCurSmallPlayer set, so a
     * later tap still compares against this player. The home watcher calls it when the home or
     * recent-apps key is pressed.
     */
    public void releasePlayer() {
        if (mCurSmallPlayer!=null) {
            MGSVDisplayComponentBigPlayImgAdapter mSmallVideoLaybackAdapter = ((MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder)
                    mCurSmallPlayer.getTag()).getAdapter();
            mCurSmallPlayer.stopPlayback();
            mSmallVideoLaybackAdapter.notifyDataSetChanged();
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.small_video_list_replay){
            if (mCurSmallPlayer!=null) {
                mCurSmallPlayer.setVideoPath(mUrl);
            }
        }
    }

    @Override
    public void onItemClickListener(View v, final int position) {
        if (!MGSVNetworkUtil.isInternetConnected(mAppContext)) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.disconnect_net),false,true);
            return;
        }
        final MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder holder = (MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder) v.getTag();
        if (holder==null) {
            return;
        }
        // Switching rows: the old player's row is reset before the holder's player, list and
        // replay views are adopted.
        if ((holder.mSmallPlayer!=mCurSmallPlayer)&&(mCurSmallPlayer!=null)) {
            resetOldPlayer();
            mCurSmallPlayer.stopPlayback();
            mCurSmallPlayer = holder.mSmallPlayer;
            mSmallVideoList = holder.mSmallVideoList;
            mReplay = holder.mReplay;
        }
        // First tap: no player has been picked yet, so the holder's views are adopted directly.
        if(mCurSmallPlayer==null){
            mCurSmallPlayer = holder.mSmallPlayer;
            mSmallVideoList = holder.mSmallVideoList;
            mReplay = holder.mReplay;
        }
        if(mCurSmallPlayer!=null){
            // A player whose getPlayerState returns 3 is left alone, and no request is made.
            if(mCurSmallPlayer.getPlayerState()==3){
                return;
            }
        }
        if(mReplay!=null){
            mReplay.setOnClickListener(MGSVDisplayComponentBigPlayImg.this);
        }
        // The video-info request passes the holder's pID with fixed flag values; a failed request
        // changes nothing.
        MGSVServer.getMGSVServer(mAppContext).getVideoInfo(holder.getDataBean().getpID(),
                false,
                false,
                false,
                2,
                new MGSVNetHandler() {
                    @Override
                    public void onSuccess(String strResponse) {
                        final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(strResponse);
                        if (mMGSVPlayUrlBean != null) {
                            // Posted to the player view so the view changes run on the main
                            // thread.
                            mCurSmallPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    // If another row was tapped before this response arrived, the
                                    // response is dropped so it cannot start the wrong player.
                                    if (mCurSmallPlayer != holder.mSmallPlayer) {
                                        return;
                                    }
                                    try {
                                        mUrl = mMGSVPlayUrlBean.getUrlInfo_url();
                                        // The play button, cover and detail text are hidden, and
                                        // the preview cover and preparing animation are shown,
                                        // before the path is set.
                                        setViewVisibility(holder.mPlayBtn, false);
                                        setViewVisibility(holder.mCoverImage, false);
                                        setViewVisibility(holder.mDetailText, false);
                                        setViewVisibility(holder.mSmallVideoPreviewCover, true);
                                        holder.startAnimationDrawable(holder.mPrepareMovingTip);
                                        mCurSmallPlayer.setVideoPath(mUrl);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(String strResponse) {

                    }
                });
    }

    /**
     * The old player is reset while the field still refers to it. After the two checks, the field
     * always equals the argument, which shadows it. Unlike a tap, this path has no connectivity
     * check, no player-state check and no check that the response is still for the current player.
     * It also leaves mSmallVideoList and mReplay unchanged.
     */
    public void getUrl(MGSVSmallVideoWidget mCurSmallPlayer){
        resetOldPlayer();
        final MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder holder = (MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder) mCurSmallPlayer.getTag();
        if (holder==null) {
            return;
        }
        if ((this.mCurSmallPlayer!=null)&&(this.mCurSmallPlayer!=mCurSmallPlayer)) {
            this.mCurSmallPlayer = mCurSmallPlayer;
        }
        if(this.mCurSmallPlayer==null){
            this.mCurSmallPlayer = mCurSmallPlayer;
        }
        // A holder without a data bean stops here after the field has already switched to the new
        // player.
        final MGSVDisplayCompDataBean mMGSVDisplayCompDataBean = holder.getDataBean();
        if(mMGSVDisplayCompDataBean == null){
            return;
        }
        MGSVServer.getMGSVServer(mAppContext).getVideoInfo(mMGSVDisplayCompDataBean.getpID(),
                false,
                false,
                false,
                2,
                new MGSVNetHandler() {
                    @Override
                    public void onSuccess(String strResponse) {
                        final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(strResponse);
                        if (mMGSVPlayUrlBean != null) {
                            // The field is read when the response arrives, so the path goes to
                            // whichever player is current then, while the views changed are those
                            // of the requested holder.
                            MGSVDisplayComponentBigPlayImg.this.mCurSmallPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mUrl = mMGSVPlayUrlBean.getUrlInfo_url();
                                        setViewVisibility(holder.mPlayBtn, false);
                                        setViewVisibility(holder.mCoverImage, false);
                                        setViewVisibility(holder.mDetailText, false);
                                        setViewVisibility(holder.mSmallVideoPreviewCover, true);
                                        holder.startAnimationDrawable(holder.mPrepareMovingTip);
                                        MGSVDisplayComponentBigPlayImg.this.mCurSmallPlayer.setVideoPath(mUrl);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(String strResponse) {

                    }
                });
    }

    @Override
    public void onItemLongClickListener(View v, int position) {

    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_big_play_img;
    }

    /**
     * Must run before any load-more, because page requests use mId and are bounded by mTotalPage.
     * It replaces the rows but does not reset mCurrentPage. A null bean leaves all state as it
     * was.
     */
    public void setData(MGSVDisplayCompBean mMGSVDisplayCompBean){
        if(mMGSVDisplayCompBean != null){
            mId = mMGSVDisplayCompBean.getId();
            mTotalPage = mMGSVDisplayCompBean.getTotalPage();
            mAdapter.updateItems(mMGSVDisplayCompBean.getData());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if ((mIsViewAttached) && (mHomeWatcher != null)) {
            mHomeWatcher.stopWatch();
            mHomeWatcher = null;
            mIsViewAttached = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if ((!mIsViewAttached) && (mHomeWatcher == null)) {
            mHomeWatcher = new MGSVHomeWatcher(mAppContext);
            mHomeWatcher.setOnHomePressedListener(new MGSVHomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    releasePlayer();
                }

                @Override
                public void onRecentKeyPressed() {
                    releasePlayer();
                }

                @Override
                public void onRecentKeyGoBack() {

                }
            });
            mHomeWatcher.startWatch();
            mIsViewAttached = true;
        }
    }
}
