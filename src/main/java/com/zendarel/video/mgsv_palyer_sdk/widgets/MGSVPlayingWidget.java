/*
 * Embeds a video player in a layout and runs the full playback flow. setVideoPath first asks the
 * ad SDK for a pre-roll and plays it with a countdown and mark overlays. It then shows a
 * mobile-data alert or loads the main video, and plays a stored post-roll when the main video
 * completes with status 0. Events from the main player reach mPlayerListener and events from the
 * ad player reach mADPlayerListener; both update overlays and forward results to the caller's
 * IMGSVPlayerListener, while clicks go out through IMGSVUserAndSDKCallback. Handler subclasses
 * holding weak references bring asynchronous results (ad loading, order lookup, rate switching,
 * network changes, countdown ticks) back onto the widget's thread. initVideoView must run before
 * most public methods have any effect, because they check mVideoView and mVideoControllerView for
 * null first.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.MIGUVideoAdDataRef;
import com.zendarel.MIGUVideoAdListener;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVJumpUrl;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVUserAndSDKHandler;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMInfoConnection;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVRVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.receiver.MGSVPlayerNetWorkChangReceiver;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLedTextview;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGTimedText;
import com.belrebex.ysx.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The controller view reports its clicks back through IMGSVVideoAndControllerCallback, so this
 * widget can adjust its own overlays before passing each event on to the user callback.
 */
