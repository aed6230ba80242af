/*
 * Shows a page of display groups followed by an endless recommendation feed with native ads mixed
 * in, and plays feed videos inline or full screen. Network callbacks become messages on MyHandler,
 * so parsing results, appending to groupDatas (the list the adapter renders) and view changes run
 * in order on the handler's thread. Groups load one after another, and a qualifying group starts
 * the chain that requests ads first and then the feed. Each feed page is then enriched by two more
 * calls, counted in getDataResultNum. Rotation moves the playing view into or out of a
 * PopupWindow, and the host must forward onResume, onPause, onDestroy and setUserVisibleHint.
 */
package com.zendarel.video.components.widgets;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeVideoAdDataRef;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.mgsv.sdk.download.constants.MGSVDownStatus;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.refresh.interfaces.OnLoadMoreListener;
import com.zendarel.video.components.refresh.interfaces.OnNetWorkErrorListener;
import com.zendarel.video.components.refresh.interfaces.OnRefreshListener;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerViewAdapter;
import com.zendarel.video.components.share.MGSVShareListener;
import com.zendarel.video.components.share.MGSVShareTools;
import com.zendarel.video.components.widgets.adpaters.MGSVScaleInAnimationAdapter;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVUserInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarOne;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/**
 * 咪咕视频列表对象
 */