public class MGSVPlayingWidget extends MGSVBaseRelativeLayout implements
        IMGSVVideoAndControllerCallback {
    private MGSVBaseIxveVik mVideoView;
    private SubMGSVUserAndSDKHandler mMGSVUserAndSDKHandler;
    private FrameLayout mVideoViewLayout;
    private FrameLayout mControllerLayout;
    /**
     * Used both as the controller view's id and, turned into a string, as its tag.
     */
    private final int CONTROLLER_ID = R.id.AUTO;
    private MGSVPlayingWidget mPlayingWidget;
    private IMGSVUserAndSDKCallback mUserAndSDKCallback;
    private IMGSVPlayerListener mUserPlayerListener;
    private MGSVVideoControllerView mVideoControllerView;
    private MGSVSQMInfoConnection mSqmInfoConnection;
    private MGPlayerConfig mConfig;
    private TextView mCopyRightText;
    private TextView mOperationText;
    private RelativeLayout mPreviewLayout;
    private ImageView mPreviewImage;
    private ImageView mPrepareMovingTip;
    private ImageView mCoverView;
    private ImageView mCancelButton;
    private LinearLayout mLoadOrBufferLayout;
    private TextView mLoadOrBufferText;
    private ImageView mVideoBack;
    private String mProgramId;
    private String mCurUrl;
    /**
     * Becomes true once the mid-point tracking call has been made for the current ad, so onMiddle
     * fires only once per ad. Ad completion and stopPlayback reset it.
     */
    private boolean mIsAdMid = false;
    /**
     * Set only for instant (non-m3u8) quality switches. Info code 3 on the main player reads it to
     * show the "switch finished" tip and then clears it.
     */
    private boolean mIsVideoSwitch = false;
    protected boolean mIsScreenLocked = false;
    private LinearLayout mVideoCopyRightLayout;
    private View adJumpClick;
    private FrameLayout mAdFlagLayout;
    private TextView mAdOwnerTxtFlag;
    private ImageView mAdOwnerImgFlag;
    private TextView mAdMarkTxtFlag;
    private ImageView mAdMarkImgFlag;
    private MGSVLedTextview mAdCountDown;
    private ImageView mAdVolume;
    private ImageView mAdFullScreen;
    /**
     * Non-null only while an ad countdown is running. The ad prepared callback creates it only
     * when it is null, and skipAd, stopPlayback and ad completion remove its messages and null it,
     * so each ad gets a fresh handler.
     */
    private AdDurationHandler mAdHandler;
    /**
     * The ad length in whole seconds, from integer division of the millisecond duration; for
     * example 15500 ms gives 15. The countdown text reads live player positions instead of this
     * value.
     */
    private int mAdDuration;
    private boolean mNeedClothHat = false;
    /**
     * Set after the user taps the buy tip. The next onResume consumes it to re-query the order
     * threshold and then continue playback.
     */
    private boolean isNeedRefresh = false;
    private RelativeLayout mFreeAlert;
    private LinearLayout mIconButton;
    private TextView mIconButtonText;
    private TextView mVideoSizeText;
    private TextView mInfoTips;
    private View mVideoBuyTipTextView;
    private ProgressBar mProgressBarBg;
    private View mShowDetail;
    private MGSVPlayerNetWorkChangReceiver mMGSVNetWorkChangReceiver;


    private Animation mAnimationTopIn, mAnimationTopOut;
    /**
     * The rate chosen last on the controller, cached from MGSV_CHANGE_VIDEO_BITRATE.
     * videoSwitchRateEnd copies it into the controller's "current rate" once a switch succeeds.
     */
    private MGSVVideoRateBean curMGSVPlayUrlMediaFilesBean;
    private AdDRequestHandler mAdDRequestHandler;
    private DataFlowHandler mDataFlowHandler;

    //广告相关
    private String contentLevel;
    private String contentId;
    private long duration;
    private String dataVideoType;
    /**
     * The pending pre-roll. It is cleared when it fails to load or finishes playing.
     */
    private MIGUVideoAdDataRef startMIGUVideoAdDataRef;
    /**
     * The pending post-roll. The main player's completion status 0 plays it instead of reporting
     * completion to the user, and it stays null for LIVE content.
     */
    private MIGUVideoAdDataRef endMIGUVideoAdDataRef;
    /**
     * Tells mADPlayerListener.completion whether the ad that just ended was a post-roll (report
     * completion to the user) or a pre-roll (load the main video).
     */
    private boolean isPlayEndAd;
    /**
     * The activity passed to the ad SDK in requestAdUrl. It is set only by initVideoView.
     */
    private Activity activityForAd;
    /**
     * The ad currently on screen. Clicks on the mark layout, the countdown's mid-point check and
     * the start, middle and over tracking calls all go to this object.
     */
    private MIGUVideoAdDataRef mAdDaraRef;
    /**
     * Static, so it is shared by every widget in the process. Library and SDK initialisation is
     * attempted on each initVideoView until initLibrary once returns true.
     */
    private static boolean playerVeryfied = false;


    public MGSVPlayingWidget(Context context) {
        super(context);
        init();
    }

    public MGSVPlayingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MGSVPlayingWidget(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public int getResLayoutId() {
        return R.layout.mgsv_video_playing_view;
    }

    /**
     * Shared setup for all three constructors. The layout must be inflated before any bindView
     * call. Views passed "this" as a second argument get the widget as their click listener, which
     * is how onClick receives their clicks.
     */
    private void init() {
        MGSVLogUtil.logSwitcher();
        // Created before any ad request so the ad listener in requestAdUrl always has a handler to
        // post to.
        mAdDRequestHandler = new AdDRequestHandler(this);
        mPlayingWidget = this;
        mSqmInfoConnection = new MGSVSQMInfoConnection();
        View.inflate(mBaseContext, getResLayoutId(), this);
        //播放器相关
        mVideoViewLayout = (FrameLayout) bindView(R.id.fl_player_container);
        mVideoBack = (ImageView) bindView(R.id.video_iv_back, this);
        rateTipView = (LinearLayout) bindView(R.id.rate_tip_view);
        rateTipText = (TextView) bindView(R.id.rate_tip_text);
        // Created here but added to the player container only in initVideoView, together with the
        // controller view that draws into it.
        mControllerLayout = new FrameLayout(getContext());
        mVideoCopyRightLayout = (LinearLayout) bindView(R.id.rl_tips);
        mCopyRightText = (TextView) bindView(R.id.tv_cp);
        mOperationText = (TextView) bindView(R.id.tv_tip);
        mOperationText.setText(mAppContext.getResources().getString(R.string.video_operation));
        mPreviewLayout = (RelativeLayout) bindView(R.id.video_preview);
        mPrepareMovingTip = (ImageView) bindView(R.id.prepare_moving_tip);
        mLoadOrBufferLayout = (LinearLayout) bindView(R.id.load_buffer_view_layout);
        mLoadOrBufferText = (TextView) bindView(R.id.retry_info_text);
        mPreviewImage = (ImageView) bindView(R.id.preview_image);
        mAdFlagLayout = (FrameLayout) bindView(R.id.ad_flag_layout, this);
        mAdOwnerTxtFlag = (TextView) bindView(R.id.ad_owner_txt_flag);
        mAdOwnerImgFlag = (ImageView) bindView(R.id.ad_owner_img_flag);
        mAdMarkTxtFlag = (TextView) bindView(R.id.ad_mark_txt_flag);
        mAdMarkImgFlag = (ImageView) bindView(R.id.ad_mark_img_flag);
        mAdCountDown = (MGSVLedTextview) bindView(R.id.ad_count_down);
        adJumpClick = bindView(R.id.ad_jump_click, this);
        mAdVolume = (ImageView) bindView(R.id.ad_volume, this);
        mAdFullScreen = (ImageView) bindView(R.id.ad_full_screen, this);

        // Must exist before onAttachedToWindow passes it to the network receiver, and before
        // updateRateData or setRateTip post messages to it.
        mMGSVUserAndSDKHandler = new SubMGSVUserAndSDKHandler(this);
        // Binds the hidden mobile-data alert and starts an order lookup for the current phone
        // number; that lookup only refreshes the stored threshold.
        initFreeView();
        initAnimation();

    }

    /**
     * The refresh check comes first, so that returning from the pay flow re-queries the order
     * before play resumes. start() then resumes only a player whose state is not 0.
     */
    public void onResume() {
        sendRefresh4GTip();
        start();
    }

    public void onPause() {
        pause();
    }

    /**
     * Stops playback but does not unregister the network receiver; onDetachedFromWindow does that.
     */
    public void onDestroy() {
        stopPlayback();
    }

    /**
     * Routes clicks from the widget's own views; controller clicks arrive through
     * OnVideoAndControllerClickListener instead. The skip button only reports MGSV_SKIP_AD to the
     * user callback, and only for non-VIP users. No skip happens in this method.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_jump_click) {// 广告跳过按钮
            if (!isVip()) {
                if (mUserAndSDKCallback != null) {
                    mUserAndSDKCallback.onClickEventToUser(
                            MGSVViewClickEvents.MGSV_SKIP_AD, null);
                }
            }
        } else if (v.getId() == R.id.ad_flag_layout) {// 广告
            // Clicking the mark overlay hands the click to the ad object. Any exception it throws
            // is printed and ignored, so playback continues.
            try {
                if (mAdDaraRef != null) {
                    mAdDaraRef.onClick(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.ad_volume) {// 广告静音
            // The selected state means muted. Each tap toggles between volume 0 and volume 0.5 and
            // swaps the icon to match.
            if (mVideoView != null) {
                if (mAdVolume.isSelected()) {
                    mVideoView.setAdVolume(0.5f);
                    mAdVolume.setSelected(false);
                    mAdVolume.setImageResource(R.drawable.jz_add_ad_volume);
                } else {
                    mVideoView.setAdVolume(0);
                    mAdVolume.setSelected(true);
                    mAdVolume.setImageResource(R.drawable.jz_close_ad_volume);
                }
            }
        } else if (v.getId() == R.id.ad_full_screen) {// 广告全屏
            if (mVideoView != null) {
                // Only acts while an ad is active. In portrait it asks for full screen; in
                // landscape it sends MGSV_BACK, which the user callback is expected to treat as
                // leaving full screen.
                if (mVideoView.isAdActive() && mUserAndSDKCallback != null) {
                    if (isPortrait()) {
                        mUserAndSDKCallback.onClickEventToUser(
                                MGSVViewClickEvents.MGSV_FULLSCREEN, null);
                    } else {
                        mUserAndSDKCallback.onClickEventToUser(
                                MGSVViewClickEvents.MGSV_BACK, null);
                    }
                }
            }
        } else if (v.getId() == R.id.video_iv_back) {
            if (mUserAndSDKCallback != null) {
                mUserAndSDKCallback.onClickEventToUser(
                        MGSVViewClickEvents.MGSV_BACK, null);
            }
        } else if (v.getId() == R.id.tv_icon_ok) {
            continueInInfoTip();
        } else if (v.getId() == R.id.buy_tip_view) {
            buyInInfoTip();
        } else if (v.getId() == R.id.show_detail_view) {
            showDetail();
        }
    }

    /**
     * Loads the main video after an ad ends or fails, after a refreshed order lookup, or when no
     * ad is needed. If show4GAlert returns true it stops there with the alert shown. Otherwise it
     * resets the controller, stops any existing playback, reapplies the online config, shows the
     * loading animation and sets mCurUrl. When mCurUrl is null only the loading overlay appears.
     */
    private void doContinue() {
        setViewVisibility(mLoadOrBufferLayout, false);
        setViewVisibility(mPreviewImage, true);
        if (!show4GAlert()) {
            setViewVisibility(mFreeAlert, false);
            if (mVideoView != null && mVideoControllerView != null) {
                mVideoControllerView.resetController();
                mVideoControllerView.cancelBufferingProgressTimer();
                // Stopping before configure() and setVideoPath() ensures a running stream is not
                // reconfigured in place. State 0 skips the stop.
                if (mVideoView.getPlayerState() != 0) {
                    mVideoView.videoStopPlayback();
                }
                // The online config is rebuilt on every load, so a change made through
                // setNeedClothHat applies to the next load.
                MGSVPlayerInfo.onlineConfig(mAppContext,mNeedClothHat);
                MGPlayerConfig config = MGSVPlayerInfo.initPlayingVideoConfig();
                if (config != null) {
                    mVideoView.configure(config);
                }
                setViewVisibility(mPreviewLayout, true);
                startAnimationDrawable(mPrepareMovingTip);
                setViewVisibility(rateTipView, false);
                if (mCurUrl != null) {
                    mVideoView.setVideoPath(mCurUrl);
                }
            }
        }

    }

    /**
     * Ads are needed only when the parsed ad bean exists and its flag is set; with no bean this
     * returns false.
     */
    private boolean isShowAd() {
        return MGSVPlayerParseTool.getAdBean() != null && MGSVPlayerParseTool.getAdBean().isNeedAd();
    }

    /**
     * VIP status comes from the stored string "MEMBER", compared case-insensitively with "true". A
     * missing or empty value means not VIP.
     */
    private boolean isVip() {
        String isMemberType = MGSVSharedPreferUtil.read(mAppContext, "MEMBER");
        return !TextUtils.isEmpty(isMemberType) && isMemberType.equalsIgnoreCase("true");
    }

    /**
     * For VIP users, or when ads are off, this goes straight to the main video. Otherwise it shows
     * the loading overlay and asks the ad SDK for one ad. The SDK callbacks are posted to
     * AdDRequestHandler, so videoAdSuccess and videoAdFail run on the thread that built the
     * widget. arg1 carries 0 for a pre-roll and 1 for a post-roll.
     */
    private void requestAdUrl(final boolean isStartAd) {


        if (isVip() || !isShowAd()) {
            doContinue();
        } else {
            // The cover image is hidden while waiting for the ad, so only the loading animation
            // shows.
            setViewVisibility(mPreviewImage, false);
            setViewVisibility(mPreviewLayout, true);
            MGSVAdObject mgsvAdObject = new MGSVAdObject(mBaseContext);
            MIGUVideoAdListener vABannerAdListener = new MIGUVideoAdListener() {

                @Override
                public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> mVAdDataRefs) {
                    if (mAdDRequestHandler != null) {
                        Message msg = mAdDRequestHandler.obtainMessage();
                        // A null or empty list from onAdLoaded is treated the same as onAdFailed.
                        if (mVAdDataRefs != null && mVAdDataRefs.size() > 0) {
                            msg.what = HANDLER_VIDEO_AD_SUCCESS;
                            msg.obj = mVAdDataRefs;
                        } else {
                            msg.what = HANDLER_VIDEO_AD_FAIL;
                        }
                        msg.arg1 = isStartAd ? 0 : 1;// 0开始广告,1 结束广告
                        msg.sendToTarget();
                    }
                }

                @Override
                public void onAdFailed(MIGUAdError adError) {
                    if (mAdDRequestHandler != null) {
                        Message msg = mAdDRequestHandler.obtainMessage();
                        msg.what = HANDLER_VIDEO_AD_FAIL;
                        msg.arg1 = isStartAd ? 0 : 1;// 0开始广告,1 结束广告
                        msg.sendToTarget();
                    }
                }
            };

            // The content id, level, duration and type come from setVideoAdInfo, so that method
            // has to be called before setVideoPath for the request to carry them.
            mgsvAdObject.videoADInit(activityForAd, contentId, contentLevel, duration, dataVideoType, isStartAd, vABannerAdListener);
        }
    }

    /**
     * Only the first ad in the list is used. A pre-roll starts playing at once, and then the
     * post-roll is requested unless the type is "LIVE" (case-insensitive). A loaded post-roll is
     * only stored for the main player's completion callback.
     */
    private void videoAdSuccess(Object object, boolean isStartAd) {
        ArrayList<MIGUVideoAdDataRef> mVAdDataRefs = (ArrayList<MIGUVideoAdDataRef>) object;
        if (isStartAd) {
            startMIGUVideoAdDataRef = mVAdDataRefs.get(0);
            startPlayAd(startMIGUVideoAdDataRef, false);
            if (!TextUtils.isEmpty(dataVideoType) && dataVideoType.equalsIgnoreCase("LIVE")) {//直播没有片尾广告
                endMIGUVideoAdDataRef = null;
            } else {
                requestAdUrl(false);
            }
        } else {
            endMIGUVideoAdDataRef = mVAdDataRefs.get(0);
        }


    }

    /**
     * A missing pre-roll leads straight to the main video, but the post-roll is still requested
     * for non-LIVE content. A missing post-roll just leaves the main video to report completion
     * itself.
     */
    private void videoAdFail(boolean isStartAd) {
        if (isStartAd) {
            startMIGUVideoAdDataRef = null;
            doContinue();
            if (TextUtils.isEmpty(dataVideoType) || !dataVideoType.equalsIgnoreCase("LIVE")) {//直播没有片尾广告
                requestAdUrl(false);
            }
        } else {
            endMIGUVideoAdDataRef = null;
        }
    }

    /**
     * Plays one ad through the shared player. It reads the MGSV_CHANNEL_ID meta-data, strips
     * single quotes and sends it as "playersource". Any exception there, including missing
     * meta-data, is printed and the ad still plays. It then records the pre-roll/post-roll flag,
     * reports exposure, prepares the overlays and sets the ad URL with no player config.
     */
    private void startPlayAd(MIGUVideoAdDataRef mAdDataef, boolean isPlayEndAd) {
        if (mAdDataef == null) {
            return;
        }
        try {
            String channelId = mBaseContext.getPackageManager().getApplicationInfo(mBaseContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MGSV_CHANNEL_ID");
            if (channelId != null) {
                channelId = channelId.replaceAll("\'", "");
            }

            if (!TextUtils.isEmpty(channelId)) {
                mAdDataef.setParameter("playersource", channelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This must be set before the ad can complete, because mADPlayerListener.completion
        // branches on it.
        this.isPlayEndAd = isPlayEndAd;
        mAdDataef.onExposured(this);
        initAD(mAdDataef);
        setAdPath(mAdDataef.getVideoUrl(), null);
        // The attached listener ignores all three ad events; clicks are handled through onClick on
        // the mark layout instead.
        mAdDataef.onEventListener(new MIGUAdItemNativeEventListener() {

            @Override
            public void onAdExposure(MIGUAdError error) {
            }

            @Override
            public void onAdDownloadPrecent(int seconds) {
            }

            @Override
            public void onAdClick(String url,
                                  MIGUClickReturnDataRef showClickDataRef) {

            }
        });
    }

    /**
     * Stores the values the ad request sends. channelCode also controls behaviour elsewhere:
     * "LIVE" suppresses the post-roll and changes the mobile-data texts in show4GAlert and
     * show4GTip.
     */
    public void setVideoAdInfo(String cId, String level,
                               long dura, String channelCode) {
        contentId = cId;
        contentLevel = level;
        duration = dura;
        dataVideoType = channelCode;
    }


    /**
     * Hides the data alert and cover and shows the loading animation. Only when both the player
     * and the ad are non-null does it store the ad, attach the ad listener and reset the volume
     * button to unmuted.
     */
    public void initAD(MIGUVideoAdDataRef aDataRef) {
        setViewVisibility(mFreeAlert, false);
        setViewVisibility(mPreviewImage, false);
        setViewVisibility(mPreviewLayout, true);
        startAnimationDrawable(mPrepareMovingTip);
        if (mVideoControllerView != null) {
            mVideoControllerView.resetController();
        }
        if (mVideoView != null && aDataRef != null) {

            mAdDaraRef = aDataRef;
            mVideoView.initAD(mADPlayerListener);
            if (mAdVolume != null) {
                mAdVolume.setImageResource(R.drawable.jz_add_ad_volume);
                mAdVolume.setSelected(false);
            }
        }
    }

    public void setAdPath(String adPath, MGPlayerConfig adPlayerConfig) {
        if (mVideoControllerView != null) {
            mVideoControllerView.resetController();
        }
        if (mVideoView != null)
            mVideoView.setAdPath(adPath, adPlayerConfig);
    }

    /**
     * Skips the ad in the player, hides the marks, cancels the countdown and then loads the main
     * video. It does nothing at all before initVideoView.
     */
    public void skipAd() {
        if (mVideoView != null) {
            mVideoView.skipAd();
            setViewVisibility(mAdFlagLayout, false);
            if (mAdHandler != null) {
                mAdHandler.removeCallbacksAndMessages(null);
                mAdHandler = null;
            }
            doContinue();
        }
    }

    /**
     * True only while a player exists and reports an ad as active.
     */
    public boolean isActive() {
        return mVideoView != null && mVideoView.isAdActive();
    }

    /**
     * Each of the two overlays follows its flag. "0" hides both text and image, "1" shows the
     * value as text, "2" loads the value into the image view and hides it when the value is empty.
     * Any other flag leaves that overlay as it was. isShow then sets the visibility of the whole
     * container.
     */
    private void setAdOwnerMark(boolean isShow) {
        if (mAdDaraRef == null) {
            return;
        }

        if (mAdDaraRef.getAdMarkFlag().equals("0") || mAdDaraRef.getAdMarkFlag().equals("0")) {
            mAdMarkTxtFlag.setVisibility(View.GONE);
            mAdMarkImgFlag.setVisibility(View.GONE);
        } else if (mAdDaraRef.getAdMarkFlag().equals("1")) {
            mAdMarkImgFlag.setVisibility(View.GONE);
            mAdMarkTxtFlag.setText(mAdDaraRef.getAdMark());
            mAdMarkTxtFlag.setVisibility(View.VISIBLE);
        } else if (mAdDaraRef.getAdMarkFlag().equals("2")) {
            mAdMarkTxtFlag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mAdDaraRef.getAdMark())) {
                MGSVGlideTools.setImageWithGlide(mBaseContext, mAdDaraRef.getAdMark(), mAdMarkImgFlag);
                mAdMarkImgFlag.setVisibility(View.VISIBLE);
            } else {
                mAdMarkImgFlag.setVisibility(View.GONE);
            }
        }

        if (mAdDaraRef.getAdOwnerFlag().equals("0") || mAdDaraRef.getAdOwnerFlag().equals("0")) {
            mAdOwnerTxtFlag.setVisibility(View.GONE);
            mAdOwnerImgFlag.setVisibility(View.GONE);
        } else if (mAdDaraRef.getAdOwnerFlag().equals("1")) {
            mAdOwnerImgFlag.setVisibility(View.GONE);
            mAdOwnerTxtFlag.setText(mAdDaraRef.getAdOwner());
            mAdOwnerTxtFlag.setVisibility(View.VISIBLE);
        } else if (mAdDaraRef.getAdOwnerFlag().equals("2")) {
            mAdOwnerTxtFlag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mAdDaraRef.getAdOwner())) {
                MGSVGlideTools.setImageWithGlide(mBaseContext, mAdDaraRef.getAdOwner(), mAdOwnerImgFlag);
                mAdOwnerImgFlag.setVisibility(View.VISIBLE);
            } else {
                mAdOwnerImgFlag.setVisibility(View.GONE);
            }
        }

        if (mAdFlagLayout != null) {
            if (isShow) {
                mAdFlagLayout.setVisibility(View.VISIBLE);
            } else {
                mAdFlagLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setNextLiveProgramInterface(MGSVVideoControllerView.NextLiveProgramInterface nextLiveProgramInterface) {
        this.nextLiveProgramInterface = nextLiveProgramInterface;
    }

    /**
     * The wrapper installed in initVideoView reads this field at call time, so it may be set
     * before or after initVideoView.
     */
    private MGSVVideoControllerView.NextLiveProgramInterface nextLiveProgramInterface;

    /**
     * Must be called once before playback. It stores the activity for ad requests and sets the
     * config key and version before getConfig uses them. It initialises the player library if that
     * has not yet succeeded, builds the player and controller, and registers the main-player
     * listener. The user callbacks are stored last.
     */
    public void initVideoView(Activity activity, MGSVBaseIxveVik.VideoType type, String appToken, String appVersion, IMGSVPlayerListener playerListener, IMGSVUserAndSDKCallback userAndSDKCallback) {
        MGLog.d("MGSV_VERIFIED"," type=="+type);
        activityForAd = activity;
        MGSVPlayerResource.CONFIG_KEY = appToken;
        MGSVPlayerResource.CONFIG_VERSION = appVersion;
        getConfig();
        // initSDK runs only in the same unverified case, right after each initLibrary attempt.
        if (!playerVeryfied) {
            MGLog.d("MGSV_VERIFIED","begin_MGSVPlayingWidget");
            playerVeryfied = MGMediaFactory.initLibrary( MGSVPlayerResource.CONFIG_KEY,mAppContext);
            MGMediaFactory.initSDK( mAppContext);
        }
        MGLog.d("MGSV_VERIFIED","playerVerified="+playerVeryfied);
        mUserPlayerListener = playerListener;
        // A type other than NORMAL or VR leaves mVideoView as it was.
        if (type == MGSVBaseIxveVik.VideoType.NORMAL) {
            mVideoView = new MGSVVideoPlayer(mBaseContext, mVideoViewLayout);
        } else if (type == MGSVBaseIxveVik.VideoType.VR) {
            mVideoView = new MGSVVRVideoPlayer(mBaseContext, mVideoViewLayout);
        }
        mVideoControllerView = new MGSVVideoControllerView(mBaseContext,
                mVideoView, mControllerLayout);
        mVideoControllerView.registerVideoAndControllerCallback(this);
        mVideoControllerView.setNextLiveProgramInterface(new MGSVVideoControllerView.NextLiveProgramInterface() {
            @Override
            public void onNextLiveProgramJump() {
                if (nextLiveProgramInterface != null) {
                    nextLiveProgramInterface.onNextLiveProgramJump();
                }
            }
        });
        mVideoControllerView.setId(CONTROLLER_ID);
        mVideoControllerView.setTag(String.valueOf(CONTROLLER_ID));
        // The controller layout goes into the same container as the player, on top of it.
        mVideoViewLayout.addView(mControllerLayout);
        mVideoView.registerListener(mPlayerListener);

        mUserAndSDKCallback = userAndSDKCallback;
    }

    public MGSVVideoControllerView getControllerView() {
        if (mVideoControllerView != null) {
            return mVideoControllerView;
        }
        return null;
    }

    public void setNeedClothHat(boolean needClothHat) {
        this.mNeedClothHat = needClothHat;
        MGLog.d("VIDEO_PLAYING", "mNeedClothHat=" + this.mNeedClothHat);
    }

    public void setProgramId(String id) {
        mProgramId = id;
    }

    /**
     * A null URL is ignored. Otherwise the URL is kept for doContinue, and an ad request comes
     * first; the main video is only loaded once the ad step resolves.
     */
    public void setVideoPath(String url) {
        if (url != null) {
            mCurUrl = url;
            requestAdUrl(true);
        }
    }

    /**
     * Parsed from setVideoSize and formatted by MGSVViewDisplayUtil.getFileSize in the data alert
     * and toast. A value of 0 hides the size in most alert branches.
     */
    private long mVideoSize;

    /**
     * A value that cannot be parsed, including null, resets the size to 0 instead of throwing.
     */
    public void setVideoSize(String videoSize) {
        try {
            mVideoSize = Long.parseLong(videoSize);
        } catch (Exception e) {
            e.printStackTrace();
            mVideoSize = 0;
        }
    }

    /**
     * Resumes only a player whose state is not 0. When an ad is active it also restarts the
     * countdown tick that pause() removed.
     */
    public void start() {
        if (mVideoView != null
                && mVideoView.getPlayerState() != 0) {
            mVideoView.videoStart();
            if (mVideoControllerView != null) {
                mVideoControllerView.updatePlayButton();
            }
            // This path calls the controller without a null check; it relies on initVideoView
            // having created both player and controller.
            if (mIsScreenLocked) {
                mVideoControllerView.updateAllViewsState();
            }
            if (mAdHandler != null && mVideoView.isAdActive()) {
                mAdHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Pauses the main video only in state 3. While an ad is active it pauses again and drops the
     * pending countdown tick, so the remaining-seconds text freezes until start().
     */
    public void pause() {
        if (mVideoView != null) {
            if (mVideoView.getPlayerState() == 3) {
                mVideoView.videoPause();
                if (mVideoControllerView != null) {
                    mVideoControllerView.updatePlayButton();
                }
            }
            if (mAdHandler != null && mVideoView.isAdActive()) {
                mVideoView.videoPause();
                mAdHandler.removeMessages(1);
            }
        }
    }

    public void stopPlayback() {
        if (mVideoView != null) {
            setViewVisibility(mVideoCopyRightLayout, false);
            mVideoView.videoStopPlayback();
            mVideoControllerView.cancelBufferingProgressTimer();
            setAdOwnerMark(false);
            if (mIsAdMid) {
                mIsAdMid = false;
            }
            if (mAdHandler != null) {
                mAdHandler.removeCallbacksAndMessages(null);
                mAdHandler = null;
            }
        }
    }

    public int getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    public void setSeekAtStart(int pos) {
        if (mVideoView != null) {
            mVideoView.setSeekAtStart(pos);
        }
    }

    public void playQuality(String url, IMGPlayer.MGChangeQualityMode mode) {
        if (mVideoView != null) {
            mVideoView.playQuality(url, mode);
        }
    }

    public void configLogo(int logoImgId, int flagImgId) {
        if (mVideoView != null) {
            mVideoView.configLogo(logoImgId, flagImgId);
        }
    }

    public void configLogoRemove() {
        if (mVideoView != null) {
            mVideoView.configLogoRemove();
        }
    }

    public int getPlayerState() {
        return mVideoView != null ? mVideoView.getPlayerState() : 0;
    }

    public void setCurPlayingEpisode(String curEpisodeNumber) {
        mVideoControllerView.setCurrentPlay(curEpisodeNumber);
    }

    public void initEpisodeData(List<MGSVVideoEpisodeBean> sourceList) {
        if (mVideoControllerView != null)
            mVideoControllerView.contentInfoBeanUpdate(sourceList);
    }

    public void initRateData(List<MGSVVideoRateBean> sourceList) {
        if (mVideoControllerView != null)
            mVideoControllerView.playUrlMediaFilesBeanUpdate(sourceList);
    }

    /**
     * Maps a result code to a handler message: 0 with a bean starts a rate switch, 1 reports
     * failure, 2 re-enables the rate button. A null bean with code 0, or any other code, is
     * dropped. Posting makes the switch run on the handler's thread.
     */
    public void updateRateData(
            MGSVVideoRateBean mgsvPlayUrlMediaFilesBean, int resultCode) {
        Message msg = new Message();
        if (resultCode == 0) {
            if (mgsvPlayUrlMediaFilesBean != null) {
                msg.obj = mgsvPlayUrlMediaFilesBean;
                msg.what = 0;
            } else {
                return;
            }
        } else if (resultCode == 1) {
            msg.what = 1;
        } else if (resultCode == 2) {
            msg.what = 2;
        } else {
            return;
        }
        mMGSVUserAndSDKHandler.sendMessage(msg);
    }

    public void setVideoTitle(String title) {
        if (mVideoControllerView != null) {
            mVideoControllerView.setVideoTitle(title);
        }
    }

    public void setVideoVip(boolean isVip) {
        if (mVideoControllerView != null) {
            mVideoControllerView.setVideoVip(isVip);
        }
    }

    public void setVideoTicket(boolean hasTicket) {
        if (mVideoControllerView != null) {
            mVideoControllerView.setVideoTicket(hasTicket);
        }
    }

    public void setCoverImage(String coverImagePath) {
        if (coverImagePath != null) {
            MGSVGlideTools.setImageWithGlide(mBaseContext, coverImagePath,
                    mPreviewImage);
        }
    }

    public void setVideoCopyRight(String copyRight) {
        if (mCopyRightText != null) {
            if (!TextUtils.isEmpty(copyRight)) {
                String copyFormat = mAppContext.getResources().getString(
                        R.string.video_copyright_party);
                mCopyRightText.setText(copyFormat + copyRight);
                mOperationText.setText(mAppContext.getResources().getString(
                        R.string.video_operation));
            } else {
                mCopyRightText.setText("");
            }
        }
    }

    public void setLiveVideoDuration(long endTime, long currentTime) {
        if (mVideoControllerView != null) {
            mVideoControllerView.setLiveVideoDuration(endTime, currentTime);
        }
    }

    /* 4G */
    private void initFreeView() {
        mFreeAlert = (RelativeLayout) bindView(R.id.free_alert, this);
        mFreeAlert.setVisibility(View.GONE);
        mIconButton = (LinearLayout) bindView(mFreeAlert, R.id.tv_icon_ok,
                this);
        mIconButtonText = (TextView) mFreeAlert
                .findViewById(R.id.tv_button_text);
        mVideoSizeText = (TextView) mFreeAlert
                .findViewById(R.id.video_size_text);
        mVideoSizeText.setVisibility(View.GONE);
        mInfoTips = (TextView) mFreeAlert.findViewById(R.id.info_tips);
        mVideoBuyTipTextView = bindView(mFreeAlert, R.id.buy_tip_view, this);
        mVideoBuyTipTextView.setVisibility(View.GONE);
        mProgressBarBg = (ProgressBar) mFreeAlert.findViewById(R.id.progressbar_bg);
        mProgressBarBg.setVisibility(View.GONE);
        mProgressBarBg.setMax(100);
        mShowDetail = bindView(mFreeAlert, R.id.show_detail_view, this);
        mShowDetail.setVisibility(View.GONE);
        mDataFlowHandler = new DataFlowHandler(this);
        isNeedRefresh = false;
        String phoneNum = MGSVPlayerResource.getPhoneNumber(getContext());
        requestOrderInfo(phoneNum, false);

    }

    /**
     * When false, show4GAlert never shows the alert, whatever the network type.
     */
    public void setIsNeedShow4GAlert(boolean isNeedShow4GAlert) {
        this.isNeedShow4GAlert = isNeedShow4GAlert;
    }

    private void showDetail() {
        String tips = mAppContext.getResources().getString(
                R.string.show_detail);
        MGSVViewDisplayUtil.ToastTips(mAppContext, tips, false);
    }

    /**
     * Sends MGSV_CLICK_PAY with a jump URL chosen by the app process name, under the event's own
     * name as key. It then marks the order for refresh on the next onResume. Without a user
     * callback nothing happens.
     */
    private void buyInInfoTip() {
        if (mUserAndSDKCallback != null) {
            Map<String, Object> extraBundle = new HashMap<String, Object>();
            String jumpUrl = MGSVJumpUrl.getJumpUrl(MGSVPlayerTools.getAppProcessName(mAppContext));
            extraBundle.put(MGSVViewClickEvents.MGSV_CLICK_PAY.name(),
                    jumpUrl);
            mUserAndSDKCallback.onClickEventToUser(
                    MGSVViewClickEvents.MGSV_CLICK_PAY, extraBundle);

            isNeedRefresh = true;
        }
    }

    /**
     * Same loading steps as doContinue, but without the show4GAlert check, because the user has
     * just accepted the alert. Saving today's date makes show4GAlert skip the alert for the rest
     * of the day. The date is saved even when the player is not yet built.
     */
    private void continueInInfoTip() {
        if (mVideoView != null && mVideoControllerView != null) {
            mVideoControllerView.resetController();
            mVideoControllerView.cancelBufferingProgressTimer();
            if (mVideoView.getPlayerState() != 0) {
                mVideoView.videoStopPlayback();
            }
            MGSVPlayerInfo.onlineConfig(mAppContext,mNeedClothHat);
            MGPlayerConfig config = MGSVPlayerInfo.initPlayingVideoConfig();
            if (config != null) {
                mVideoView.configure(config);
            }
            setViewVisibility(mPreviewLayout, true);
            startAnimationDrawable(mPrepareMovingTip);
            setViewVisibility(rateTipView, false);
            mVideoView.setVideoPath(mCurUrl);
            setViewVisibility(mFreeAlert, false);
        }
        MGSVSharedPreferUtil.write(mAppContext,
                "net_4g_tip", "false");
        saveCurDataFor4G();
    }

    /**
     * Looks up the order threshold for a phone number. If the stored number is empty or differs,
     * the cached threshold and number are removed first, so another number's threshold is never
     * applied. On success a threshold other than -2 is stored with the number. With isNeedNotify
     * set, a finish message then leads to doContinue. Failure changes nothing.
     */
    private void requestOrderInfo(final String phoneNumber,
                                  final boolean isNeedNotify) {
        String phoneNum = MGSVSharedPreferUtil.read(mAppContext, "KEY_TEL");
        if (TextUtils.isEmpty(phoneNum) || !phoneNum.equals(phoneNumber)) {
            MGSVSharedPreferUtil.remove(mAppContext, "KEY_THRESHOLD");
            MGSVSharedPreferUtil.remove(mAppContext, "KEY_TEL");
        }
        MGSVPlayerServer.getPlayerMGSVServer().checkOrder(mAppContext, phoneNumber,
                new MGSVNetHandler() {

                    @Override
                    public void onSuccess(String data) {
                        int threshold = MGSVPlayerParseTool.parseThreshold(data);
                        if (threshold != -2) {
                            MGSVSharedPreferUtil.write(mAppContext,
                                    "KEY_THRESHOLD",
                                    String.valueOf(threshold));
                            MGSVSharedPreferUtil.write(mAppContext, "KEY_TEL",
                                    phoneNumber);
                        }
                        if (isNeedNotify && mDataFlowHandler != null) {
                            Message msg = mDataFlowHandler
                                    .obtainMessage(HANDLER_DATA_FLOW_FINISH);
                            mDataFlowHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFail(String res) {
                    }
                });
    }

    /**
     * True only when the stored acknowledgement date equals today's date. It builds the same
     * unpadded year-month-day string as saveCurDataFor4G, adding 1 to Calendar.MONTH because that
     * field starts at 0. If the two formats ever differed, the daily suppression would silently
     * stop working.
     */
    private boolean isTodayFor4G() {
        boolean result = false;
        String todayTime = MGSVSharedPreferUtil.read(mAppContext, "net_4g_time");
        if (TextUtils.isEmpty(todayTime)) {
            return result;
        }
        Calendar currentTime = Calendar.getInstance();
        StringBuffer currentDateBf = new StringBuffer();
        int currentYear = currentTime.get(Calendar.YEAR);
        int currentMonth = currentTime.get(Calendar.MONTH) + 1;
        int currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
        currentDateBf.append(currentYear).append("-").append(currentMonth)
                .append("-").append(currentDay);
        if (currentDateBf.toString().equals(todayTime)) {
            result = true;
        }
        return result;
    }

    /**
     * Writes today's date in the exact format isTodayFor4G compares against.
     */
    private void saveCurDataFor4G() {
        Calendar currentTime = Calendar.getInstance();
        StringBuffer currentDateBf = new StringBuffer();
        int currentYear = currentTime.get(Calendar.YEAR);
        int currentMonth = currentTime.get(Calendar.MONTH) + 1;
        int currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
        currentDateBf.append(currentYear).append("-").append(currentMonth)
                .append("-").append(currentDay);
        MGSVSharedPreferUtil.write(mAppContext, "net_4g_time",
                currentDateBf.toString());
    }

    /**
     * Controlled through setIsNeedShow4GAlert; defaults to showing the alert.
     */
    private boolean isNeedShow4GAlert = true;
    /**
     * When false, regaining window focus never restarts a player in state 4.
     */
    private boolean needStartOnWindowFocusChanged = true;

    public void setNeedStartOnWindowFocusChanged(boolean needStartOnWindowFocusChanged) {
        this.needStartOnWindowFocusChanged = needStartOnWindowFocusChanged;
    }

    /**
     * Returns true when the alert is shown, which makes doContinue stop before loading. The alert
     * needs a non-Wi-Fi network and the flag. A player in state 3 is stopped first, even if
     * today's acknowledgement then suppresses the alert. The threshold comes from preferences,
     * defaulting to -2 when missing or unparsable. -2 shows the file size or a plain continue
     * text, and -1 also shows the buy tip.
     */
    private boolean show4GAlert() {
        boolean isNeedShow = (!MGSVPlayerNetworkUtil.isWifi(mAppContext))
                && isNeedShow4GAlert;
        MGLog.d("MGSVPlayer", " show4GAlert isNeedShow=" + isNeedShow);
        if (isNeedShow && getPlayerState() == 3){
            stopPlayback();
        }
        if (isNeedShow && isTodayFor4G()) {
            isNeedShow = false;
        }
        if (isNeedShow) {
            int threshold = -2;
            try {
                String thresholdStr = MGSVSharedPreferUtil.read(mAppContext,
                        "KEY_THRESHOLD");
                MGSVLogUtil.d("VIDEO_PLAYING", "thresholdStr==" + thresholdStr);
                if (!TextUtils.isEmpty(thresholdStr)) {
                    threshold = Integer.parseInt(thresholdStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (threshold == -2) {
                MGSVLogUtil.d("VIDEO_PLAYING", "流量请求失败值还原为 -2");
                // A positive size shows the formatted size with the generic network label; a size
                // of 0 falls back to the plain "continue" text.
                if (mVideoSize > 0) {// 请求流量失败显示文件大小
                    mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(
                            mVideoSize, 1));
                    mVideoSizeText.setVisibility(View.VISIBLE);
                    mIconButtonText.setText(mAppContext
                            .getString(R.string.alert_network));
                } else {
                    mIconButtonText
                            .setText(R.string.alert_network_continue);
                    mVideoSizeText.setVisibility(View.GONE);
                }
                mVideoBuyTipTextView.setVisibility(View.GONE);
            } else if (threshold == -1) {// 未订购
                MGSVLogUtil.d("VIDEO_PLAYING", "未订购流量值为 -1");
                // For LIVE content the size is never shown, because a stream has no fixed size;
                // the buy tip is offered instead.
                if (!TextUtils.isEmpty(dataVideoType)
                        && dataVideoType.equalsIgnoreCase("LIVE")) {
                    mVideoSizeText.setVisibility(View.GONE);
                    mIconButtonText.setText(R.string.alert_network_continue_flux);
                    mVideoBuyTipTextView.setVisibility(View.VISIBLE);
                } else {
                    mIconButton
                            .setBackgroundResource(R.drawable.background_radius_common);
                    if (mVideoSize > 0) {
                        mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(
                                mVideoSize, 1));
                        mVideoSizeText.setVisibility(View.VISIBLE);
                        mIconButtonText.setText(mAppContext
                                .getString(R.string.alert_network));
                    } else {
                        mIconButtonText
                                .setText(R.string.alert_network_continue);
                        mVideoSizeText.setVisibility(View.GONE);
                    }
                    mVideoBuyTipTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // One specific process name gets its own texts. A positive threshold is shown as a
                // percentage, with every "%s" replaced by the value plus "%". For example, 35
                // becomes "35%". Zero or below shows the size and a "no allowance" text.
                if (MGSVPlayerTools.getAppProcessName(mAppContext).equals(
                        "com.jsmcc")) {
                    if (threshold > 0) {// 已订购
                        mIconButton
                                .setBackgroundResource(R.drawable.background_radius);
                        mVideoSizeText.setVisibility(View.GONE);
                        mIconButtonText
                                .setText(mAppContext
                                        .getString(R.string.alert_network_continue_js));
                        mVideoBuyTipTextView.setVisibility(View.GONE);
                        String infoTipStr = mAppContext.getString(
                                R.string.alert_network_info).replaceAll(
                                "%s", String.valueOf(threshold + "%"));
                        mInfoTips.setText(infoTipStr);
                    } else {
                        mVideoSizeText.setText(MGSVViewDisplayUtil
                                .getFileSize(mVideoSize, 1));
                        mVideoSizeText.setVisibility(View.VISIBLE);
                        mIconButtonText.setText(mAppContext
                                .getString(R.string.alert_network));
                        mVideoBuyTipTextView.setVisibility(View.GONE);
                        String infoTipStr = mAppContext.getString(
                                R.string.alert_network_no_flux);
                        mInfoTips.setText(infoTipStr);
                    }
                } else {
                    // Other apps use three tiers: 0 or below, 1–10, and above 10. Only the first
                    // two tiers show the progress bar, and they colour the tip in two parts.
                    if (threshold <= 0) {// 余量为0
                        mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(
                                mVideoSize, 1));
                        mVideoSizeText.setVisibility(View.VISIBLE);
                        mIconButtonText.setText(mAppContext
                                .getString(R.string.alert_network));
                        String infoTipStr = mAppContext.getString(
                                R.string.alert_network_info_name).replaceAll(
                                "%s", String.valueOf("= 0%"));
                        SpannableStringBuilder spannable = new SpannableStringBuilder(
                                infoTipStr);
                        ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(
                                Color.parseColor("#EBC47F"));
                        // White runs from the start up to the last "=", and the accent colour runs
                        // from just after it to the end, so the "=" itself has neither span. For
                        // example, in "ab= 0%" white covers "ab" (0–2) and the accent covers " 0%"
                        // (3–6).
                        spannable.setSpan(
                                new ForegroundColorSpan(Color.WHITE), 0,
                                infoTipStr.lastIndexOf("="),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable
                                .setSpan(
                                        nameColorSpan,
                                        (infoTipStr.lastIndexOf("=") + 1),
                                        infoTipStr.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mInfoTips.setText(spannable);
                        mProgressBarBg.setProgress(0);
                        mProgressBarBg.setVisibility(View.VISIBLE);
                    } else if (threshold <= 10) {// 余量小于10%
                        mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(
                                mVideoSize, 1));
                        mVideoSizeText.setVisibility(View.VISIBLE);
                        mIconButtonText.setText(mAppContext
                                .getString(R.string.alert_network));
                        String infoTipStr = mAppContext.getString(
                                R.string.alert_network_info_name).replaceAll(
                                "%s", String.valueOf("< 10%"));
                        SpannableStringBuilder spannable = new SpannableStringBuilder(
                                infoTipStr);
                        ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(
                                Color.parseColor("#EBC47F"));
                        spannable.setSpan(
                                new ForegroundColorSpan(Color.WHITE), 0,
                                infoTipStr.lastIndexOf("<"),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable
                                .setSpan(
                                        nameColorSpan,
                                        (infoTipStr.lastIndexOf("<") + 1),
                                        infoTipStr.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mInfoTips.setText(spannable);
                        mProgressBarBg.setProgress(threshold);
                        mProgressBarBg.setVisibility(View.VISIBLE);
                        mShowDetail.setVisibility(View.GONE);
                    } else {
                        mVideoSizeText
                                .setText(mAppContext
                                        .getString(R.string.alert_network_free));
                        mVideoSizeText.setVisibility(View.VISIBLE);
                        mIconButtonText.setText(mAppContext
                                .getString(R.string.alert_network_play));
                        mInfoTips
                                .setText(mAppContext
                                        .getString(R.string.alert_network_info_tip));
                    }
                }
            }
            mFreeAlert.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Shows a network-change toast. The state arrives as arg1 of a CONTROLLER_STARTPLAY_TYPE
     * message: 1 disconnected, 2 Wi-Fi, 3 mobile. Any other value produces no toast.
     */
    private void show4GTip(int state) {
        MGLog.d("MGSVPlayer", "show4GTip type=" + state);
        SpannableStringBuilder msg = null;
        if (state == 1) {// 断网
            msg = new SpannableStringBuilder(mAppContext
                    .getResources().getString(
                          R.string.disconnect_net));
        } else if (state == 2) {// wifi
            msg = new SpannableStringBuilder(
                mAppContext.getResources().getString(
                                R.string.connect_net_wifi));
        } else if (state == 3) {// 手机
            // Unlike show4GAlert, a missing or unparsable threshold defaults to -1 here, so it is
            // treated as "not ordered".
            int threshold = -1;
            try {
                String thresholdStr = MGSVSharedPreferUtil.read(mAppContext,
                        "KEY_THRESHOLD");
                if (!TextUtils.isEmpty(thresholdStr)) {
                    threshold = Integer.parseInt(thresholdStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (threshold == -1) {
                if (!TextUtils.isEmpty(dataVideoType)
                        && dataVideoType.equalsIgnoreCase("LIVE")) {
                    String netTipStr = mAppContext
                            .getResources()
                            .getString(R.string.toast_no_pay_live);
                    msg = new SpannableStringBuilder(netTipStr);
                } else {
                    String netTipStr = mAppContext
                            .getResources()
                            .getString(R.string.toast_no_pay_common);
                    // The position of the first "%" is taken before the replacement, so the accent
                    // span starts exactly where the formatted size is inserted and runs to the
                    // end. In "Use %s now", for example, the size begins at index 4.
                    int position = netTipStr.indexOf("%");
                    netTipStr = netTipStr.replace(
                            "%s",
                            String.valueOf(MGSVViewDisplayUtil
                                    .getFileSize(mVideoSize, 1)));
                    msg = new SpannableStringBuilder(
                            netTipStr);
                    ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(
                            Color.parseColor("#EBC47F"));
                    msg.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                            position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msg.setSpan(nameColorSpan, position,
                            netTipStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                String netTipStr = mAppContext.getResources()
                        .getString(R.string.toast_pay_common);
                msg = new SpannableStringBuilder(
                        netTipStr);
            }
        }
        if (msg != null) {
            MGSVViewDisplayUtil.ToastColorWord(mAppContext, msg, false, false);
        }
    }

    /**
     * Acts at most once per buy tap: the flag is cleared before the refresh is posted.
     */
    private void sendRefresh4GTip() {
        if (isNeedRefresh) {
            isNeedRefresh = false;

            if (mDataFlowHandler != null) {
                Message msg = mDataFlowHandler.obtainMessage(HANDLER_DATA_FLOW_REFRESH);
                mDataFlowHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Re-queries with isNeedNotify set, so a successful reply posts HANDLER_DATA_FLOW_FINISH and
     * playback continues.
     */
    private void refresh4GTip() {
        String phoneNum = MGSVPlayerResource.getPhoneNumber(getContext());
        requestOrderInfo(phoneNum, true);
    }

    /**
     * Goes back through doContinue, so the alert is decided again with the updated threshold.
     */
    private void refresh4GTipFinish() {
        doContinue();
    }

    /* 4G */
    private boolean isPortrait() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Hides with GONE, not INVISIBLE, and ignores a null view.
     */
    private void setViewVisibility(View view, boolean isShow) {
        if (!nonNullJudging(view)) {
            return;
        }
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The fade animation starts before the visibility changes, and clearAnimation first stops any
     * fade still running on the view.
     */
    private void setViewVisibilityWithAni(View view, boolean isShow) {
        if (!nonNullJudging(view)) {
            return;
        }
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(
                mAppContext,
                isShow ? R.anim.mgsv_player_fade_in
                        : R.anim.mgsv_player_fade_out));
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isPortrait()) {
            setViewVisibility(mVideoCopyRightLayout, false);
        } else {
            if (mVideoView != null && !mVideoView.isAdActive()) {
                setViewVisibility(mVideoCopyRightLayout, true);
                showWithAni(mVideoBack, mAnimationTopIn);
            }
        }
    }

    /**
     * On regaining focus, a player in state 4 stays paused if the pause-ad container is visible,
     * and otherwise restarts only when needStartOnWindowFocusChanged is true. On losing focus,
     * only a player in state 3 is paused. The play button is refreshed either way.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        MGSVLogUtil.i("VIDEO_PLAYING", "Big playing onWindowFocusChanged hasFocus==" + hasWindowFocus);
        if (mVideoView != null) {
            if (hasWindowFocus) {
                if (mVideoView.getPlayerState() == 4) {
                    if (mVideoPauseAdContainer != null
                            && mVideoPauseAdContainer.getVisibility() == View.VISIBLE) {
                        mVideoView.videoPause();
                    } else if (needStartOnWindowFocusChanged) {
                        mVideoView.videoStart();
                    }
                }

            } else {
                if (mVideoView.getPlayerState() == 3) {
                    mVideoView.videoPause();
                }
            }
            if (nonNullJudging(mVideoControllerView)) {
                mVideoControllerView.updatePlayButton();
            }
        }
    }

    /**
     * Supplied by the host through setVideoPauseAdContainer. Its visibility decides whether
     * regaining focus keeps the video paused.
     */
    private RelativeLayout mVideoPauseAdContainer;

    public void setVideoPauseAdContainer(RelativeLayout mVideoPauseAdContainer) {
        this.mVideoPauseAdContainer = mVideoPauseAdContainer;
    }

    /**
     * The network receiver is tied to attach and detach, so it listens only while the widget is in
     * a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver();
    }

    /**
     * Handles controller events locally before forwarding every event, unchanged, to the user
     * callback. A rate selection is cached for videoSwitchRateEnd. The top back button is hidden
     * and shown in landscape as the bottom bar hides and shows, but never while the screen is
     * locked or an ad is active.
     */
    @Override
    public void OnVideoAndControllerClickListener(
            MGSVViewClickEvents clickEvent,
            Map<String, Object> extraBundle) {
        if (clickEvent == MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE) {
            // The extras must hold a MGSVVideoRateBean under the event's name; with no such entry
            // the cached rate becomes null and the next successful switch will not update the
            // controller's current rate.
            curMGSVPlayUrlMediaFilesBean = (MGSVVideoRateBean) extraBundle
                    .get(clickEvent.name());
        } else if (clickEvent == MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE) {
            if (!isActive() && !isPortrait()) {
                hideWithAni(mVideoBack, mAnimationTopOut);
            }
        } else if (clickEvent == MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW) {

            if (!isPortrait() && !mIsScreenLocked) {
                showWithAni(mVideoBack, mAnimationTopIn);
            }
        } else if (clickEvent == MGSVViewClickEvents.MGSV_SCREEN_LOCKED) {
            mIsScreenLocked = true;
            if (!isPortrait()) {
                hideWithAni(mVideoBack, mAnimationTopOut);
            }
        } else if (clickEvent == MGSVViewClickEvents.MGSV_SCREEN_UNLOCKED) {
            mIsScreenLocked = false;
            if (!isPortrait() && !mIsScreenLocked) {
                showWithAni(mVideoBack, mAnimationTopIn);
            }
        } else if (clickEvent == MGSVViewClickEvents.MGSV_FULLSCREEN) {
            if (isPortrait()) {
                showWithAni(mVideoBack, mAnimationTopIn);
            }
        }
        if (mUserAndSDKCallback != null) {
            mUserAndSDKCallback.onClickEventToUser(clickEvent, extraBundle);
        }
    }

    /**
     * Listens to the main video. Every callback that has a user counterpart forwards to it with
     * this widget as the source.
     */
    private MGSVBasePlayerListener mPlayerListener = new MGSVBasePlayerListener() {

        @Override
        public void prepared(IMGPlayer mp) {
            if (mVideoView != null) {
                mVideoView.setPlayerState(2);
            }
            if (mUserPlayerListener != null) {
                mUserPlayerListener.prepared(mPlayingWidget);
            }
        }

        @Override
        public void completion(IMGPlayer mp, int completionStatus) {
            if (mVideoControllerView != null) {
                mVideoControllerView.videoCompletion(mp, completionStatus);
            }

            switch (completionStatus) {
                case 0:
                    if (mVideoView != null) {
                        mVideoView.setPlayerState(6);
                    }
                    setViewVisibility(mVideoCopyRightLayout, false);
                    if (endMIGUVideoAdDataRef != null) {
                        startPlayAd(endMIGUVideoAdDataRef, true);
                    } else {
                        if (mUserPlayerListener != null) {
                            mUserPlayerListener.completion(mPlayingWidget,
                                    completionStatus);
                        }
                    }
                    break;
                case 1:
                    if (mUserPlayerListener != null) {
                        mUserPlayerListener.completion(mPlayingWidget,
                                completionStatus);
                    }
                    if (mLoadOrBufferText != null) {
                        String failStr = getResources().getString(
                                R.string.buffering_failed_text);
                        mLoadOrBufferText.setText(failStr);
                        setViewVisibility(mLoadOrBufferLayout, true);
                        setViewVisibility(rateTipView, false);
                    }
                    break;
                case 2:
                    if (mLoadOrBufferText != null) {
                        String failStr = getResources().getString(
                                R.string.loading_failed_text);
                        mLoadOrBufferText.setText(failStr);
                        setViewVisibility(mLoadOrBufferLayout, true);
                        setViewVisibility(mPreviewLayout, false);
                        stopAnimationDrawable(mPrepareMovingTip);
                    }
                    if (mUserPlayerListener != null) {
                        mUserPlayerListener.completion(mPlayingWidget,
                                completionStatus);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public boolean error(IMGPlayer mp, int what, int extra) {
            if (mVideoView != null) {
                mVideoView.setPlayerState(-1);
            }
            setViewVisibility(mLoadOrBufferLayout, false);
            if (mUserPlayerListener != null) {
                mUserPlayerListener.error(mPlayingWidget, what, extra);
            }
            return false;
        }

        @Override
        public boolean info(IMGPlayer mp, int what, int extra) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.info(mPlayingWidget, what, extra);
            }
            if (mVideoControllerView != null) {
                mVideoControllerView.videoInfo(mp, what, extra);
            }
            switch (what) {
                case 702:
                    setViewVisibility(mLoadOrBufferLayout, false);
                    break;
                case 10301:
                    videoSwitchRateEnd(true, getResources().getString(R.string.switch_rate_finished), true, true);
                    if (mPlayingWidget.mVideoControllerView != null) {
                        TextView mSwitchRate = (TextView) mPlayingWidget.mVideoControllerView.findViewById(R.id.tv_rate);
                        if (nonNullJudging(mSwitchRate)) {
                            mSwitchRate.setEnabled(true);
                        }
                    }
                    break;
                case 3:
                    if (mIsVideoSwitch) {
                        videoSwitchRateEnd(true, getResources().getString(R.string.switch_rate_finished), true, true);
                        mIsVideoSwitch = false;
                    }
                    if (isPortrait()) {
                        setViewVisibility(
                                mVideoCopyRightLayout, true);
                    }
                    setViewVisibility(mLoadOrBufferLayout, false);
                    setViewVisibility(mPreviewLayout, false);
                    stopAnimationDrawable(mPrepareMovingTip);
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void playPercent(IMGPlayer mp, int percent) {

        }

        @Override
        public void timedText(IMGPlayer mp, MGTimedText text) {

        }

        @Override
        public void videoSizeChanged(IMGPlayer mp, int width, int height, int sarNum,
                                     int sarDen) {

        }


        @Override
        public void bufferingUpdate(IMGPlayer mp, int percent) {

        }

        @Override
        public void seekComplete(IMGPlayer mp) {

        }

        @Override
        public void preCompletion(IMGPlayer mp) {

        }

        @Override
        public boolean bitrateChangeReq(IMGPlayer mp, int from, int to) {
            return false;
        }

        @Override
        public void audioRenderDataCallback(IMGPlayer player, byte[] bytes) {

        }

        @Override
        public void onDotSeekComplete(IMGPlayer player) {

        }

        @Override
        public void aIInfo(IMGPlayer player, int i, String s) {

        }

        @Override
        public boolean playDataCallback(IMGPlayer player, int contentType, int modify, byte[] data) {
            return false;
        }
    };

    /**
     * Listens to the ad player. This listener drives the countdown, the ad marks and the tracking
     * calls, and decides what follows the ad.
     */
    private MGSVBasePlayerListener mADPlayerListener = new MGSVBasePlayerListener() {
        @Override
        public void preCompletion(IMGPlayer player) {

        }

        @Override
        public void prepared(IMGPlayer mp) {
            if (mAdHandler == null) {
                mAdDuration = getDuration() / 1000;
                mAdHandler = new AdDurationHandler(mPlayingWidget);
                mAdHandler.sendEmptyMessage(1);
            }
            setViewVisibility(mVideoCopyRightLayout, false);
            setViewVisibility(mLoadOrBufferLayout, false);
            setViewVisibility(mPreviewLayout, false);
            stopAnimationDrawable(mPrepareMovingTip);
        }

        @Override
        public void playPercent(IMGPlayer mp, int percent) {

        }

        @Override
        public void timedText(IMGPlayer mp, MGTimedText text) {

        }

        @Override
        public void bufferingUpdate(IMGPlayer mp, int percent) {

        }

        @Override
        public void seekComplete(IMGPlayer mp) {

        }

        // A post-roll ending clears its reference and reports completion status 0 to the user,
        // which the main video held back. A pre-roll ending clears its reference and loads the
        // main video. Either way the ad's end is tracked, the marks are hidden and the countdown
        // is cancelled.
        @Override
        public void completion(IMGPlayer mp, int completionStatus) {
                if (isPlayEndAd) {
                    endMIGUVideoAdDataRef = null;
                    if (mUserPlayerListener != null) {
                        mUserPlayerListener.completion(mPlayingWidget,
                                0);
                    }
                } else {
                    startMIGUVideoAdDataRef = null;
                    doContinue();
                }
                if (mAdDaraRef != null) {
                    mAdDaraRef.onOver();
                }
                setAdOwnerMark(false);
                if (mIsAdMid) {
                    mIsAdMid = false;
                }

                if (mAdHandler != null) {
                    mAdHandler.removeCallbacksAndMessages(null);
                    mAdHandler = null;
                }
        }

        @Override
        public boolean error(IMGPlayer mp, int what, int extra) {
            // A failed ad ends like a finished one, so the main video still follows.
            if (mVideoView != null) {
                mVideoView.skipAd();
            }
            // The error code is passed in the status position, but completion ignores its status
            // argument, so any error ends the ad in the same way.
            completion(mp, what);
            return true;
        }

        // Code 3 reports the ad's start, removes the logo and shows the marks. Code 701 stops the
        // countdown tick. Code 702 resumes the tick only while the ad is actually playing.
        @Override
        public boolean info(IMGPlayer mp, int what, int extra) {
            switch (what) {
                case 3:
                    if (mAdDaraRef != null) {
                        mAdDaraRef.onStart();
                    }
                    configLogoRemove();
                    setAdOwnerMark(true);
                    break;
                case 701:
                    if (mAdHandler != null) {
                        mAdHandler.removeMessages(1);
                    }

                    break;
                case 702:
                    if (mAdHandler != null && mVideoView != null
                            && mVideoView.isAdPlaying()) {
                        mAdHandler.sendEmptyMessage(1);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean bitrateChangeReq(IMGPlayer mp, int from, int to) {
            return false;
        }


        @Override
        public void audioRenderDataCallback(IMGPlayer player, byte[] bytes) {

        }

        @Override
        public void onDotSeekComplete(IMGPlayer player) {

        }

        @Override
        public void videoSizeChanged(IMGPlayer mp, int width, int height, int sarNum,
                                     int sarDen) {

        }

        @Override
        public void aIInfo(IMGPlayer player, int i, String s) {

        }

        @Override
        public boolean playDataCallback(IMGPlayer player, int contentType, int modify, byte[] data) {
            return false;
        }
    };

    //4G
    private static final int HANDLER_DATA_FLOW_REFRESH = 0;
    private static final int HANDLER_DATA_FLOW_FINISH = 1;

    /**
     * Holds the widget weakly, so a pending message does not keep a removed widget alive; messages
     * that arrive after it has been collected are dropped.
     */
    private static class DataFlowHandler extends Handler {
        private final WeakReference<MGSVPlayingWidget> mWidget;

        private DataFlowHandler(MGSVPlayingWidget mgsvPlayingWidget) {
            mWidget = new WeakReference<MGSVPlayingWidget>(mgsvPlayingWidget);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVPlayingWidget mgsvPlayingWidget = mWidget.get();
            if (mgsvPlayingWidget != null) {
                switch (msg.what) {
                    case HANDLER_DATA_FLOW_REFRESH:
                        mgsvPlayingWidget.refresh4GTip();
                        break;
                    case HANDLER_DATA_FLOW_FINISH:
                        mgsvPlayingWidget.refresh4GTipFinish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The image view must hold an AnimationDrawable; any other drawable makes the cast throw.
     */
    private void startAnimationDrawable(ImageView imgView) {
        if (nonNullJudging(imgView)) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imgView
                    .getDrawable();
            animationDrawable.start();
        }
    }

    private void stopAnimationDrawable(ImageView imgView) {
        if (nonNullJudging(imgView)) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imgView
                    .getDrawable();
            animationDrawable.stop();
        }
    }

    private void initAnimation() {
        mAnimationTopIn = AnimationUtils.loadAnimation(mAppContext,
                R.anim.mgsv_top_in);
        mAnimationTopOut = AnimationUtils.loadAnimation(mAppContext,
                R.anim.mgsv_top_out);
    }

    /**
     * Animates only on an actual hidden-to-visible change, so repeated calls do not restart the
     * slide-in.
     */
    private void showWithAni(View view, Animation ani) {
        if (view == null || ani == null) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            setViewVisibility(view, true);
            view.clearAnimation();
            view.startAnimation(ani);
        }
    }

    /**
     * The view is set to GONE before the out-animation starts; the running animation still draws
     * the exit.
     */
    private void hideWithAni(View view, Animation ani) {
        if (view == null || ani == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            setViewVisibility(view, false);
            view.clearAnimation();
            view.startAnimation(ani);
        }
    }

    //切换清晰度
    private static final int HANDLER_VIDEO_AD_SUCCESS = 2;
    private static final int HANDLER_VIDEO_AD_FAIL = 3;
    private static final int CONTROLLER_CHANGE_RATE_START = 0;
    private static final int CONTROLLER_CHANGE_RATE_FAIL = 1;
    private static final int AD_COUNT_DOWN = 1;
    private static final int CONTROLLER_CAN_CHANGE_RATE_AGAIN = 2;
    private static final int CONTROLLER_RATE_TIP_DELAY = 3;
    private static final int CONTROLLER_176P_RATE_START = 4;
    private static final int CONTROLLER_STARTPLAY_TYPE = 5;

    /**
     * A URL containing ".m3u8" switches in progressive mode and finishes on info code 10301. Any
     * other URL switches instantly, and the flag set here lets info code 3 show the finish tip. An
     * empty URL is ignored with no tip. The loading tip stays up until replaced, because isDelay
     * is false.
     */
    private void videoSwitchRateStart(Object msgObj) {
        MGSVVideoRateBean mgsvPlayUrlMediaFilesBean = (MGSVVideoRateBean) msgObj;
        String changeRateUrl = mgsvPlayUrlMediaFilesBean.getUrl();
        if (!TextUtils.isEmpty(changeRateUrl)) {
            if (changeRateUrl.contains(".m3u8")) {
                playQuality(changeRateUrl, IMGPlayer.MGChangeQualityMode.MG_SWITCH_PROGRESS);
            } else {
                mIsVideoSwitch = true;
                playQuality(changeRateUrl, IMGPlayer.MGChangeQualityMode.MG_SWITCH_INSTANT);
            }
            setRateTip(true, getResources().getString(R.string.switch_rate_loading) + mgsvPlayUrlMediaFilesBean.getRateDesc(), false);
        }
    }

    /**
     * Shows the result tip. When a rate was selected and isNeedMenuShow is true, the chosen rate's
     * fields are copied into a new bean marked current, which the controller then shows as the
     * active rate. The failure path passes false, so the menu keeps the old rate.
     */
    private void videoSwitchRateEnd(boolean isShow, String namerate, boolean istipDelay, boolean isNeedMenuShow) {
        if (mIsVideoSwitch) {
            setRateTip(isShow, namerate, istipDelay);
        } else {
            setRateTip(isShow, namerate, istipDelay);
        }
        if (isNeedMenuShow) {
            if (null != curMGSVPlayUrlMediaFilesBean) {
                MGSVVideoRateBean curRate = new MGSVVideoRateBean();
                curRate.setCodeRate(curMGSVPlayUrlMediaFilesBean.getCodeRate());
                curRate.setMediaType(curMGSVPlayUrlMediaFilesBean.getMediaType());
                curRate.setUsageCode(curMGSVPlayUrlMediaFilesBean
                        .getUsageCode());
                curRate.setRateDesc(curMGSVPlayUrlMediaFilesBean.getRateDesc());
                curRate.setRateType(curMGSVPlayUrlMediaFilesBean.getRateType());
                curRate.setNeedAuth(curMGSVPlayUrlMediaFilesBean.isNeedAuth());
                curRate.setVideoCurrentRate(true);
                mVideoControllerView.setCurrentRate(curRate);
            }
        }
    }


    /**
     * Delivers ad-load results from the SDK callbacks; arg1 0 means a pre-roll and 1 a post-roll.
     */
    private static class AdDRequestHandler extends Handler {
        private final WeakReference<MGSVPlayingWidget> mgsvPlayingWidgetWeakReference;

        private AdDRequestHandler(MGSVPlayingWidget mgsvPlayingWidget) {
            mgsvPlayingWidgetWeakReference = new WeakReference<MGSVPlayingWidget>(mgsvPlayingWidget);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVPlayingWidget mgsvPlayingWidget = mgsvPlayingWidgetWeakReference.get();
            if (mgsvPlayingWidget != null) {
                switch (msg.what) {
                    case HANDLER_VIDEO_AD_SUCCESS:
                        mgsvPlayingWidget.videoAdSuccess(msg.obj, msg.arg1 == 0);
                        break;
                    case HANDLER_VIDEO_AD_FAIL:
                        mgsvPlayingWidget.videoAdFail(msg.arg1 == 0);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Handles rate-switch results, the rate-tip timeout and network-change messages. The base
     * handler runs first.
     */
    private static class SubMGSVUserAndSDKHandler extends MGSVUserAndSDKHandler {
        private final WeakReference<MGSVPlayingWidget> mgsvPlayingWidgetWeakReference;
        private MGSVPlayingWidget mgsvPlayingWidget;

        private SubMGSVUserAndSDKHandler(MGSVPlayingWidget mgsvPlayingWidget) {
            mgsvPlayingWidgetWeakReference = new WeakReference<MGSVPlayingWidget>(
                    mgsvPlayingWidget);
            // The widget is read from the weak reference once, here, and kept in the plain field
            // that handleMessage uses.
            this.mgsvPlayingWidget = mgsvPlayingWidgetWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mgsvPlayingWidget != null) {
                switch (msg.what) {
                    case CONTROLLER_CHANGE_RATE_START:
                        mgsvPlayingWidget.videoSwitchRateStart(msg.obj);
                        break;
                    case CONTROLLER_CHANGE_RATE_FAIL:
                        mgsvPlayingWidget.videoSwitchRateEnd(true, mgsvPlayingWidget.mAppContext.getResources().getString(R.string.switch_rate_failed),
                                true, false);
                        if (mgsvPlayingWidget.mVideoControllerView != null) {
                            TextView mSwitchRate = (TextView) mgsvPlayingWidget.mVideoControllerView.findViewById(R.id.tv_rate);
                            if (mgsvPlayingWidget.nonNullJudging(mSwitchRate)) {
                                mSwitchRate.setEnabled(true);
                            }
                        }
                        break;
                    case CONTROLLER_CAN_CHANGE_RATE_AGAIN:
                        if (mgsvPlayingWidget.mVideoControllerView != null) {
                            TextView mSwitchRate = (TextView) mgsvPlayingWidget.mVideoControllerView.findViewById(R.id.tv_rate);
                            if (mgsvPlayingWidget.nonNullJudging(mSwitchRate)) {
                                mSwitchRate.setEnabled(true);
                            }
                        }
                        break;
                    case CONTROLLER_RATE_TIP_DELAY:
                        mgsvPlayingWidget.rateTipDelay();
                        break;
                    case CONTROLLER_176P_RATE_START:
                        // A 176p rate start continues playback only while the data alert is on
                        // screen, dismissing it through doContinue.
                        if (mgsvPlayingWidget.nonNullJudging(mgsvPlayingWidget.mFreeAlert) && mgsvPlayingWidget.mFreeAlert.getVisibility() == View.VISIBLE) {
                            mgsvPlayingWidget.doContinue();
                        }
                        break;
                    case CONTROLLER_STARTPLAY_TYPE:
                        mgsvPlayingWidget.show4GTip(msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Updates the ad countdown once per second. Each tick removes any pending tick, so at most one
     * is ever queued.
     */
    private static class AdDurationHandler extends Handler {
        private final WeakReference<MGSVPlayingWidget> mgsvPlayingWidgetWeakReference;

        private AdDurationHandler(MGSVPlayingWidget mgsvPlayingWidget) {
            mgsvPlayingWidgetWeakReference = new WeakReference<MGSVPlayingWidget>(mgsvPlayingWidget);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVPlayingWidget mgsvPlayingWidget = mgsvPlayingWidgetWeakReference.get();
            if (mgsvPlayingWidget != null) {
                if (msg.what == AD_COUNT_DOWN) {
                    removeMessages(AD_COUNT_DOWN);
                    // Shows the remaining whole seconds. For example, a duration of 15000 ms at
                    // position 4200 ms gives 10800 / 1000 = 10.
                    mgsvPlayingWidget.mAdCountDown.setText(String.valueOf(Math.abs(mgsvPlayingWidget.getDuration() - mgsvPlayingWidget.getCurrentPosition()) / 1000));
                    sendMessageDelayed(obtainMessage(AD_COUNT_DOWN), 1000);
                    // The mid-point is checked only with positive position and duration. It fires
                    // once, when the position reaches half of the integer-halved duration, for
                    // example 7500 ms of 15000.
                    if (mgsvPlayingWidget.getCurrentPosition() > 0 && mgsvPlayingWidget.getDuration() > 0 && mgsvPlayingWidget.mAdDaraRef != null) {
                        if (mgsvPlayingWidget.getCurrentPosition() >= mgsvPlayingWidget.getDuration() / 2 && !mgsvPlayingWidget.mIsAdMid) {
                            MGSVLogUtil.i("VIDEO_PLAYING", "Ad is playing middle");
                            mgsvPlayingWidget.mAdDaraRef.onMiddle();
                            mgsvPlayingWidget.mIsAdMid = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Bound in init, together with rateTipView, and used only by setRateTip and rateTipDelay.
     */
    private TextView rateTipText;
    private LinearLayout rateTipView;

    /**
     * A "show" request with empty text is ignored, while hiding is allowed with any text. Any
     * pending auto-hide is cancelled. A delayed tip is hidden by CONTROLLER_RATE_TIP_DELAY after
     * 2000 ms and gets no entry animation. An undelayed tip slides only when its visibility
     * actually changes.
     */
    private void setRateTip(boolean isShow, String text, boolean isDelay) {
        if (mMGSVUserAndSDKHandler == null) return;
        if (isShow && TextUtils.isEmpty(text)) return;
        boolean oldShow = !(rateTipView.getVisibility() == INVISIBLE
                || rateTipView.getVisibility() == GONE);
        boolean change = isShow ^ oldShow;
        rateTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rateTipText.setText(TextUtils.isEmpty(text) ? "" : text);
        mMGSVUserAndSDKHandler.removeMessages(CONTROLLER_RATE_TIP_DELAY);
        if (isDelay) {
            Message message = mMGSVUserAndSDKHandler.obtainMessage();
            message.what = CONTROLLER_RATE_TIP_DELAY;
            mMGSVUserAndSDKHandler.sendMessageDelayed(message, 2000);
        } else {
            if (change) {
                Animation ani = AnimationUtils.loadAnimation(mAppContext,
                        isShow ? R.anim.mgsv_player_left_in : R.anim.mgsv_player_left_out);
                rateTipView.startAnimation(ani);
            }
        }
    }

    private void rateTipDelay() {
        rateTipView.setVisibility(GONE);
        Animation ani = AnimationUtils.loadAnimation(mAppContext,
                R.anim.mgsv_player_left_out);
        rateTipView.startAnimation(ani);
    }

    /**
     * Refetches the server config when the cache or its timestamp is missing, or when it is at
     * least 24 hours old (86,400,000 ms). The reply is stored, with a new timestamp, only if it
     * parses to a non-null bean; a failure keeps the old cache.
     */
    private void getConfig() {
        String data = MGSVSharedPreferUtil.read(
                mAppContext, "config");
        String time = MGSVSharedPreferUtil.read(
                mAppContext, "config_time");
        if (TextUtils.isEmpty(data)
                || TextUtils.isEmpty(time)
                || System.currentTimeMillis() - Long.parseLong(time) >= 24 * 60 * 60 * 1000) {
            MGSVPlayerServer.getPlayerMGSVServer().getConfig(MGSVPlayerResource.CONFIG_KEY, MGSVPlayerResource.CONFIG_VERSION, new MGSVNetHandler() {
                @Override
                public void onSuccess(String data) {
                    if (MGSVPlayerParseTool.parseMGSVConfigBean(data, mAppContext, true) != null) {
                        MGSVSharedPreferUtil.write(mAppContext, "config", data);
                        MGSVSharedPreferUtil.write(mAppContext, "config_time", String.valueOf(System.currentTimeMillis()));
                    }
                }

                @Override
                public void onFail(String info) {
                }
            });
        }
    }

    /**
     * Registers at most one receiver at a time, on the application context, for connectivity
     * changes, and hands it mMGSVUserAndSDKHandler. Failures are logged and do not throw.
     */
    private void registerReceiver() {
        try {
            MGLog.i("BannerVideo", "registerReceiver: mMGSVNetWorkChangReceiver " + (mMGSVNetWorkChangReceiver != null));
            if (mMGSVNetWorkChangReceiver == null) {
                mMGSVNetWorkChangReceiver = new MGSVPlayerNetWorkChangReceiver(mMGSVUserAndSDKHandler);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mAppContext.registerReceiver(mMGSVNetWorkChangReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("MGSVPlayer", "registReceiver err=" + e.toString());
        }
    }

    /**
     * Nulls the field after unregistering, so a later attach can register again.
     */
    private void unregisterReceiver() {
        try {
            MGLog.i("BannerVideo", "unregisterReceiver: mMGSVNetWorkChangReceiver " + (mMGSVNetWorkChangReceiver != null));
            if (mMGSVNetWorkChangReceiver != null) {
                mAppContext.unregisterReceiver(mMGSVNetWorkChangReceiver);
                mMGSVNetWorkChangReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("MGSVPlayer", "unregistReceiver err=" + e.toString());
        }
    }


    /**
     * Hides the top back button and rebuilds the controller for the given screen mode; without a
     * controller nothing changes.
     */
    public void resetControllerView(boolean isFullScreen) {
        if (mVideoControllerView != null) {
            mVideoBack.setVisibility(GONE);
            mVideoControllerView.initControllerView();
            mVideoControllerView.hideSomeFunction();
            mVideoControllerView.setIsFullScreen(isFullScreen);
        }

    }

    /**
     * Stores the lock state used by start(), and by the back-button logic for MGSV_BOTTOM_UI_SHOW
     * and MGSV_SCREEN_UNLOCKED, then passes it to the controller.
     */
    public void setIsScreenLocked(boolean isScreenLocked) {
        this.mIsScreenLocked = isScreenLocked;
        if (mVideoControllerView != null) {
            mVideoControllerView.setIsScreenLocked(mIsScreenLocked);
        }
    }


    private boolean nonNullJudging(View view) {
        return view != null;
    }
}