public class MGSVWidgetsList extends MGSVBaseLinearLayout {
    /**
     * Watches the system auto-rotate setting and turns mOrientationListener on or off to match it.
     * It is created once in startRotationObserver and reused after that, being registered and
     * unregistered as the lifecycle changes.
     */
    private RotationObserver mRotationObserver;
    /**
     * Sensor listener that asks the host Activity for portrait or landscape. startListener
     * replaces it on every startRotationObserver call, and it is enabled only while auto-rotate
     * reads 1.
     */
    private OrientationEventListener mOrientationListener;
    //list列表数据请求一页加载数据数量
    private static final int PAGE_MAX_NUM = 3;
    //list列表刷新加载时长
    private static final int FRESH_DURATION_TIME = 1500;
    //list控件容器
    private LRecyclerView mRecyclerViewContainer;
    //list视图控制器自定义，与Adapter类联动 -以类形式维护，便于扩展
    private MGSVWidgetAdapter mWidgetsListAdapter;
    //list视图刷新加载控制器，封装list Adapter
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    //获取用户伪码的重试次数
    private int getUserPseudoCodeTime;
    //请求表id号
    private String mProgramListID;
    //标记刷新加载动作
    private boolean mIsFresh = false;
    //list 视图布局类型
    private MGSVWidgetsList.MGSVListType mWidgetType = MGSVWidgetsList.MGSVListType.MGSV_LIST_NORMAL;
    //异步加载数据框
    private View loadingView;
    //异常加载数据框
    private View errView;
    //当前正在播放的list 视图列表下标
    private int lastFeedDataPlayPosition = -1;
    //当前正在播放的list 视图列表item
    private View curPlayingItemView;
    //列表视频项事件回调
    private MGSVWidgetAdapter.FeedItemInterface feedItemInterface = new MGSVWidgetAdapter.FeedItemInterface() {
        // Playback starts only while the state is ACTIVITY_RESUME. The state starts at 0, so a
        // video prepared before the first onResume or setUserVisibleHint(true), or while paused,
        // stays idle until startLastFeedDataItem starts it.
        @Override
        public void onPrepared(MGSVPlayingWidget playingWidget) {
            if (playingWidget != null && mCurrentActivityState == ACTIVITY_RESUME) {
                playingWidget.start();
            }
        }

        // Runs when the first video frame is drawn. The play-url bean is read from the tag of
        // curPlayingItemView, and the tag must already hold it. If the url info asks for the logo
        // overlay, it is placed with the rate type and position argument 6 in portrait or 7 in
        // landscape; otherwise any overlay is removed. setPortrait repeats the same choice after a
        // rotation.
        @Override
        public void onInfo(MGSVPlayingWidget playingWidget, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && curPlayingItemView != null) {
                MGSVRecommendFeedBean bean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                if (bean == null || bean.getMgsvPlayUrlBean() == null) {
                    return;
                }
                if (bean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                    if (isPortrait()) {
                        playingWidget.configLogo(bean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                    } else {
                        playingWidget.configLogo(bean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 7);
                    }
                } else {
                    playingWidget.configLogoRemove();
                }
            }
        }

        // Mirrors the widget's lock into isScreenLocked, which makes the orientation listener
        // ignore sensor readings in both directions.
        @Override
        public void onScreenLocked(boolean isScreenLocked) {
            MGSVWidgetsList.this.isScreenLocked = isScreenLocked;
        }

        @Override
        public void onItemClick(View itemView) {
            playFeedDataItem(itemView);
        }

        // There are two separate cases. Inline, when a position is recorded and no popup is
        // showing, the finished item is stopped and playNextItem auto-advances to the next feed
        // row. In full screen there is no auto-advance: the popup's player is stopped, and its
        // play button is shown and rewired to replay curPlayingItemView.
        @Override
        public void onCompletion() {
            if (lastFeedDataPlayPosition >= 0 && (mPopupWindow == null || !mPopupWindow.isShowing())) {
                stopLastFeedDataItem();
                playNextItem();
            }
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                MGSVPlayingWidget playingWidget = (MGSVPlayingWidget) mPopupWindow.getContentView()
                        .findViewById(R.id.recommend_feed_playing_widget);
                if (playingWidget != null) {
                    playingWidget.stopPlayback();
                }
                ImageView playBtn = (ImageView) mPopupWindow.getContentView().
                        findViewById(R.id.recommend_feed_play_btn);
                if (playBtn != null) {
                    playBtn.setVisibility(VISIBLE);
                    playBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playFeedDataItem(curPlayingItemView);
                        }
                    });
                }
            }
        }

        // needLand makes the orientation listener ignore upright readings until the device is
        // actually turned into the landscape range, which clears it. Without it, a held-upright
        // phone would flip straight back to portrait. The popup itself appears later, in
        // onConfigurationChanged and setPortrait(false).
        @Override
        public void onFullScreenEvent() {
            if (mBaseContext instanceof Activity) {
                //强制横向
                needLand = true;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        // needPortrait blocks landscape sensor readings until the device is held upright. The
        // dismiss listener set in setPortrait then requests sensor portrait, so the back button
        // leaves full screen even while the phone is still sideways.
        @Override
        public void onBackBtn() {
            //当popupwindow正在显示的时候，点击返回按钮则退出全屏
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                //强制关闭popupWindow
                needPortrait = true;
                mPopupWindow.dismiss();
            }
        }
    };
    //fullscreen need land eventsession 状态
    private boolean needLand = false;
    //Popuwindow 自动关闭时设置onOrientationChanged为竖屏eventsession 状态
    private boolean needPortrait = false;
    //屏幕锁屏事件状态
    private boolean isScreenLocked = false;
    //列表动画时长
    private static final int ANIMATION_DURATION = 300;
    //当前播放项的ViewHolder
    private MGSVWidgetAdapter.WidgetListFeedViewHolder feedViewHolder;
    //广告信息数据对象
    private MGSVAdInfoBean adInfoBean = null;
    //推荐流数据在列表中的起始下标
    private int feedDataFirstIndex = 0;
    //广告数据集合
    private List<MIGUNativeAdDataRef> adDataRefList = new ArrayList<>();
    //是否为第一次加载推荐流数据
    private boolean isFirstLoad = true;
    //规定Handler消息码
    //list请求数据成功
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    //list请求数据失败
    private static final int HANDLER_FINSIH_FAIL = 2;
    //list数据刷新消息体
    private static final int HANDLER_DOWN_LOAD_FRESH = 3;
    //开始请求群组数据
    private static final int HANDLER_START_REQUES_GROUP = 4;
    //群组数据请求结束
    private static final int HANDLER_FINISH_REQUES_GROUP = 5;
    //获取用户伪码
    private static final int HANDLER_GET_USER_PSEUDO = 6;
    //请求推荐流数据
    private static final int HANDLER_GET_FEED_DATA = 7;
    //请求推荐流数据成功
    private static final int HANDLER_GET_FEED_DATA_SUCCESS = 8;
    //请求推荐流数据失败
    private static final int HANDLER_GET_FEED_DATA_FAIL = 9;
    //消息obj为群组数据对象
    private static final int DATA_OBJECT = 1;
    //消息obj为群组id
    private static final int DATA_GROUPID = 0;
    //handler
    private MyHandler handler;
    //当前activity状态
    private int mCurrentActivityState = 0;
    //activity创建
    private static int ACTIVITY_CREATE = 1;
    //activity恢复
    private static int ACTIVITY_RESUME = 2;
    //activity暂停
    private static int ACTIVITY_PAUSE = 3;
    //activity销毁
    private static int ACTIVITY_DESTROY = 4;
    //列表数据集合
    private List<MGSVWidgetItemDataBean> groupDatas;
    //Popuwindow
    private PopupWindow mPopupWindow;
    //页面群组数据
    private MGSVGroupBean mMGSVGroupBean;
    /**
     * Last configuration orientation that was handled. It starts at 0, which matches neither
     * portrait nor landscape, so the first onConfigurationChanged always reaches setPortrait.
     */
    private int orientation;//用于记录横竖屏状态。
    //上下文对象
    private Context mContext;

    /**
     * 设置分享
     * @param mMGSVShareListener
     */
    public void setShareListener(MGSVShareListener mMGSVShareListener) {
        // The listener goes into a shared singleton, so it applies to every list instance, not
        // just this one.
        MGSVShareTools.getInstance().setShareInterface(mMGSVShareListener);
    }

    /**
     * 设置终端号码
     * @param phoneNumber
     */
    private void setClientPhoneNumber(String phoneNumber) {
        // Saves the number as the player's phone number, refreshes the cached membership check for
        // it, and resets the attempt counter that getUserPseudoCode limits to ten.
        MGSVLogUtil.d("PHONE_NUMBER","phoneNumber = " + phoneNumber);
        MGSVPlayerResource.setPhoneNumber(mAppContext, phoneNumber);
        //查询用户会员号码
        requestMember(phoneNumber);
        //重置获取伪码的次数
        getUserPseudoCodeTime = 0;
    }

    /**
     * The layout type chosen at construction. MGSV_LIST_VIDEO gets a layout manager that refuses
     * vertical scrolling, while MGSV_LIST_NORMAL scrolls normally; getListType exposes the string
     * form.
     */
    public enum MGSVListType {
        //规定list列表类型
        MGSV_LIST_NORMAL("NORMAL"),
        MGSV_LIST_VIDEO("VIDEO_LIST");
        private String listType;

        MGSVListType(String type) {
            this.listType = type;
        }

        public String getListType() {
            return listType;
        }
    }
    //list 视图布局文件关联
    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_widgets_list;
    }

    /**
     * Enables pull-to-refresh and load-more; use the three-argument constructor to turn them off.
     */
    public MGSVWidgetsList(Context context, MGSVListType listType) {
        super(context);
        mWidgetType = listType;
        MGSVLogUtil.logSwitcher();
        MGSVSDK.setSDKInfo(context);
        initWidgetsView(context, true);
    }

    /**
     * isEnableFreshLoad is passed both to the adapter and to the refresh and load-more switches in
     * initWidgetsView.
     */
    public MGSVWidgetsList(Context context, MGSVListType listType, boolean isEnableFreshLoad) {
        super(context);
        mWidgetType = listType;
        MGSVLogUtil.logSwitcher();
        MGSVSDK.setSDKInfo(context);
        initWidgetsView(context, isEnableFreshLoad);
    }

    /**
     * 开始下载
     * @param context
     * @param key
     */
    public static void startDownload(Context context, String key) {
        // A null context returns without doing anything, and any exception thrown by the download
        // server is printed and swallowed, so callers get no failure signal.
        if (context == null) {
            return;
        }
        try {
            MGSVDownloadSDKServer.getInstance(context).doStartDown(key, "com.cmcc.valrerex", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载文件保存路径
     * @param context
     */
    public static String getDownFilePath(Context context) {
        // Returns an empty string for a null context instead of a path.
        if (context == null) {
            return "";
        }
        return MGSVDownloadSDKServer.getInstance(context).getApkSavePath("com.cmcc.valrerex");
    }

    /**
     * 检查应用安装状态
     * @param context
     */
    public static MGSVDownStatus doDownload(Context context) {
        // Only sets the SDK info and returns the install status of the fixed package name; it
        // starts no download itself.
        MGSVSDK.setSDKInfo(context);
        return MGSVDownloadSDKServer.getInstance(context).checkAppInstall("com.cmcc.valrerex");
    }

    /**
     * @param context
     */
    private void initWidgetsView(Context context, boolean isEnable) {
        // Runs once per constructor. It builds the handler, the inflated layout, the three-level
        // adapter chain, the refresh and load-more callbacks, the scroll auto-play listener and
        // the touch listener. It also starts a download through startDownload.
        MGLog.d("dev","2222 MGSVConfig.CONFIG_KEY="+MGSVConfig.CONFIG_KEY);
        MGLog.d("MGSV_VERSION","Version=v2.4.1");
        this.mContext = context;
        //创建消息传递，管理
        if (handler == null) {
            handler = new MyHandler(this);
        }
        // Inflates into this view, so the findViewById calls below search the inflated tree.
        View.inflate(mContext, getResLayoutId(), this);
        try {
            this.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecyclerViewContainer = (LRecyclerView) findViewById(R.id.program_container);
        // 使用线性布局
        LinearLayoutManager linearlayoutManager;
        MGSVLogUtil.d("VIDEO_PLAYING", "mWidgetType==" + mWidgetType);
        // Only the video list type overrides canScrollVertically to false, which freezes the list
        // vertically.
        if (mWidgetType == MGSVListType.MGSV_LIST_NORMAL) {
            linearlayoutManager = new LinearLayoutManager(mContext);
        } else {
            linearlayoutManager =
                    new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
        }
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewContainer.setLayoutManager(linearlayoutManager);
        mRecyclerViewContainer.setRefreshProgressStyle(23);
        mRecyclerViewContainer.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerViewContainer.setLoadingMoreProgressStyle(23);
        groupDatas = new ArrayList<>();
        // The adapter holds the groupDatas list itself. Later code appends to groupDatas and calls
        // notifyItemInserted on this adapter instead of handing the adapter new data. Each feed
        // row is a third of the screen height, for example 640 px on a 1920 px screen.
        mWidgetsListAdapter = new MGSVWidgetAdapter(mContext, groupDatas, R.layout.mgsv_widget_list_item, isEnable);
        mWidgetsListAdapter.setFeedItemHeight(MGSVViewDisplayUtil.getScreenHeight(mContext) / 3);
        // There are three wrappers: MGSVWidgetAdapter renders rows, the scale-in animation adapter
        // animates every bind (not only the first) for 300 ms with a slight overshoot, and
        // LRecyclerViewAdapter adds the refresh header and load-more footer around them.
        AnimationAdapter animationAdapter = new MGSVScaleInAnimationAdapter(mWidgetsListAdapter);
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(ANIMATION_DURATION);
        animationAdapter.setInterpolator(new OvershootInterpolator(.8f));
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(animationAdapter);
        mRecyclerViewContainer.setAdapter(mLRecyclerViewAdapter);

        if (!isEnable) {
            mRecyclerViewContainer.setPullRefreshEnabled(false);
            mRecyclerViewContainer.setLoadMoreEnabled(false);
        } else {
            mRecyclerViewContainer.setPullRefreshEnabled(true);
            mRecyclerViewContainer.setLoadMoreEnabled(true);
        }
        String mes2 = mContext.getResources().getString(R.string.loading_error_text);
        String mes = mContext.getResources().getString(R.string.loading_text);
        String mes1 = mContext.getResources().getString(R.string.loading_finished_text);
        mRecyclerViewContainer.setFooterViewHint(mes, mes1, mes2);
        mRecyclerViewContainer.setHeaderViewColor(R.color.orange3, R.color.light_gray, R.color.white);
        mRecyclerViewContainer.setFooterViewColor(R.color.orange3, R.color.light_gray, R.color.white);
        // After a fixed 1500 ms delay, mIsFresh is set and the page reloads without the
        // full-screen loading view. setDataSuccess relies on mIsFresh to clear the old rows before
        // the groups are added again.
        mRecyclerViewContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsFresh = true;
                        onRefreshDate(mProgramListID, false);
                    }
                }, FRESH_DURATION_TIME);
            }
        });
        // Load-more fetches another ad-and-feed page only when a feed page already exists
        // (feedDataIndex >= 0) and both enrichment calls of the last page have finished
        // (getDataResultNum >= 2). Otherwise, for example before any big-play-image group has
        // started the feed, the footer shows no-more after 1500 ms.
        mRecyclerViewContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(feedDataIndex >= 0 && getDataResultNum >= 2){
                    requestFeedAdData();
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerViewContainer.setNoMore(true);
                        }
                    }, FRESH_DURATION_TIME);
                }
            }
        });
        // The loading view is visible from construction until the first group row is added or the
        // error view replaces it.
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(VISIBLE);
        errView = findViewById(R.id.err_view);
        errView.setVisibility(GONE);
        findViewById(R.id.retry_button).setOnClickListener(this);
        //启动下载
        startDownload(mContext, MGSVConfig.CONFIG_KEY);
        //滚动停止时播放第一个完整可见的视频
        mRecyclerViewContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (feedDataIndex >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getFirstCompletelyVisibleFeedDataAndPlay(recyclerView);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // When a touch lands on a row that contains a view tagged STYLE_NAV_BAR_01, calling
        // requestDisallowInterceptTouchEvent on that row propagates up to the RecyclerView. The
        // list then stops intercepting the gesture, and the nav bar can handle swipes itself.
        // Returning false never consumes the event here.
        mRecyclerViewContainer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View childView;
                if(e != null ){
                    childView = rv.findChildViewUnder(e.getX(),e.getY());
                    if (childView != null &&  childView.findViewWithTag(MGSVDisplayKey.STYLE_NAV_BAR_01) != null) {
                        // 不允许拦截事件
                        ((ViewGroup)childView).requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    //校验会员手机号并保存会员状态
    //会员有效期暂存1天
    private void requestMember(final String clientNumber) {
        // The cached membership belongs to the number in MEMBER_NUMBER, so a different or missing
        // number wipes all three keys first. A new check runs when the flag or timestamp is
        // missing or the timestamp is more than 86,400,000 ms away in either direction; Math.abs
        // also covers a clock set backwards. On failure nothing is written, so the next call tries
        // again.
        String _clientNumber = MGSVSharedPreferUtil.read(mAppContext, "MEMBER_NUMBER");
        if (TextUtils.isEmpty(_clientNumber) || !_clientNumber.equals(clientNumber)) {
            //号码变更时清除缓存的会员信息
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER_NUMBER");
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER");
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER_TIME");
        }
        String member_time = MGSVSharedPreferUtil.read(mAppContext, "MEMBER_TIME");
        if (TextUtils.isEmpty(MGSVSharedPreferUtil.read(mAppContext, "MEMBER")) ||
                TextUtils.isEmpty(member_time) ||
                Math.abs(System.currentTimeMillis() - Long.parseLong(member_time)) > 1000 * 60 * 60 * 24) {
            //该渠道1天过期 86400000(ms)
            MGSVServer.getMGSVServer(mAppContext).getMember(clientNumber, new MGSVNetHandler() {
                @Override
                public void onFail(final String errorInfo) {
                }
                @Override
                public void onSuccess(String result) {
                    // Only a non-empty parse result is stored: "SUCCESS" in any letter case
                    // becomes "true", and anything else becomes "false". The number is written
                    // with the timestamp, so the cache stays keyed to it.
                    String value = MGSVParseTools.parseMember(result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isVIP = value.equalsIgnoreCase("SUCCESS");
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER", isVIP ? "true" : "false");
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER_TIME", String.valueOf(System.currentTimeMillis()));
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER_NUMBER", clientNumber);
                        MGSVPlayerResource.setPhoneNumber(mAppContext, clientNumber);
                    }
                }
            });
        }
    }

    /**
     * 获取用户伪码，失败时重试
     * @param clientNumber
     */
    private void getUserPseudoCode(final String clientNumber) {
        // Makes at most ten attempts per reset. Each failure posts HANDLER_GET_USER_PSEUDO, which
        // calls this method again through the handler, until the counter reaches 10 (for example,
        // ten straight failures make calls 1 through 10 and then stop). setClientPhoneNumber
        // resets the counter to 0.
        if (getUserPseudoCodeTime < 10) {
            getUserPseudoCodeTime++;
            MGSVPlayerServer.getPlayerMGSVServer().getUserPseudoCode(mAppContext, clientNumber, new MGSVNetHandler() {
                @Override
                public void onFail(String errorInfo) {
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_GET_USER_PSEUDO;
                    msg.obj = clientNumber;
                    msg.sendToTarget();
                }

                @Override
                public void onSuccess(String result) {
                }
            });
        }
    }
    /**
     * http通用获取list数据请求函数
     * @param mProgramId
     */
    public void requestWidgetsData(final String mProgramId) {
        // The public entry point always shows the loading view and hides the error view before the
        // request.
        requestWidgetsForLoading(mProgramId, true);
    }

    /**
     * Stores the id, which retry and pull-to-refresh reuse later. isShowAnim is false for
     * pull-to-refresh, so the refresh header stays instead of the full-screen loading view. Both
     * outcomes are sent as handler messages, and success also logs a page event first.
     */
    private void requestWidgetsForLoading(final String mProgramId, boolean isShowAnim) {
        mProgramListID = mProgramId;
        if (isShowAnim) {
            if (loadingView != null) {
                loadingView.setVisibility(VISIBLE);
            }
            if (errView != null) {
                errView.setVisibility(GONE);
            }
        }
        MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutPages(mProgramListID, false, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                //上报页面事件
                MGSVSqm.logPageCustomEvent(mProgramListID);
                Message message = handler.obtainMessage();
                message.what = HANDLER_FINSIH_SUCCESS;
                message.obj = result;
                message.sendToTarget();
            }
            @Override
            public void onFail(String errorInfo) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_FINSIH_FAIL;
                msg.obj = errorInfo;
                msg.sendToTarget();
            }
        });
    }
    //数据请求失败，显示异常界面
    private void setDataFail(String data) {
        //隐藏Progressbar
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        //隐藏列表
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setVisibility(GONE);
        }
        //显示网络异常框
        if (errView != null) {
            errView.setVisibility(VISIBLE);
        }
    }
    //解析页面数据并开始请求群组
    private void setDataSuccess(String content) {
        // A null parse result shows the error view. A page of exactly one group holding exactly
        // one component of type TYPE_NAV_BAR and style STYLE_NAV_BAR_01 is drawn as a standalone
        // component instead of the list. The group request still goes ahead after that.
        mMGSVGroupBean = MGSVParseTools.parseMGSVGroupBean(content);
        if (mMGSVGroupBean != null) {
            if (mMGSVGroupBean.getGroups().size() == 1 && mMGSVGroupBean.getGroups().get(0).getComponents().size() == 1) {
                MGSVGroupItemComponentBean componentBean = mMGSVGroupBean.getGroups().get(0).getComponents().get(0);
                if (TextUtils.equals(componentBean.getCompType(), MGSVDisplayKey.TYPE_NAV_BAR)) {
                    if (TextUtils.equals(componentBean.getCompStyle(), MGSVDisplayKey.STYLE_NAV_BAR_01)) {
                        // The list's parent is cast to LinearLayout, and the component is inserted
                        // at index 0, ahead of the now hidden list.
                        LinearLayout containterPanel = (LinearLayout) mRecyclerViewContainer.getParent();
                        mRecyclerViewContainer.setVisibility(GONE);
                        MGSVDisplayComponentNavBarOne componentNavBarOne = new MGSVDisplayComponentNavBarOne(getContext(), componentBean);
                        containterPanel.addView(componentNavBarOne, 0);
                    }
                }
            }
            MGSVLogUtil.i("VIDEO_PLAYING","mIsFresh =" + mIsFresh );
            // Both branches start the group chain from the first group. On refresh,
            // HANDLER_DOWN_LOAD_FRESH is sent first, and because the handler processes messages in
            // order, the old rows are cleared before any new group row is appended.
            if (!mIsFresh) {
                if (mMGSVGroupBean != null && mMGSVGroupBean.getGroups() != null && mMGSVGroupBean.getGroups().size() > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_START_REQUES_GROUP;
                    msg.obj = mMGSVGroupBean.getGroups().get(0).getId();
                    msg.sendToTarget();
                }
            } else {
                handler.sendEmptyMessage(HANDLER_DOWN_LOAD_FRESH);
                if (mMGSVGroupBean != null && mMGSVGroupBean.getGroups() != null && mMGSVGroupBean.getGroups().size() > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_START_REQUES_GROUP;
                    msg.obj = mMGSVGroupBean.getGroups().get(0).getId();
                    msg.sendToTarget();
                }
            }
        } else {
            setDataFail("数据解析错误");
        }
    }
    //获取群组信息
    private void startRequestGroup(Object object) {
        // Finds the group with this id. A first component of type "MATCH_LIST" or TYPE_AD becomes
        // a row at once, with no network call, and the chain moves to the next group. Any other
        // group is fetched from the server. A group whose last component has type
        // TYPE_BIG_PLAY_IMG but not style STYLE_BIG_PLAY_IMG_09 also starts the ad and feed chain
        // before that fetch.
        if (object == null) {
            return;
        }
        final String groupId = object.toString();
        int groupCount = mMGSVGroupBean.getGroups().size();
        for (int i = 0; i < groupCount; i++) {
            final MGSVGroupItemBean groupItemBean = mMGSVGroupBean.getGroups().get(i);
            if (groupId.equals(groupItemBean.getId())) {
                if (groupItemBean.getComponents().size() > 0) {
                    if ("MATCH_LIST".equals(groupItemBean.getComponents().get(0).getCompType())
                    || MGSVDisplayKey.TYPE_AD.equals(groupItemBean.getComponents().get(0).getCompType())) {
                        MGSVWidgetItemDataBean widgetItemDataBean = new MGSVWidgetItemDataBean();
                        widgetItemDataBean.setmMGSVGroupItemBean(groupItemBean);
                        groupDatas.add(widgetItemDataBean);
                        try {
                            // The row is in groupDatas before the insert notification, so the
                            // adapter's count already includes it.
                            mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (loadingView != null) {
                            loadingView.setVisibility(GONE);
                        }
                        if (mRecyclerViewContainer != null) {
                            mRecyclerViewContainer.setVisibility(VISIBLE);
                        }
                        // The return skips the server fetch below, because this group's row is
                        // built from layout data alone.
                        getNextGroup(groupId);
                        return;
                    } else {
                        if (TextUtils.equals(groupItemBean.getComponents().get(
                                groupItemBean.getComponents().size() - 1).getCompType(), MGSVDisplayKey.TYPE_BIG_PLAY_IMG)
                            && !TextUtils.equals(groupItemBean.getComponents().get(
                                    groupItemBean.getComponents().size() - 1).getCompStyle(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09)){
                            // The loop keeps overwriting adInfoBean, so the last component's ad
                            // info is the one that drives ad ids, material style, start position
                            // and stride.
                            for (MGSVGroupItemComponentBean bean : groupItemBean.getComponents()){
                                adInfoBean = bean.getAdInfo();
                            }
                            //如果是广告，请求广告数据
                            requestFeedAdData();
                        }
                    }
                }
            }
        }
        // Each outcome becomes HANDLER_FINISH_REQUES_GROUP. A parsed bean travels with arg1
        // DATA_OBJECT. A failure or unparseable body sends only the group id with DATA_GROUPID, so
        // the chain can continue past the group without adding a row.
        MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutGroups(groupId, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_FINISH_REQUES_GROUP;
                MGSVGroupDataBean groupDataBean = MGSVParseTools.parseMGSVGroupDataBean(result);
                if (groupDataBean == null) {
                    message.obj = groupId;
                    message.arg1 = DATA_GROUPID;
                } else {
                    message.obj = groupDataBean;
                    message.arg1 = DATA_OBJECT;
                }
                message.sendToTarget();
            }
            @Override
            public void onFail(String errorInfo) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_FINISH_REQUES_GROUP;
                message.obj = groupId;
                message.arg1 = DATA_GROUPID;
                message.sendToTarget();
            }
        });
    }
    //整理Adapter添加数据，更新UI
    private void finishRequestGroup(Object object, int arg) {
        // DATA_GROUPID adds nothing and only advances the chain. DATA_OBJECT appends a row that
        // pairs the fetched data with its layout item, looked up by id, and then reveals the list.
        if (object != null) {
            String groupId = null;
            if (arg == DATA_GROUPID) {
                groupId = object.toString();
            } else if (arg == DATA_OBJECT) {
                MGSVGroupDataBean groupDataBean = (MGSVGroupDataBean) object;
                groupId = groupDataBean.getId();
                MGSVWidgetItemDataBean widgetItemDataBean = new MGSVWidgetItemDataBean();
                widgetItemDataBean.setmMGSVGroupDataBean(groupDataBean);
                widgetItemDataBean.setmMGSVGroupItemBean(getMGSVGroupItemBean(groupId));
                groupDatas.add(widgetItemDataBean);
                try {
                    mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (mRecyclerViewContainer != null) {
                    mRecyclerViewContainer.setVisibility(VISIBLE);
                }
            }
            getNextGroup(groupId);
        }
    }

    private void getNextGroup(String groupId) {
        // An empty next id means the last group was reached. The error view appears only if the
        // whole chain produced no rows; for example, three groups that all fail leave groupDatas
        // empty and end in setDataFail.
        if (!TextUtils.isEmpty(groupId)) {
            String nexGroupId = getNexGroupId(groupId);
            if (!TextUtils.isEmpty(nexGroupId)) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_START_REQUES_GROUP;
                message.obj = nexGroupId;
                message.sendToTarget();
            } else if (groupDatas == null || groupDatas.size() <= 0) {
                setDataFail("");
            }
        }
    }

    /**
     * Returns the id of the group after the one given, or "" when there are no groups or the given
     * group is last. With groups a, b, c: "b" gives index 2 and so "c", while "c" gives 3, which
     * is not less than 3, so "". An id that is not found leaves the index at 0 and returns the
     * first group's id.
     */
    private String getNexGroupId(String groupId) {
        int groupCount = 0;
        if (mMGSVGroupBean.getGroups() != null) {
            groupCount = mMGSVGroupBean.getGroups().size();
        }
        if (groupCount == 0) {
            return "";
        }
        int nextGroupIndex = 0;
        for (int i = 0; i < groupCount; i++) {
            if (mMGSVGroupBean.getGroups().get(i).getId().equals(groupId)) {
                nextGroupIndex = i + 1;
                break;
            }
        }
        if (nextGroupIndex >= groupCount) {
            return "";
        }
        return mMGSVGroupBean.getGroups().get(nextGroupIndex).getId();
    }

    /**
     * Returns the first group whose id matches, or null when none does or the group list is null.
     */
    private MGSVGroupItemBean getMGSVGroupItemBean(String groupId) {
        int groupCount = 0;
        if (mMGSVGroupBean.getGroups() != null) {
            groupCount = mMGSVGroupBean.getGroups().size();
        }
        for (int i = 0; i < groupCount; i++) {
            if (mMGSVGroupBean.getGroups().get(i).getId().equals(groupId)) {
                return mMGSVGroupBean.getGroups().get(i);
            }
        }
        return null;
    }
    //list数据刷新动作
    private void onRefreshDate(String mProgramId, boolean isShowAnim) {
        // Runs only when mIsFresh is set, so it acts only for pull-to-refresh. The playing item is
        // stopped first because its row is about to be cleared. feedDataIndex goes to -1, which
        // blocks load-more and scroll auto-play until the new feed arrives. isFirstLoad goes back
        // to true so the feed start index and auto-play are set again. adDataRefList is not
        // cleared, so loaded ads stay in rotation.
        if (mIsFresh) {
            stopLastFeedDataItem();
            feedAdIdIndex = 0;
            feedAdDataIndex = 0;
            getFeedAdFailedNum = 0;
            feedDataFirstIndex = 0;
            feedDataIndex = -1;
            isFirstLoad = true;
            lastFeedDataPlayPosition = -1;
            requestWidgetsForLoading(mProgramId, isShowAnim);
        }
    }
    /**
     * 重试动作
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Retry reuses the last program id with the loading view shown.
        if (v.getId() == R.id.retry_button) {
            requestWidgetsData(mProgramListID);
        }
    }
    /**
     * 视频播放视图资源回收
     */
    public void releaseAllVideo(){
        if (mWidgetsListAdapter != null){
            mWidgetsListAdapter.releaseAllVideo();
        }
    }

    /**
     * 视频播放视图资源回收--Banner
     */
    public void releaseBannerVideo(){
        if (mWidgetsListAdapter != null){
            mWidgetsListAdapter.releaseBannerVideo();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Player quality reporting is registered while the view is attached and unregistered in
        // onDetachedFromWindow, keeping the two calls paired.
        MGSVSqm.registerPlayerSqm();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MGSVSqm.unregisterPlayerSqm();
    }

    public void setUserVisibleHint(boolean visible) {
        // Intended for pager-style hosts. The state check makes repeated calls with the same value
        // do nothing. Becoming hidden also releases all adapter video, which onPause does not do,
        // and neither direction changes keep-screen-on.
        MGSVLogUtil.d("MGSVWidgetsList", "setUserVisibleHint isVisibleToUser:" + visible);
        if (visible) {
            if (mCurrentActivityState != ACTIVITY_RESUME) {
                mCurrentActivityState = ACTIVITY_RESUME;
                if (mWidgetsListAdapter != null) {
                    mWidgetsListAdapter.setUserVisibleHint(visible);
                    if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                        mWidgetsListAdapter.getBannerVideoWidget().resumePlayBanner();
                    }
                }
                // startLastFeedDataItem resumes the recorded item, or when none has played yet,
                // auto-plays the first fully visible feed row after the next layout.
                startLastFeedDataItem();
                startRotationObserver();
            }
        } else {
            if (mCurrentActivityState != ACTIVITY_PAUSE) {
                mCurrentActivityState = ACTIVITY_PAUSE;
                if (mWidgetsListAdapter != null) {
                    mWidgetsListAdapter.setUserVisibleHint(visible);
                    if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                        mWidgetsListAdapter.getBannerVideoWidget().pausePlayBanner();
                    }
                }
                pauseLastFeedDataItem();
                stopRotationObserver();
                releaseAllVideo();
            }
        }
    }
    /**
     * activity生命周期重写，恢复上一条视频和Banner的播放
     */
    public void onResume() {
        MGSVLogUtil.d("MGSVWidgetsList", "onResume");
        // The state guard makes repeated onResume calls do nothing. Setting ACTIVITY_RESUME before
        // the restart matters, because onPrepared only starts playback in that state.
        if (mCurrentActivityState != ACTIVITY_RESUME) {
            mCurrentActivityState = ACTIVITY_RESUME;
            startLastFeedDataItem();
            startRotationObserver();
            setKeepScreenOn(true);
            if (mWidgetsListAdapter != null) {
                mWidgetsListAdapter.onResume();
                if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                    mWidgetsListAdapter.getBannerVideoWidget().resumePlayBanner();
                }
            }
        }
    }
    /**
     * activity生命周期重写,暂停当前视频和Banner的播放
     */
    public void onPause() {
        MGSVLogUtil.d("MGSVWidgetsList", "onPause");
        // Pauses, without stopping, so startLastFeedDataItem can continue the same item later. The
        // rotation listeners are switched off so the sensor cannot rotate a paused screen.
        if (mCurrentActivityState != ACTIVITY_PAUSE) {
            mCurrentActivityState = ACTIVITY_PAUSE;
            pauseLastFeedDataItem();
            stopRotationObserver();
            setKeepScreenOn(false);
            if (mWidgetsListAdapter != null) {
                mWidgetsListAdapter.onPause();
                if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                    mWidgetsListAdapter.getBannerVideoWidget().pausePlayBanner();
                }
            }
        }
    }
    /**
     * activity生命周期重写,调用次动作时，需停止list动作，释放无效资源
     */
    public void onDestroy() {
        MGSVLogUtil.d("MGSVWidgetsList", "onDestroy");
        // Stops the player in every currently attached row, found by view id, and not just the
        // recorded one. It then dismisses and drops the popup so it cannot outlive the host, and
        // releases the inline and banner video.
        if (mCurrentActivityState != ACTIVITY_DESTROY) {
            mCurrentActivityState = ACTIVITY_DESTROY;
            int count = mRecyclerViewContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = mRecyclerViewContainer.getChildAt(i);
                MGSVPlayingWidget playingWidget = (MGSVPlayingWidget) childView.findViewById(R.id.recommend_feed_playing_widget);
                if (playingWidget != null) {
                    playingWidget.stopPlayback();
                }
            }
            if (mPopupWindow != null) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                mPopupWindow = null;
            }
            setKeepScreenOn(false);
            releaseAllVideo();
            releaseBannerVideo();
        }
    }

    /**
     * 停止旋转观察
     */
    private void stopRotationObserver() {
        // The listener is disabled and dropped only while auto-rotate reads 1. With auto-rotate
        // off it was already disabled by RotationObserver or never enabled, and the next
        // startRotationObserver replaces it anyway.
        if (mOrientationListener != null && getRotationStatus(mContext) == 1) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }

        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    /**
     * 启动旋转观察
     */
    private void startRotationObserver() {
        // startListener builds a fresh listener on every call. It is enabled only if auto-rotate
        // is on now; later changes to the setting are handled by the observer registered below.
        startListener();

        if (getRotationStatus(mContext) == 1) {
            if (mOrientationListener != null) {
                mOrientationListener.enable();
            }
        }

        if (mRotationObserver == null) {
            mRotationObserver = new RotationObserver(new Handler());
        }
        mRotationObserver.startObserver();
    }

    /**
     * Index in groupDatas where the current feed page's rows begin, set by getFeedData before the
     * request. -1 means no feed page yet, or a refresh has just reset it. Enrichment callbacks
     * that find it negative drop their results.
     */
    private int feedDataIndex = -1;
    /**
     * Counts how many of the page's two enrichment steps (user info, play counts) have finished. A
     * step with nothing to fetch counts at once, and 2 means the footer can complete and load-more
     * may fetch again.
     */
    private int getDataResultNum = 0;

    /**
     * 播放视频列表点击item事件
     * @param itemView
     */
    private void playFeedDataItem(final View itemView) {
        // Handles ads and items with a known url straight away. Any other item first fetches its
        // play info by PID; the result is applied on the UI thread through post, and it stores
        // both the url bean and the url on the bean, so later clicks skip the fetch. A failed
        // fetch shows a toast. Exceptions, such as a view whose holder is not a feed holder, are
        // only logged.
        try {
            mRecyclerViewContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final MGSVWidgetAdapter.WidgetListFeedViewHolder holder= (MGSVWidgetAdapter.WidgetListFeedViewHolder)
                    mRecyclerViewContainer.getChildViewHolder(itemView);
            final MGSVRecommendFeedBean recommendFeedBean = (MGSVRecommendFeedBean) itemView.getTag();
            if (holder != null && recommendFeedBean != null) {
                //如果是广告
                if (recommendFeedBean.getMiguNativeAdDataRef() != null) {
                    stopLastAndPlayFeedItem(itemView, holder, recommendFeedBean);
                } else {
                    if (recommendFeedBean.getUrl() == null) {
                        String pid = recommendFeedBean.getPID();
                        MGSVServer.getMGSVServer(mAppContext).getVideoInfo(pid, false, false, false, 2, new MGSVNetHandler() {
                            @Override
                            public void onFail(String errorInfo) {
                                mRecyclerViewContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String result) {
                                final MGSVPlayUrlBean mMGSVPlayUrlBean =
                                        MGSVParseTools.parseMGSVPlayUrlBean(result);
                                mRecyclerViewContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMGSVPlayUrlBean != null) {
                                            recommendFeedBean.setMgsvPlayUrlBean(mMGSVPlayUrlBean);
                                            recommendFeedBean.setUrl(mMGSVPlayUrlBean.getUrlInfo_url());
                                            stopLastAndPlayFeedItem(itemView, holder, recommendFeedBean);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        stopLastAndPlayFeedItem(itemView, holder, recommendFeedBean);
                    }
                }
            }
        }catch (Exception e){
            MGLog.d("MGSVWidgetsList", "e:" + e);
        }
    }

    /**
     * 判断是否广告，播放视频
     * @param itemView
     * @param holder
     * @param recommendFeedBean
     */
    private void stopLastAndPlayFeedItem(final View itemView, MGSVWidgetAdapter.WidgetListFeedViewHolder holder,
                                                      MGSVRecommendFeedBean recommendFeedBean){
        // Stops the previous item first, so at most one inline player runs. Then it records the
        // view and its adapter position, which stopLastFeedDataItem, onCompletion and playNextItem
        // use later.
        stopLastFeedDataItem();
        curPlayingItemView = itemView;
        lastFeedDataPlayPosition = mRecyclerViewContainer.getChildAdapterPosition(itemView);
        holder.playingWidget.setVisibility(View.VISIBLE);
        holder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
        holder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
        holder.recommendFeedVideoDuration.setVisibility(View.GONE);
        holder.recommendFeedPlayBtn.setVisibility(GONE);
        // Only ads whose material style is 7 get a video path, taken from the video ad cast. Other
        // ad styles keep their cover and get no path, so nothing plays for them.
        if (recommendFeedBean.getMiguNativeAdDataRef() != null) {
            if (recommendFeedBean.getMiguNativeAdDataRef().getMaterialStyle() == 7) {
                MIGUNativeVideoAdDataRef migunativeAdDataRef =
                        (MIGUNativeVideoAdDataRef) recommendFeedBean.getMiguNativeAdDataRef();
                holder.playingWidget.setVideoPath(migunativeAdDataRef.getVideoUrl());
                holder.recommendFeedCoverImage.setVisibility(View.GONE);
            }
        } else {
            holder.playingWidget.setVideoPath(recommendFeedBean.getUrl());
            holder.recommendFeedCoverImage.setVisibility(View.GONE);
        }
        // The controller is set to its full-screen form when the popup is showing, so a replay
        // started from the popup's play button keeps the full-screen controls.
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            holder.playingWidget.resetControllerView(true);
        }else{
            holder.playingWidget.resetControllerView(false);
        }
    }
    /**
     * 停止当前正在播放的视图
     */
    private void stopLastFeedDataItem() {
        try {
            // The row is looked up by its recorded position. If it has been scrolled off and has
            // no view, the code falls back to curPlayingItemView. The recorded position itself is
            // not cleared here; the next play overwrites it, and refresh resets it.
            if (lastFeedDataPlayPosition >= 0) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerViewContainer.getLayoutManager();
                View lastPlayingItemView = linearLayoutManager.findViewByPosition(lastFeedDataPlayPosition);
                if(lastPlayingItemView == null){
                    lastPlayingItemView = curPlayingItemView;
                }
                MGSVWidgetAdapter.WidgetListFeedViewHolder holder =
                        (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(lastPlayingItemView);
                MGSVRecommendFeedBean lastFeedBean = (MGSVRecommendFeedBean) lastPlayingItemView.getTag();
                if (holder != null && lastFeedBean != null) {
                    holder.playingWidget.stopPlayback();
                    holder.playingWidget.setVisibility(View.GONE);
                    holder.recommendFeedCoverImage.setVisibility(View.VISIBLE);
                    // A tag of false means the description was hidden for full screen, so it stays
                    // hidden. A null or true tag shows it again.
                    if (holder.recommendFeedDescriptionText.getTag() == null
                            || (Boolean) holder.recommendFeedDescriptionText.getTag()) {
                        holder.recommendFeedDescriptionText.setVisibility(View.VISIBLE);
                    }
                    // Duration and play button return for feed items and style-7 ads. User name
                    // and picture return only for feed items, because style-7 ad rows never show
                    // them.
                    if (lastFeedBean.getMiguNativeAdDataRef() == null || lastFeedBean.
                            getMiguNativeAdDataRef().getMaterialStyle() == 7) {
                        if (lastFeedBean.getMiguNativeAdDataRef() != null &&
                                lastFeedBean.getMiguNativeAdDataRef().getMaterialStyle() == 7) {
                            holder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
                            holder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
                        } else {
                            holder.recommendFeedUserNameOrPlayTimes.setVisibility(View.VISIBLE);
                            holder.recommendFeedUserPicOrPlayIcon.setVisibility(View.VISIBLE);
                        }
                        holder.recommendFeedVideoDuration.setVisibility(View.VISIBLE);
                        holder.recommendFeedPlayBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception e){
            MGLog.d("MGSVWidgetsList", "e:" + e);
        }
    }
    /**
     * 当前播放视图暂停播放
     */
    private void pauseLastFeedDataItem() {
        try {
            // Only pauses the recorded item. A null view, or one whose tag is not set, does
            // nothing, and exceptions are logged.
            if (curPlayingItemView != null) {
                MGSVWidgetAdapter.WidgetListFeedViewHolder holder =
                        (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                MGSVRecommendFeedBean recommendFeedBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                if (holder != null && recommendFeedBean != null) {
                    holder.playingWidget.pause();
                }
            }
        }catch (Exception e){
            MGLog.d("MGSVWidgetsList", "e:" + e);
        }
    }

    /**
     * 播放视图开始播放
     */
    private void startLastFeedDataItem() {
        try {
            // With nothing played yet, auto-play is posted rather than run directly, so it waits
            // until the list has laid out its rows.
            if (curPlayingItemView != null) {
                MGSVWidgetAdapter.WidgetListFeedViewHolder holder =
                        (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                MGSVRecommendFeedBean recommendFeedBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                if (holder != null && recommendFeedBean != null) {
                    holder.playingWidget.start();
                }
            }else {
                mRecyclerViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        getFirstCompletelyVisibleFeedDataAndPlay(mRecyclerViewContainer);
                    }
                });
            }
        }catch (Exception e){
            MGLog.d("MGSVWidgetsList", "e:" + e);
        }
    }

    /**
     * Searches the adapter from the position after the finished one for the next row of view type
     * 1, not only among the visible rows. If that row is on screen, the list scrolls its top to a
     * sixth of the screen height and plays it. For example, on a 1920 px screen a row at top 1500
     * scrolls by 1180 to land at 320. A row beyond the last visible position is not played.
     */
    private void playNextItem() {
        int position = getFirstCompletelyVisibleFeedDataPosition(lastFeedDataPlayPosition + 1);
        if (position != -1) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerViewContainer.getLayoutManager();
            if (position <= linearLayoutManager.findLastVisibleItemPosition()) {
                View view = linearLayoutManager.findViewByPosition(position);
                int translateY = view.getTop() - MGSVViewDisplayUtil.getScreenHeight(mContext) / 6;
                mRecyclerViewContainer.scrollBy(0, translateY);
                playFeedDataItem(view);
            }
        }
    }

    /**
     * Posted so it runs after the configuration change has laid out the views. It needs a recorded
     * item with a feed holder and a tag. Going portrait moves the player container from the popup
     * back to the front of the item row; going landscape moves it into a full-screen popup,
     * creating the popup on first use. The item row must be a LinearLayout.
     */
    private void setPortrait(final boolean isPortrait) {
        mRecyclerViewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (lastFeedDataPlayPosition >= 0 && curPlayingItemView != null) {
                    feedViewHolder =
                            (MGSVWidgetAdapter.WidgetListFeedViewHolder)
                                    mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                    final MGSVRecommendFeedBean recommendFeedBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                    if (feedViewHolder == null || recommendFeedBean == null) {
                        return;
                    }
                    if (isPortrait) {
                        if (mPopupWindow != null) {
                            RelativeLayout playingWidgetContainer = (RelativeLayout) mPopupWindow.getContentView().
                                    findViewById(R.id.recommend_feed_playing_widget_container);
                            LinearLayout parentLayout = (LinearLayout) playingWidgetContainer.getParent();
                            parentLayout.removeView(playingWidgetContainer);
                            // The inline height is restored to a third of the screen height,
                            // matching the adapter's feed row height, before the container goes
                            // back to index 0 of the row.
                            playingWidgetContainer.getLayoutParams().height = MGSVViewDisplayUtil.getScreenHeight(mContext) / 3;
                            ((LinearLayout) curPlayingItemView).addView(playingWidgetContainer, 0);
                            // The tag true lets stopLastFeedDataItem show the description again.
                            // Dismissing the popup afterwards runs its dismiss listener.
                            feedViewHolder.recommendFeedDescriptionText.setTag(true);
                            //横竖屏切换界面还原
                            feedViewHolder.playingWidget.resetControllerView(false);
                            mPopupWindow.dismiss();
                        }
                    } else {
                        LinearLayout contentLayout;
                        if (mPopupWindow == null) {
                            contentLayout = new LinearLayout(mContext);
                            // The popup is created focusable and full size with a background
                            // drawable. It is kept and reused for later rotations until onDestroy
                            // drops it.
                            mPopupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Any dismissal, whether from the back button, a rotation to
                                    // portrait or the system, clears the screen lock in both the
                                    // field and the widget. needPortrait keeps the sensor from
                                    // forcing landscape again until the device is held upright.
                                    if (mBaseContext instanceof Activity) {
                                        //强制关闭popupWindow
                                        needPortrait = true;
                                        isScreenLocked = false;
                                        feedViewHolder.playingWidget.setIsScreenLocked(false);
                                        ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                    }
                                }
                            });
                        } else {
                            contentLayout = (LinearLayout) mPopupWindow.getContentView();
                        }
                        // The same container view is moved between the row and the popup rather
                        // than copied, so it must be removed from its current parent before it can
                        // be added to the new one.
                        LinearLayout parentLayout = (LinearLayout) feedViewHolder.playingWidgetContainer.getParent();
                        parentLayout.removeView(feedViewHolder.playingWidgetContainer);
                        feedViewHolder.playingWidgetContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentLayout.addView(feedViewHolder.playingWidgetContainer);
                        feedViewHolder.playingWidget.resetControllerView(true);
                        feedViewHolder.recommendFeedDescriptionText.setVisibility(View.GONE);
                        // The tag false records that the description was hidden for full screen,
                        // so stopLastFeedDataItem keeps it hidden while the view sits in the
                        // popup.
                        feedViewHolder.recommendFeedDescriptionText.setTag(false);
                        // mBaseContext is cast to Activity without a check, so full screen needs
                        // an Activity host to get the decor view to anchor on.
                        mPopupWindow.showAtLocation(((Activity) mBaseContext).
                                getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                    // The logo overlay is reapplied 100 ms after the move, with position argument
                    // 6 in portrait or 7 in landscape, the same choice onInfo makes at the first
                    // frame.
                    final MGSVPlayUrlBean curMGSVPlayUrlBean = recommendFeedBean.getMgsvPlayUrlBean();
                    if (handler != null && curMGSVPlayUrlBean != null && curMGSVPlayUrlBean.isUrlInfo_needClothHat()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isPortrait) {
                                    feedViewHolder.playingWidget.configLogo(curMGSVPlayUrlBean.getUrlInfo_rateType(), 6);
                                } else {
                                    feedViewHolder.playingWidget.configLogo(curMGSVPlayUrlBean.getUrlInfo_rateType(), 7);
                                }
                            }
                        }, 100);
                    }
                }
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real change of orientation is forwarded, so other configuration changes do not
        // move the player.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            setPortrait(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    private class RotationObserver extends ContentObserver {
        /**
         * Reads mContext when the observer is constructed, so mContext must already be set;
         * initWidgetsView does that before any observer exists.
         */
        ContentResolver mResolver = mContext.getContentResolver();

        public RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A value of 1 means auto-rotate is on and the listener is enabled; 0 disables it.
            // Nothing happens while no listener exists.
            if (getRotationStatus(mContext) == 1) {
                if (mOrientationListener != null) {
                    mOrientationListener.enable();
                }
            } else if (getRotationStatus(mContext) == 0) {
                if (mOrientationListener != null) {
                    mOrientationListener.disable();
                }
            }
        }

        void startObserver() {
            // Only changes to the accelerometer-rotation setting are observed; descendant URIs are
            // not.
            mResolver.registerContentObserver(Settings.System.getUriFor(
                    Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    private void startListener() {
        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Readings from 0 to 30 and from 330 up count as portrait, and 230 to 310 as
                // landscape. Values in between, and the -1 reported when orientation is unknown,
                // do nothing. Each range first clears the opposite hold flag. For example, after a
                // full-screen tap needLand is true, so a reading of 10 is ignored; a reading of
                // 270 clears needLand and requests landscape.
                if ((rotation >= 0 && rotation <= 30) || (rotation >= 330)) {
                    //竖屏
                    needPortrait = false;
                    if (isScreenLocked || needLand) {
                        return;
                    }
                    //竖屏
                    if (mBaseContext instanceof Activity) {
                        if (canRotation()) {
                            ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    }
                } else if ((rotation >= 230) && (rotation <= 310)) {
                    //横屏
                    needLand = false;
                    if (isScreenLocked || needPortrait) {
                        return;
                    }
                    //横屏
                    if (mBaseContext instanceof Activity) {
                        if (canRotation()) {
                            ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    }
                }
            }
        };
    }

    /**
     * Rotation by sensor is allowed only after an item has played, and only for a feed item or a
     * material-style-7 ad.
     */
    private boolean canRotation() {
        if (curPlayingItemView != null) {
            MGSVRecommendFeedBean recommendFeedBean;
            recommendFeedBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
            if (recommendFeedBean.getMiguNativeAdDataRef() == null || recommendFeedBean.
                    getMiguNativeAdDataRef().getMaterialStyle() == 7) {
                return true;
            }
        }
        return false;
    }
    //判断当前 orientation 方向
    protected boolean isPortrait() {
        // Reads the current resource configuration, so it reflects the orientation already
        // applied, not the sensor.
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }
    //获取系统自动旋转设置状态
    private int getRotationStatus(Context context) {
        // A missing setting is caught and treated as 0, which is the same as auto-rotate off.
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Round-robin cursor into adDataRefList. Refresh resets it, and an out-of-range value wraps to
     * 0.
     */
    private int feedAdDataIndex = 0;
    /**
     * Failed or empty ad loads since the last refresh. requestFeedAdData counts each one as if it
     * had filled an ad slot.
     */
    private int getFeedAdFailedNum = 0;
    /**
     * Returns ads in rotation, or null when none are loaded. With three ads the calls return
     * indexes 0, 1 and 2; the fourth finds index 3 out of range, resets it and returns 0 again.
     */
    private MIGUNativeAdDataRef getAdData() {
        if (adDataRefList != null && adDataRefList.size() > 0) {
            if (feedAdDataIndex < 0 || feedAdDataIndex >= adDataRefList.size()){
                feedAdDataIndex = 0;
            }
            MIGUNativeAdDataRef migunativeAdDataRef = adDataRefList.get(feedAdDataIndex);
            feedAdDataIndex ++;
            return migunativeAdDataRef;
        }
        return null;
    }
    //广告ID索引
    private int feedAdIdIndex = 0;

    /**
     * Rotates through the configured ad ids in the same way as getAdData, and returns "" when
     * there are none.
     */
    private String getAdId(){
        if(adInfoBean != null && adInfoBean.getAdID() != null && adInfoBean.getAdID().size() > 0){
            if(feedAdIdIndex < 0 || feedAdIdIndex >= adInfoBean.getAdID().size()){
                feedAdIdIndex = 0;
            }
            String adId  = adInfoBean.getAdID().get(feedAdIdIndex);
            feedAdIdIndex ++;
            return adId;
        }
        return "";
    }

    private void requestFeedAdData(){
        // The feed's start index is captured only before the first feed page. Later pages keep it,
        // so the stride arithmetic counts from one fixed origin.
        if(isFirstLoad){
            feedDataFirstIndex = groupDatas != null ? groupDatas.size() : 0;
        }
        if(adInfoBean != null && adInfoBean.getAdID() != null && adInfoBean.getAdID().size() > 0){
            // Each attempt loads one batch for the next ad id in rotation, and mBaseContext must
            // be an Activity. Without ad ids the feed is requested directly. A failed load counts
            // the failure and still requests the feed, so ads never block the list.
            MGSVAdObject adObject = new MGSVAdObject(mBaseContext);
            adObject.nativeADInit((Activity) mBaseContext, getAdId(), adInfoBean.getMaterialStyle(),
                    new MIGUNativeAdListener() {
                        @Override
                        public void onAdLoaded(List<MIGUNativeAdDataRef> list) {
                            // 广告不足以覆盖后续的推荐流数据时继续请求
                            if (list != null && !list.isEmpty()) {
                                adDataRefList.addAll(list);
                                // Ads needed so far is (entries since the feed began + 10) /
                                // displayStride, in integer division, and failed attempts count as
                                // if they had filled a slot. Example: 4 entries before the feed, 4
                                // now, stride 3 gives (4 + 10 - 4) / 3 = 3. With one ad held and
                                // no failures, 3 > 1, so another ad request runs before the feed
                                // is fetched. A null or empty list skips this check and goes straight
                                // to the feed request.
                                if(((groupDatas.size() + 10
                                        - feedDataFirstIndex)/adInfoBean.getDisplayStride()) > (adDataRefList.size() + getFeedAdFailedNum)){
                                    requestFeedAdData();
                                    return;
                                }
                            }else{
                                getFeedAdFailedNum ++;
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = HANDLER_GET_FEED_DATA;
                            msg.sendToTarget();
                        }

                        @Override
                        public void onAdFailed(MIGUAdError migUaError) {
                            getFeedAdFailedNum ++;
                            Message msg = handler.obtainMessage();
                            msg.what = HANDLER_GET_FEED_DATA;
                            msg.sendToTarget();
                        }
                    });
        }else{
            getFeedData();
        }
    }

    /**
     * Starting from the first fully visible position, finds the first row of view type 1. It plays
     * that row only if the row is still fully visible and is not the one already playing, so
     * repeated scroll-idle events do not restart a video.
     */
    private void getFirstCompletelyVisibleFeedDataAndPlay(RecyclerView recyclerView) {
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = getFirstCompletelyVisibleFeedDataPosition(linearLayoutManager.
                    findFirstCompletelyVisibleItemPosition());
            if (position <= linearLayoutManager.findLastCompletelyVisibleItemPosition() && lastFeedDataPlayPosition != position){
                playFeedDataItem(linearLayoutManager.findViewByPosition(position));
            }
        }catch (Exception e){
            MGSVLogUtil.e("MGSVWidgetsList","e:" + e);
        }
    }
    private void getFeedData() {
        // Resets the enrichment counter and records where this page's rows will start before
        // sending the request. A null parse result is reported the same way as a network failure.
        getDataResultNum = 0;
        feedDataIndex = groupDatas.size();
        MGSVServer.getMGSVServer(mAppContext).getRecommendFeed(new MGSVNetHandler() {
            @Override
            public void onFail(String errorInfo) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_GET_FEED_DATA_FAIL;
                msg.sendToTarget();
            }

            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                List<MGSVRecommendFeedBean> mReommendFeedBeanList =
                        MGSVParseTools.parseMGSVRecommendFeedBean(result);
                if (mReommendFeedBeanList == null) {
                    msg.what = HANDLER_GET_FEED_DATA_FAIL;
                } else {
                    msg.what = HANDLER_GET_FEED_DATA_SUCCESS;
                    msg.obj = mReommendFeedBeanList;
                }
                msg.sendToTarget();
            }
        });
    }
    /**
     * Recursive search through the wrapping adapter. It returns the first position at or after the
     * one given whose view type is 1, or -1 once the search passes the item count; for example,
     * types x, 0, 1 from position 1 give 2. Each non-matching row adds one level of recursion.
     */
    private int getFirstCompletelyVisibleFeedDataPosition(int position) {
        if (mLRecyclerViewAdapter != null && mLRecyclerViewAdapter.getItemCount() > position) {
            if (mLRecyclerViewAdapter.getItemViewType(position) == 1) {
                return position;
            } else {
                return getFirstCompletelyVisibleFeedDataPosition(position + 1);
            }
        }
        return -1;
    }
    /**
     * Appends each feed item, with ads mixed in, and then starts enrichment: GKE items are grouped
     * by author for user info, and the others by PID for play counts. An empty group counts as
     * finished at once, so a page with no GKE items reaches 2 after play counts alone.
     */
    private void getFeedDataSuccess(Object object) {
        try {
            List<MGSVRecommendFeedBean> mReommendFeedBeanList = (List<MGSVRecommendFeedBean>) object;
            if (mReommendFeedBeanList != null && mReommendFeedBeanList.size() > 0) {
                List<String> gkePids = new ArrayList<>();
                List<String> wkePids = new ArrayList<>();
                for (MGSVRecommendFeedBean recommendFeedBean : mReommendFeedBeanList) {
                    //有广告的前提下
                    if(adInfoBean != null){
                        //按起始位置和间隔插入广告
                        if (((groupDatas.size() - feedDataFirstIndex - adInfoBean.getStartPosition())
                                % adInfoBean.getDisplayStride()) == 0){
                            MIGUNativeAdDataRef adData = getAdData();
                            if(adData != null){
                                MGSVWidgetItemDataBean widgetItemDataBean;
                                widgetItemDataBean = new MGSVWidgetItemDataBean();
                                MGSVRecommendFeedBean migunativeFeedBean = new MGSVRecommendFeedBean();
                                migunativeFeedBean.setMiguNativeAdDataRef(adData);
                                widgetItemDataBean.setmMGSVRecommendFeedBean(migunativeFeedBean);
                                groupDatas.add(widgetItemDataBean);
                                mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
                            }
                        }
                    }
                    MGSVWidgetItemDataBean widgetItemDataBean;
                    widgetItemDataBean = new MGSVWidgetItemDataBean();
                    widgetItemDataBean.setmMGSVRecommendFeedBean(recommendFeedBean);
                    groupDatas.add(widgetItemDataBean);
                    mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
                    if (recommendFeedBean.getMiguNativeAdDataRef() == null) {
                        if (TextUtils.equals(recommendFeedBean.getVideoType(), "GKE")) {
                            gkePids.add(recommendFeedBean.getAuthor());
                        } else {
                            wkePids.add(recommendFeedBean.getPID());
                        }
                    }
                }
                // Only the first page installs the item callbacks and schedules auto-play. The
                // 1000 ms delay gives the inserted rows time to lay out before the first fully
                // visible one is chosen.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    mWidgetsListAdapter.setFeedItemInterface(feedItemInterface);
                    mRecyclerViewContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getFirstCompletelyVisibleFeedDataAndPlay(mRecyclerViewContainer);
                        }
                    }, 1000);
                }
                if (gkePids.size() > 0) {
                    getFeedGKEData(gkePids);
                } else {
                    getDataResultNum++;
                }
                if (wkePids.size() > 0) {
                    getFeedVideoPlayTimes(wkePids);
                } else {
                    getDataResultNum++;
                }
            }
        } catch (Exception e) {
            MGLog.e("MGSVWidgetsList", "e:" + e);
        }
    }
    /**
     * A failed feed page ends the loading footer and turns it into "network error": a tap on it
     * asks for the page again.
     */
    private void getFeedDataFail() {
        mRecyclerViewContainer.refreshComplete(0);
        mRecyclerViewContainer.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                requestFeedAdData();
            }
        });
    }

    /**
     * Both outcomes count this step toward getDataResultNum and complete the footer with the
     * page's row count once both steps are done. For example, feedDataIndex 10 and 22 rows
     * complete with 12. A failure also posts HANDLER_GET_FEED_DATA_FAIL, which turns the footer
     * into a tap-to-reload error.
     */
    private void getFeedGKEData(List<String> gkeIds) {
        MGSVServer.getMGSVServer(mAppContext).getUserInfo(gkeIds, new MGSVNetHandler() {
            @Override
            public void onFail(String errorInfo) {
                getDataResultNum++;
                if (getDataResultNum >= 2) {
                    mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                }
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_GET_FEED_DATA_FAIL;
                msg.sendToTarget();
            }
            @Override
            public void onSuccess(String result) {
                final Map<String, MGSVUserInfoBean> userInfoBeanMap = MGSVParseTools.parseUserInfo(result);
                if (userInfoBeanMap != null) {
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // The rows are updated on the UI thread through post. A negative
                            // feedDataIndex means a refresh happened meanwhile, so the stale
                            // result is dropped and not counted.
                            if(feedDataIndex >= 0){
                                for (int i = feedDataIndex; i < groupDatas.size(); i++) {
                                    MGSVRecommendFeedBean recommendFeedBean =
                                            groupDatas.get(i).getmMGSVRecommendFeedBean();
                                    if (recommendFeedBean != null) {
                                        recommendFeedBean.setUserInfoBean(userInfoBeanMap.get(recommendFeedBean.getAuthor()));
                                    }
                                }
                                mLRecyclerViewAdapter.notifyItemRangeChanged(feedDataIndex + 1,
                                        groupDatas.size() - feedDataIndex, "getFeedGKEData");
                                getDataResultNum++;
                                if (getDataResultNum >= 2) {
                                    mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                                }
                            }
                        }
                    });
                } else {
                    getDataResultNum++;
                    if (getDataResultNum >= 2) {
                        mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                    }
                }
            }
        });
    }
    /**
     * Mirrors getFeedGKEData but fetches play counts keyed by PID. It shares the same counter and
     * footer completion, so whichever step finishes second completes the page.
     */
    private void getFeedVideoPlayTimes(List<String> widIds) {
        MGSVServer.getMGSVServer(mAppContext).getPlayTime(widIds, new MGSVNetHandler() {
            @Override
            public void onFail(String errorInfo) {
                getDataResultNum++;
                if (getDataResultNum >= 2) {
                    mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                }
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_GET_FEED_DATA_FAIL;
                msg.sendToTarget();
            }
            @Override
            public void onSuccess(String result) {
                final Map<String, String> mPlayTimesMap =
                        MGSVParseTools.parsePlayTime(result);
                if (mPlayTimesMap != null) {
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if(feedDataIndex >= 0){
                                for (int i = feedDataIndex; i < groupDatas.size(); i++) {
                                    MGSVRecommendFeedBean recommendFeedBean =
                                            groupDatas.get(i).getmMGSVRecommendFeedBean();
                                    if (recommendFeedBean != null) {
                                        recommendFeedBean.setPlayTimes(mPlayTimesMap.get(recommendFeedBean.getPID()));
                                    }
                                }
                                mLRecyclerViewAdapter.notifyItemRangeChanged(feedDataIndex + 1,
                                        groupDatas.size() - feedDataIndex, "getFeedVideoPlayTimes");
                                getDataResultNum++;
                                if (getDataResultNum >= 2) {
                                    mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                                }
                            }
                        }
                    });
                } else {
                    getDataResultNum++;
                    if (getDataResultNum >= 2) {
                        mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                    }
                }
            }
        });
    }

    /**
     * Holds the list only through a WeakReference, so queued messages do not keep it alive. Once
     * it has been collected, messages are ignored. Each code maps to one method, and all of them
     * run on the looper that created the handler.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVWidgetsList> mMGSVWidgetsLists;
        private MyHandler(MGSVWidgetsList view) {
            mMGSVWidgetsLists = new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVWidgetsList mMGSVWidgetsList = mMGSVWidgetsLists.get();
            if (mMGSVWidgetsList != null) {
                switch (msg.what) {
                    case HANDLER_FINSIH_SUCCESS:
                        //成功并设置界面
                        mMGSVWidgetsList.setDataSuccess(msg.obj.toString());
                        break;
                    case HANDLER_FINSIH_FAIL:
                        //设置异常界面
                        mMGSVWidgetsList.setDataFail(msg.obj.toString());
                        break;
                    // Refresh clears the adapter data and completes the refresh header, but only
                    // while mIsFresh is set. It then resets the flag, so a stray second message
                    // does nothing.
                    case HANDLER_DOWN_LOAD_FRESH:
                        if (mMGSVWidgetsList.mIsFresh) {
                            mMGSVWidgetsList.mWidgetsListAdapter.clearData();
                            mMGSVWidgetsList.mRecyclerViewContainer.refreshComplete(3);
                            mMGSVWidgetsList.mIsFresh = false;
                        }
                        break;
                    case HANDLER_START_REQUES_GROUP:
                        mMGSVWidgetsList.startRequestGroup(msg.obj);
                        break;
                    case HANDLER_FINISH_REQUES_GROUP:
                        mMGSVWidgetsList.finishRequestGroup(msg.obj, msg.arg1);
                        break;
                    case HANDLER_GET_USER_PSEUDO:
                        mMGSVWidgetsList.getUserPseudoCode(msg.obj.toString());
                        break;
                    case HANDLER_GET_FEED_DATA:
                        mMGSVWidgetsList.getFeedData();
                        break;
                    case HANDLER_GET_FEED_DATA_SUCCESS:
                        mMGSVWidgetsList.getFeedDataSuccess(msg.obj);
                        break;
                    case HANDLER_GET_FEED_DATA_FAIL:
                        mMGSVWidgetsList.getFeedDataFail();
                        break;
                }

            }
        }
    }
}
