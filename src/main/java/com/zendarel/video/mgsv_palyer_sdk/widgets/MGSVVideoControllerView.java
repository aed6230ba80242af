/*
 * Drives the on-screen controls of a video player: it inflates a portrait or landscape layout into
 * a container, binds its buttons, and forwards clicks, seek-bar drags and touch gestures both to
 * the player object mIxveVik and to a registered IMGSVVideoAndControllerCallback. Two main-thread
 * handlers do the timing. SeekBarHandler refreshes progress once a second and hides the controls
 * after a 5000 ms FADE_OUT. UIUpdateHandler rebuilds the episode, rate and channel pop views and
 * reports snapshot results. A Timer task animates the buffering bar between the player's 701 and
 * 702 info events, and show/hide state lives in mShowing and mIsLocked, which updateAllViewsState
 * reads and flips; the handlers exist only between onAttachedToWindow and onDetachedFromWindow.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVBaseOnTouchListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.ixvevik.player.IMGPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放器控制栏
 */
public class MGSVVideoControllerView extends MGSVBaseRelativeLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Message code for SeekBarHandler that hides the controls; user actions extend the visible
     * time by removing the pending one and posting a fresh delayed copy.
     */
    private static final int FADE_OUT = 1;

    /**
     * Message code that runs setProgress and then re-posts itself after 1000 ms, so a single
     * initial message keeps the progress loop going until the handler's messages are removed.
     */
    private static final int SHOW_PROGRESS = 2;

    /**
     * Delay in milliseconds before a posted FADE_OUT hides the controls; used by show(),
     * resetHideControl and onAttachedToWindow.
     */
    private static final int sDefaultTimeout = 5000;

    /**
     * Held per controller instance.
     */
    private Timer mUpdateBufferingLoadingTimer;

    /**
     * Six minutes in milliseconds; onStopTrackingTouch compares a dragged target against it for
     * VIP or ticket content and reports the position instead of seeking.
     */
    private static int WATCHING_TIME_SIX_MIN = 6 * 60 * 1000;

    /**
     * Brightness overlay, inflated by the first showBrightnessDialog call and afterwards only
     * switched between VISIBLE and INVISIBLE, never re-inflated.
     */
    public View mBrightnessDialog;

    public TextView mDialogBrightnessTextView;

    public ProgressBar mDialogBrightnessProgressBar;

    /**
     * Volume overlay, created lazily by showVolumeDialog in the same way as the brightness overlay
     * and reused for every later volume gesture.
     */
    public View mVolumeDialog;

    public ImageView mDialogVolumeImageView;

    public TextView mDialogVolumeTextView;

    public ProgressBar mDialogVolumeProgressBar;

    /**
     * Holds the value returned by inflate with this as root, which by LayoutInflater's rules is
     * this controller itself, so removeAllViews in initLayout empties the previous layout from
     * this view.
     */
    private RelativeLayout mPlayerControllerRootView;

    private RelativeLayout mMiddleControllerLayout;

    private RelativeLayout mTopControlLayout;

    private RelativeLayout mBottomControlLayout;

    private RelativeLayout mBufferingLoadingLayout;

    /**
     * Thin progress strip shown in place of the full bottom bar while the screen is locked;
     * setProgress keeps it in step with mSeekBar.
     */
    private RelativeLayout mLockProgressLayout;

    private ImageView mPlayButton, mLockButton;

    /**
     * mRecordVideo is bound only when mIsJiangSu is true and otherwise stays null; every use goes
     * through null-tolerant helpers or an mIsJiangSu check.
     */
    public ImageView mRecordVideo, mSnap;

    private ImageView mBackButton, mVideoYindao, mNextButton,
            mMoreText, mDoubleClickBtn, mFullScreenButton;

    private TextView mChannelText;

    private TextView mPlayingVideoTag;

    /**
     * Container for the four right-side pop views; each opening click makes one child visible and
     * slides the other three out.
     */
    private RelativeLayout mRightPopWindowLayout;

    private MGSVEpisodePopView mEpisodePopView;

    private MGSVRatePopView mVideoRatePopView;

    private MGSVChannelsPopView mChannelPopView;

    private MGSVMorePopView mMorePopView;

    private TextView mListButton, mRateText;

    private TextView mCurrentTimeText, mDurationTimeText, mTitleText,
            previewImageTime;

    private TextView previewSeekTime;//拖动快进的时间

    /**
     * mLockSeekBar uses the same 0 to 1000 scale as mSeekBar, set in initAllViews;
     * mBufferingLoadingBar instead receives a percentage from the buffering timer task.
     */
    private ProgressBar mLockSeekBar, mBufferingLoadingBar;

    private SeekBar mSeekBar;

    private UIUpdateHandler mUiHandler;

    private BufferingProgressTimerTask mProgressTimerTask;

    /**
     * Set when the view detaches while a buffering timer exists, so onAttachedToWindow knows to
     * restart the timer if the loading layout is still visible.
     */
    private boolean mBufferingTimerPaused = false;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress returns
     * before touching the bar or time text, so the one-second refresh does not move the thumb
     * under the user's finger.
     */
    private boolean mDragging;

    /**
     * 是否是江苏视频
     */
    private boolean mIsJiangSu = false;

    /**
     * 控制兰显示、隐藏
     */
    private boolean mShowing = true;

    /**
     * Live/replay timing in milliseconds: mLiveDuration is the program length and mStartPosition
     * is added to the player's position whenever the player reports a duration of 0.
     */
    private int mLiveDuration, mStartPosition;

    /**
     * mSeekReqPos holds the target chosen by a drag, with -1 meaning none pending; mStartTime is
     * the program start as wall-clock milliseconds from setLiveVideoDuration.
     */
    private long mSeekReqPos = -1, mStartTime;

    /**
     * UIUpdateHandler message codes are instance fields, so the static handler reads them through
     * the view it resolves from its weak reference.
     */
    private int RATE_POP_VIEW_UPDATE = 10;

    /**
     * 更新选集列表
     */
    private int EPISODE_POP_VIEW_UPDATE = 11;

    /**
     * 截屏成功
     */
    private int SCREEN_SNAP_SHOT_SUCCESS = 12;

    /**
     * 截屏失败
     */
    private int SCREEN_SNAP_SHOT_FAILED = 13;

    /**
     * 更新频道列表
     */
    private int CHANNEL_POP_VIEW_UPDATE = 14;

    // 循环更新UI ：Handler
    protected SeekBarHandler mSeekBarHandler;

    /**
     * 当前点播/回看视频的名称
     */
    private String mCurVideoTitle;

    /**
     * 当前选集列表
     */
    private List<MGSVVideoEpisodeBean> mEpisodeList;

    /**
     * Available bitrates; playUrlMediaFilesBeanUpdate replaces the list and clears mClickedRate so
     * initRateView recomputes the default selection.
     */
    private List<MGSVVideoRateBean> mRateList;

    /**
     * Currently selected bitrate; a pop-view click whose code rate matches it shows a toast and
     * sends no callback.
     */
    private MGSVVideoRateBean mClickedRate;

    /**
     * 点击锁屏的boolean值
     */
    private boolean mIsLocked = false;

    /**
     * 音量控制
     */
    private float mVolume = 0, mBrightness = 0;

    /**
     * 系统静音标记
     */
    private boolean mIsSystemVolumeMute = false;

    /**
     * Obtained in onAttachedToWindow and nulled on detach; the volume gesture reads the music
     * stream from it to detect a muted system volume.
     */
    private AudioManager mAudioManager;

    /**
     * Target position in milliseconds built by a horizontal swipe; setProgress draws it instead of
     * the player's position for one tick and then resets it to 0.
     */
    private int mMovingPosition = 0;

    /**
     * GIF图片录制路径
     */
    private String mRecGIFFileName = "/sdcard/ixvevik/recordtest.gif";

    /**
     * 视频录制保存路径
     */
    private String GALLERY_PATH = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

    /**
     * Receives controller events as an MGSVViewClickEvents value plus an optional map; the
     * FADE_OUT handler and most click paths call it directly, so register it before the view is
     * attached.
     */
    private IMGSVVideoAndControllerCallback mVideoAndControllerCallback;

    /**
     * Last frame captured by the snapshot button; it is written to disk on a background thread
     * when the save image is clicked.
     */
    private Bitmap mSnapBitmap;

    private ImageView mSnapImage;

    private RelativeLayout mSnapShotLayout;

    /**
     * VIP and ticket flags feed the six-minute seek check in onStopTrackingTouch and share the
     * single mPlayingVideoTag view.
     */
    private boolean isVideoVip = false;

    private boolean isVideoTicket = false;

    /**
     * Player that every control acts on; it is assigned only by the four-argument constructor, and
     * onClick returns at once while it is null.
     */
    private MGSVBaseIxveVik mIxveVik;

    /**
     * 播放器容器view
     */
    @SuppressWarnings("FieldCanBeLocal")
    private FrameLayout mControllerContainer;

    /**
     * Receives the guide-image click through startApp(); supplied by setActivity.
     */
    private IStartApp startApp;

    /**
     * 是否全屏
     */
    private boolean mIsFullScreen = true;

    /**
     * Preview panel shown during a horizontal swipe once the target differs from the current
     * position, and hidden again in onXMoveEnd.
     */
    private View previewShowLayout;

    /**
     * Station index handed to the channel pop view; -1 until setStationPosition is called, and
     * picked up on the next initChannelListView.
     */
    private int stationPosition = -1;

    private String pId = "";

    /**
     * Identifier passed to the channel pop view on each rebuild; setVomsID replaces the default.
     */
    private String mVomsID = "70002091";

    /**
     * 是否是小窗播放
     */
    private boolean isSmallVideo = false;

    /**
     * Creates the view without a player or container and builds no controls; only the
     * four-argument constructor inflates the layout.
     */
    public MGSVVideoControllerView(Context context) {
        super(context);
    }

    public MGSVVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGSVVideoControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The container and player are stored before anything is built, because initLayout adds the
     * layout to the container and initAllViews binds the more pop view to the player; animations
     * load first so the initial updateAllViewsState can play them.
     */
    public MGSVVideoControllerView(Context context, MGSVBaseIxveVik ixveVik, FrameLayout controllerContainer) {
        super(context);
        this.mControllerContainer = controllerContainer;
        this.mIxveVik = ixveVik;
        this.initAnimation();
        this.initControllerView();
    }

    /**
     * Safe to call again: on a second call the old children are removed from this view and from
     * the container, and clearSparseArray runs before the layout for the current orientation is
     * inflated.
     */
    private void initLayout() {
        LayoutInflater mInflater = LayoutInflater.from(mBaseContext);
        if (mPlayerControllerRootView != null) {
            mPlayerControllerRootView.removeAllViews();
            mControllerContainer.removeView(mPlayerControllerRootView);
            this.clearSparseArray();
        }
        mPlayerControllerRootView = (RelativeLayout) mInflater.inflate(this.getResLayoutId(), this);
        mControllerContainer.addView(mPlayerControllerRootView);
        // A new gesture listener replaces the previous one on the container each time the layout
        // is rebuilt.
        mControllerContainer.setOnTouchListener(new ViewOnTouchListener(mAppContext));
    }

    /**
     * Binds every control by id; the ids passed with this as the last argument are the ones
     * onClick dispatches on, and the null checks used elsewhere cover controls that a given layout
     * may lack.
     */
    private void initAllViews() {
        mCurrentTimeText = (TextView) this.bindView(mPlayerControllerRootView, R.id.tv_current_time);
        mDurationTimeText = (TextView) this.bindView(mPlayerControllerRootView, R.id.tv_duration_time);
        mPlayButton = (ImageView) this.bindView(mPlayerControllerRootView, R.id.iv_play, this);
        mBackButton = (ImageView) this.bindView(mPlayerControllerRootView, R.id.iv_back, this);
        mSeekBar = (SeekBar) this.bindView(mPlayerControllerRootView, R.id.sb_seekbar);
        mBottomControlLayout = (RelativeLayout) this.bindView(mPlayerControllerRootView, R.id.rl_bottom_control, this);
        mTopControlLayout = (RelativeLayout) this.bindView(mPlayerControllerRootView, R.id.rl_top_control);
        mMiddleControllerLayout = (RelativeLayout) this.bindView(mPlayerControllerRootView, R.id.rl_center_control);
        mBufferingLoadingLayout = (RelativeLayout) this.bindView(mPlayerControllerRootView, R.id.buffering_loading_layout);
        mBufferingLoadingBar = (ProgressBar) this.bindView(mBufferingLoadingLayout, R.id.pb_loading);
        mDoubleClickBtn = (ImageView) this.bindView(mPlayerControllerRootView, R.id.double_click_switch, this);
        mPlayingVideoTag = (TextView) this.bindView(mPlayerControllerRootView, R.id.iv_video_tag);
        mFullScreenButton = (ImageView) this.bindView(mPlayerControllerRootView, R.id.iv_full_screen, this);
        mVideoYindao = (ImageView) this.bindView(mPlayerControllerRootView, R.id.iv_yindao, this);
        mLockSeekBar = (ProgressBar) this.bindView(mPlayerControllerRootView, R.id.sb_lock_seekbar);
        mLockButton = (ImageView) this.bindView(mPlayerControllerRootView, R.id.iv_lock, this);
        mLockProgressLayout = (RelativeLayout) this.bindView(mPlayerControllerRootView, R.id.rl_lock_bottom_control);
        mRightPopWindowLayout = (RelativeLayout) this.bindView(mPlayerControllerRootView, R.id.video_item_list);
        mEpisodePopView = (MGSVEpisodePopView) this.bindView(mRightPopWindowLayout, R.id.rl_episode_pop_view);
        mVideoRatePopView = (MGSVRatePopView) this.bindView(mRightPopWindowLayout, R.id.rl_rate_pop_view);
        mChannelPopView = (MGSVChannelsPopView) this.bindView(mRightPopWindowLayout, R.id.rl_channel_pop_view);
        mMorePopView = (MGSVMorePopView) this.bindView(mRightPopWindowLayout, R.id.rl_more_pop_view);
        mTitleText = (TextView) this.bindView(mPlayerControllerRootView, R.id.tv_title);
        mChannelText = (TextView) this.bindView(mPlayerControllerRootView, R.id.iv_channel, this);
        this.bindView(mPlayerControllerRootView, R.id.iv_tv, this);
        this.bindView(mPlayerControllerRootView, R.id.iv_share, this);
        mRateText = (TextView) this.bindView(mPlayerControllerRootView, R.id.tv_rate, this);
        mMoreText = (ImageView) this.bindView(mPlayerControllerRootView, R.id.iv_more, this);
        mListButton = (TextView) this.bindView(mPlayerControllerRootView, R.id.tv_list, this);
        mNextButton = (ImageView) this.bindView(mPlayerControllerRootView, R.id.iv_next, this);
        previewShowLayout = this.bindView(mPlayerControllerRootView, R.id.preview_show_layout);
        previewImageTime = (TextView) this.bindView(mPlayerControllerRootView, R.id.preview_image_time);
        previewSeekTime = (TextView) this.bindView(mPlayerControllerRootView, R.id.preview_seek_time);

        // 江苏视频才有录制按钮
        if (mIsJiangSu) {
            // When mIsJiangSu is false mRecordVideo stays null, and the record branches elsewhere
            // are skipped or pass through null-tolerant helpers.
            mRecordVideo = (ImageView) this.bindView(mPlayerControllerRootView, R.id.iv_record_video, this);
        }

        mSnap = (ImageView) this.bindView(mPlayerControllerRootView, R.id.iv_snapshot, this);
        mSnapShotLayout = (RelativeLayout) this.bindView(mPlayerControllerRootView, R.id.snap_shot_layout);
        mSnapImage = (ImageView) this.bindView(R.id.snap_image, this);

        this.bindView(R.id.snap_cancel_image, this);
        this.bindView(mPlayerControllerRootView, R.id.snap_save_image, this);

        if (nonNullJudging(mSeekBar)) {
            // A 0 to 1000 scale gives per-mille resolution: setProgress maps a position onto it
            // and onProgressChanged maps back, e.g. progress 250 of a 3,600,000 ms video is
            // 900,000 ms.
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(this);
        }

        if (nonNullJudging(mLockSeekBar)) {
            mLockSeekBar.setMax(1000);
        }

        // The more pop view is bound to the player here and again on the render-start info event
        // 3, except in small-window mode, where the full-screen button is also hidden and made
        // unclickable.
        if (nonNullJudging(mMorePopView) && mIxveVik != null) {
            if (!isSmallVideo) {
                mMorePopView.bindIxveVik(mIxveVik, this);
            }
            if (isSmallVideo) {
                mFullScreenButton.setVisibility(INVISIBLE);
                mFullScreenButton.setClickable(false);
            }
        }

        // Pop-view data is re-sent after each rebuild because the newly inflated pop views start
        // empty.
        this.updateLandScreenData();
    }

    @Override
    protected int getResLayoutId() {
        // The layout is chosen from the current configuration, so initLayout after a rotation
        // inflates the other variant.
        return this.isPortrait()
                ? R.layout.mgsv_video_player_control_view_port
                : R.layout.mgsv_video_player_control_view_land;
    }

    public void setActivity(IStartApp startApp) {
        this.startApp = startApp;
    }

    /**
     * 如果非竖屏，更新选集，码率
     */
    private void updateLandScreenData() {
        // Portrait skips this entirely. In landscape, null or empty lists hide their buttons at
        // once, while non-empty lists post a rebuild through mUiHandler, which is skipped while
        // the handler is null before attach.
        if (!this.isPortrait()) {
            if (mEpisodeList != null && !mEpisodeList.isEmpty()) {
                if (mUiHandler != null) {
                    mUiHandler.sendEmptyMessage(EPISODE_POP_VIEW_UPDATE);
                }
            } else {
                this.setViewVisibility(mListButton, false);
                this.setViewVisibility(mNextButton, false);
            }

            if (mRateList != null && !mRateList.isEmpty()) {
                if (mUiHandler != null) {
                    mUiHandler.sendEmptyMessage(RATE_POP_VIEW_UPDATE);
                }
            } else {
                this.setViewVisibility(mRateText, false);
            }

            // The channel list is rebuilt in landscape whether or not any episode or rate data is
            // present.
            if (mUiHandler != null) {
                mUiHandler.sendEmptyMessage(CHANNEL_POP_VIEW_UPDATE);
            }
        }
    }

    /**
     * Order matters: the layout must exist before views are bound, and bound views must exist
     * before updateAllViewsState toggles them; runs from the constructor and after every
     * configuration change.
     */
    public void initControllerView() {
        this.initLayout();
        this.initAllViews();
        this.updateAllViewsState();
    }

    /**
     * Dispatches on the clicked view's id. Most branches end with resetHideControl so the controls
     * stay another 5000 ms after the interaction, while the more and channel panels cancel the
     * pending hide instead.
     */
    @Override
    public void onClick(View view) {
        //add protection to avoid crash
        if (mIxveVik == null) {
            return;
        }

        // Branches are tested with if/else on the id rather than a switch, so each id is checked
        // in order until one matches.
        int i = view.getId();
        if (i == R.id.iv_play) {
            // 3：播放中，4：暂停
            if ((mIxveVik.getPlayerState() == 3)) {
                mIxveVik.videoPause();
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PAUSE, null);
                this.updatePlayButton();
            } else if ((mIxveVik.getPlayerState() == 4)) {
                mIxveVik.videoStart();
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PLAY, null);

                this.updatePlayButton();
            }
        } else if (i == R.id.iv_back) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BACK, null);
            this.resetHideControl();
        } else if (i == R.id.iv_next) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_EPISODE_ITEM_NEXT_CLICK, null);
            this.resetHideControl();
        } else if (i == R.id.iv_full_screen) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_FULLSCREEN, null);
            this.resetHideControl();
        } else if (i == R.id.iv_yindao) {
            // Delegates to the IStartApp supplied through setActivity.
            startApp.startApp();
        } else if (i == R.id.iv_lock) {
            if (nonNullJudging(mLockButton)) {
                // The selected state is set from the old flag value just before the flag flips, so
                // after this step it equals the new locked state.
                mLockButton.setSelected(!mIsLocked);
            }

            mIsLocked = !mIsLocked;

            // Unlocking slides the top and bottom bars and side buttons back in and hides the lock
            // strip; locking slides them out and leaves the lock strip to updateAllViewsState on
            // the next show.
            if (!mIsLocked) {
                this.showWithAni(mTopControlLayout, animationTopIn);
                this.showWithAni(mBottomControlLayout, animationBottomIn);

                if (mIsJiangSu) {
                    this.showWithAni(mRecordVideo, animationRightIn);
                }

                this.showWithAni(mSnap, animationRightIn);
                this.hideWithAni(mLockProgressLayout, animationBottomOut);
            } else {
                this.hideWithAni(mTopControlLayout, animationTopOut);
                this.hideWithAni(mBottomControlLayout, animationBottomOut);

                if (mIsJiangSu) {
                    this.hideWithAni(mRecordVideo, animationRightOut);
                }

                this.hideWithAni(mSnap, animationRightOut);
            }

            if (mIsLocked) {
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SCREEN_LOCKED, null);
                this.setImageResource(mLockButton, R.drawable.player_lock_ic);
            } else {
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SCREEN_UNLOCKED, null);
                this.setImageResource(mLockButton, R.drawable.player_unlock_ic);
            }

            this.resetHideControl();

        } else if (i == R.id.tv_rate) {    //视频码率
            // The rate, episode, more and channel buttons follow one pattern: mark the chosen pop
            // view visible, slide in the right-hand container, slide out the bars, the middle
            // layout and the other three pop views.
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SHOW_BITRATE, null);
            this.setViewVisibility(mVideoRatePopView, true);
            this.showWithAni(mRightPopWindowLayout, animationRightIn);
            this.hideWithAni(mTopControlLayout, animationTopOut);
            this.hideWithAni(mBottomControlLayout, animationBottomOut);
            this.hideWithAni(mMiddleControllerLayout, animationBottomOut);
            this.hideWithAni(mMorePopView, animationRightOut);
            this.hideWithAni(mEpisodePopView, animationRightOut);
            this.hideWithAni(mChannelPopView, animationRightOut);
            this.resetHideControl();
        } else if (i == R.id.tv_list) {  //选集
            this.setViewVisibility(mEpisodePopView, true);
            this.showWithAni(mRightPopWindowLayout, animationRightIn);
            this.hideWithAni(mTopControlLayout, animationTopOut);
            this.hideWithAni(mBottomControlLayout, animationBottomOut);
            this.hideWithAni(mMiddleControllerLayout, animationBottomOut);
            this.hideWithAni(mMorePopView, animationRightOut);
            this.hideWithAni(mVideoRatePopView, animationRightOut);
            this.hideWithAni(mChannelPopView, animationRightOut);
            this.resetHideControl();
        } else if (i == R.id.iv_more) {   //更多
            this.setViewVisibility(mMorePopView, true);
            this.showWithAni(mRightPopWindowLayout, animationRightIn);
            this.hideWithAni(mTopControlLayout, animationTopOut);
            this.hideWithAni(mBottomControlLayout, animationBottomOut);
            this.hideWithAni(mMiddleControllerLayout, animationBottomOut);
            this.hideWithAni(mEpisodePopView, animationRightOut);
            this.hideWithAni(mVideoRatePopView, animationRightOut);
            this.hideWithAni(mChannelPopView, animationRightOut);
            // Removing FADE_OUT without re-posting it keeps the more panel up until the user
            // closes it or another action restarts the timer.
            mSeekBarHandler.removeMessages(FADE_OUT);
            if (nonNullJudging(mMorePopView)) {
                mMorePopView.setSeekBar();
            }

        } else if (i == R.id.iv_channel) {    //切台
            this.setViewVisibility(mChannelPopView, true);
            this.showWithAni(mRightPopWindowLayout, animationRightIn);
            this.hideWithAni(mTopControlLayout, animationTopOut);
            this.hideWithAni(mBottomControlLayout, animationBottomOut);
            this.hideWithAni(mMiddleControllerLayout, animationBottomOut);
            this.hideWithAni(mEpisodePopView, animationRightOut);
            this.hideWithAni(mVideoRatePopView, animationRightOut);
            this.hideWithAni(mMorePopView, animationRightOut);
            mSeekBarHandler.removeMessages(FADE_OUT);
        } else if (i == R.id.double_click_switch) {   //双击
            //锁屏时不响应任何事件
            if (mIsLocked) {
                return;
            }

            // This overlay button only resumes: from state 4 it starts playback, and in every
            // state it refreshes the play icon, which hides the overlay once playing.
            if (mIxveVik != null) {
                if ((mIxveVik.getPlayerState() == 4)) {
                    mIxveVik.videoStart();
                }
                this.updatePlayButton();
            }
            this.resetHideControl();
        } else if (i == R.id.iv_snapshot) {
            // Capture happens only while the preview is GONE, so repeated taps just restart the
            // fade timer; the bars are hidden and MGSV_BOTTOM_UI_HIDE is sent, and show() itself
            // refuses to run while the preview is visible.
            if (nonNullJudging(mSnapShotLayout)) {
                if (mSnapShotLayout.getVisibility() == View.GONE) {
                    if (mIxveVik != null && mVideoAndControllerCallback != null) {
                        mSnapBitmap = mIxveVik.getScreenSnapShot();
                        mSnapImage.setImageBitmap(mSnapBitmap);
                        this.setViewVisibility(mSnapShotLayout, true);
                        this.hide();
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
                    }
                }
            }
            this.resetHideControl();
        } else if (i == R.id.snap_cancel_image) {
            this.setViewVisibility(mSnapShotLayout, false);
        } else if (i == R.id.snap_save_image) {
            // Writing the PNG and the media-store insert run off the main thread; the preview
            // closes at once and the result toast arrives later through mUiHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mSnapBitmap != null) {
                        MGSVVideoControllerView.this.saveBmp2Gallery(mSnapBitmap);
                    }
                }
            }).start();

            this.setViewVisibility(mSnapShotLayout, false);
        } else if (i == R.id.iv_record_video) {

            // Toggles on the player's own record state. The start branch stores a
            // second-resolution timestamped name in recordName so the stop branch can register the
            // same path with the media store.
            if (!mIxveVik.getRecordState()) {
                MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources()
                        .getString(R.string.video_record_start), false, true);
                recordName = "/mgsv_scree_pic_" +
                        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".mp4";
                mIxveVik.startRecording(GALLERY_PATH + recordName);
                this.setImageResource(mRecordVideo, R.drawable.video_stop_record);
            } else {
                mIxveVik.stopRecording();
                this.setImageResource(mRecordVideo, R.drawable.video_start_record);
                // 保存录制的视频到Gallery
                saveRecordVideo2Gallery(GALLERY_PATH + recordName);
            }
            this.resetHideControl();
        } else if (i == R.id.iv_tv) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "TV 预研中，敬请期待......", false, true);
        } else if (i == R.id.iv_share) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "Share 预研中，敬请期待......", false, true);
        }
    }

    /**
     * Name of the recording in progress, starting with a slash and appended to GALLERY_PATH; null
     * until the first recording starts.
     */
    private String recordName;

    /**
     * 录制视频保存入手机
     *
     * @param recordpath
     */
    private void saveRecordVideo2Gallery(String recordpath) {
        // Registers an already-written video file with MediaStore by path and does not copy any
        // data. A SecurityException from the insert is shown as a toast and logged instead of
        // being thrown.
        try {
            MGSVLogUtil.i("VIDEO_PLAYING", "record path=" + recordpath);
            if (recordpath != null) {
                // The title is everything after the last slash, so the doubled separator from
                // GALLERY_PATH plus recordName has no effect, e.g.
                // ".../Camera//mgsv_scree_pic_x.mp4" gives "mgsv_scree_pic_x.mp4".
                String title = recordpath.substring(recordpath.lastIndexOf('/') + 1,
                        recordpath.length());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, recordpath);
                values.put(MediaStore.Video.Media.TITLE, title);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DISPLAY_NAME, title);
                mAppContext.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values);
                MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources()
                        .getString(R.string.video_record_end), false, true);
            }
        } catch (SecurityException e) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources()
                    .getString(R.string.sd_card_save_failed_tips), false, true);
            MGSVLogUtil.i("VIDEO_PLAYING", "SecurityException =" + mAppContext.getResources()
                    .getString(R.string.sd_card_save_failed_tips));
            e.printStackTrace();
        }
    }

    /**
     * 截图保存到系统图库
     *
     * @param bmp
     */
    private void saveBmp2Gallery(Bitmap bmp) {

        // 首先保存图片
        String fileName = "mgsv_scree_pic_" +
                new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".png";
        // Runs on the worker thread started from onClick. The file is written straight into
        // GALLERY_PATH; the directory is not created here, so a missing directory makes
        // FileOutputStream throw and the failure path runs.
        File file = new File(GALLERY_PATH, fileName);
        FileOutputStream fos = null;
        try {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            fos = new FileOutputStream(file);
            // 通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            // Failure is reported by message because a toast has to be shown on the main thread,
            // not on this worker.
            if (mUiHandler != null) {
                mUiHandler.sendEmptyMessage(SCREEN_SNAP_SHOT_FAILED);
            }
            e.printStackTrace();
            return;
        } finally {
            // The finally block also runs after the early return in the catch, so the stream is
            // closed on both success and failure.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        ContentValues imageValues = new ContentValues();
        // The media-store row records the file path, display name and MIME type; the scanner
        // broadcast that follows lets the gallery read the file itself.
        imageValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        imageValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        mAppContext.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
        // 最后通知图库更新

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        mAppContext.sendBroadcast(intent);

        // Copies the field to a local first, because onDetachedFromWindow can null mUiHandler on
        // the main thread between the null check and the send.
        UIUpdateHandler uiHandler = mUiHandler;
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(SCREEN_SNAP_SHOT_SUCCESS);
        }

    }

    /**
     * Runs on the main thread through EPISODE_POP_VIEW_UPDATE; fills the episode pop view,
     * installs its click callback, keeps the panel hidden and shows the list button.
     */
    private void initEpisodeListView() {
        if (nonNullJudging(mEpisodePopView) && mEpisodeList != null && mEpisodeList.size() > 0) {
            mEpisodePopView.initPopView(mEpisodeList);
            mEpisodePopView.setDataCallBackInterface(new IMGSVViewClickCallbackInterface<MGSVVideoEpisodeBean, View>() {
                @Override
                public void onItemClick(MGSVVideoEpisodeBean videoEpisodeBean, View v) {
                    // A null view or the back id below only restarts the fade timer; a non-null
                    // episode is sent as MGSV_CHANGE_EPISODE under the key
                    // "MGSVContentInfoDataBean" and the panel closes.
                    if (v == null) {
                        MGSVVideoControllerView.this.resetHideControl();
                        return;
                    }

                    // 返回事件
                    if (v.getId() == 268435457) {
                        MGSVVideoControllerView.this.resetHideControl();
                        return;
                    }

                    if (videoEpisodeBean != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("MGSVContentInfoDataBean", videoEpisodeBean);
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_CHANGE_EPISODE, map);
                        MGSVVideoControllerView.this.setViewVisibility(mEpisodePopView, false);
                    }
                }
            });

            this.setViewVisibility(mEpisodePopView, false);
            this.setViewVisibility(mListButton, true);

            int index = 0;
            for (int i = 0; i < mEpisodeList.size(); i++) {
                if (mEpisodeList.get(i).isSelected()) {
                    index = i;
                    break;
                }
            }
            // Next shows unless the selected item is last; with no selected item index stays 0, so
            // a list of three still shows next, and a one-item list hides it.
            if (index < mEpisodeList.size() - 1) {
                this.setViewVisibility(mNextButton, true);
            } else {
                this.setViewVisibility(mNextButton, false);
            }

        }
    }

    /**
     * Rebuilds the rate pop view from mRateList and fixes the rate text; without a right-side
     * container nothing is changed.
     */
    private void initRateView() {
        if (mRateList == null) {
            return;
        }

        if (nonNullJudging(mRightPopWindowLayout)) {

            // 设置默认码率
            if (mClickedRate == null) {
                // With no rate chosen, a default bean copies the fields of the entry flagged as
                // current; with several flagged entries the last wins, with none the bean keeps
                // its defaults, and either way mClickedRate is non-null for the getRateDesc call
                // below.
                mClickedRate = new MGSVVideoRateBean();
                MGLog.d("dev_user", "mClickedRate="+mClickedRate);
                for (int i = 0; i < mRateList.size(); i++) {
                    if (mRateList.get(i).isVideoCurrentRate()) {
                        mClickedRate.setCodeRate(mRateList.get(i).getCodeRate());
                        mClickedRate.setMediaType(mRateList.get(i).getMediaType());
                        mClickedRate.setNeedAuth(mRateList.get(i).isNeedAuth());
                        mClickedRate.setUsageCode(mRateList.get(i).getUsageCode());
                        mClickedRate.setRateDesc(mRateList.get(i).getRateDesc());
                        mClickedRate.setVideoCurrentRate(mRateList.get(i).isVideoCurrentRate());
                        mClickedRate.setRateType(mRateList.get(i).getRateType());
                    }
                }
            }

            if (nonNullJudging(mRateText)) {
                mRateText.setText(mClickedRate.getRateDesc());
            }
            mVideoRatePopView.setData(mClickedRate, mRateList);
            mVideoRatePopView.setDataCallBackInterface(new IMGSVViewClickCallbackInterface<MGSVVideoRateBean, View>() {

                @Override
                public void onItemClick(MGSVVideoRateBean rate, View v) {
                    if (rate != null) {

                        if (mClickedRate != null) {
                            // Only the code rate is compared, so a different description with the
                            // same code rate still counts as a repeat.
                            if (mClickedRate.getCodeRate() == rate.getCodeRate()) {
                                String error = mAppContext.getResources().getString(R.string.switch_rate_repeat) + " " + rate.getRateDesc();
                                MGSVViewDisplayUtil.ToastTips(mAppContext, error, false);
                                return;
                            }
                        }

                        // The map key is the enum constant's name, so the receiver looks it up
                        // with MGSV_CHANGE_VIDEO_BITRATE.name().
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE.name(), rate);

                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE, map);

                        // The rate button stays disabled until videoInfo sees 10301 or 3, or
                        // videoCompletion runs; mClickedRate is not changed here and is updated
                        // through setCurrentRate.
                        if (nonNullJudging(mRateText)) {
                            if (mRateText.isEnabled()) {
                                mRateText.setEnabled(false);
                            }
                        }

                        MGSVVideoControllerView.this.hideWithAni(mRightPopWindowLayout, animationRightOut);
                    }

                }
            });

            this.setViewVisibility(mVideoRatePopView, false);
            this.setViewVisibility(mRateText, true);
        }
    }

    /**
     * Takes effect only the next time initChannelListView runs, which happens after the next
     * landscape rebuild.
     */
    public void setStationPosition(int stationPosition) {
        this.stationPosition = stationPosition;
    }

    public void setStationListSelectedId(String pId) {
        this.pId = pId;
    }

    public void setVomsID(String vomsID) {
        mVomsID = vomsID;
    }

    /**
     * Rebuilds the channel pop view with the stored station position, id and selected id, and
     * forwards a picked channel and its position in a map as MSGV_STATION_CHANNEL_ITEM_CLICK.
     */
    private void initChannelListView() {

        mChannelPopView.initPopView(mBaseContext, stationPosition, mVomsID, pId);

        mChannelPopView.setChannelDataCallBackInterface(new IMGSVViewClickCallbackInterface<MGSVTVDataBean.DataListItem, Object>() {

            @Override
            public void onItemClick(MGSVTVDataBean.DataListItem contentBean, Object position) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("MGSVStationBean.StationContentBean", contentBean);
                map.put("MGSVStationBean.StationBean.Position", position);

                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_STATION_CHANNEL_ITEM_CLICK, map);
                MGSVVideoControllerView.this.hideWithAni(mRightPopWindowLayout, animationRightOut);
            }

        });

        this.setViewVisibility(mChannelPopView, false);

        // 非广告期间：点播隐藏切台图标，直播显示
        if (mIxveVik != null && !mIxveVik.isAdActive()) {
            // Outside an ad, a positive player duration hides the channel button and a duration of
            // 0 or less shows it; during an ad the button keeps whatever visibility it had.
            if (mIxveVik.getDuration() > 0) {
                this.setViewVisibility(mChannelText, false);
            } else {
                this.setViewVisibility(mChannelText, true);
            }
        }
    }


    /**
     * mShowing is set to the opposite of its old value because initControllerView ends in
     * updateAllViewsState, which flips it: bars that were showing are marked hidden, then the
     * rebuild shows them again, keeping the visible state across the rotation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The event sent matches the state the rebuild will produce, e.g. showing before the
        // rotation sends MGSV_BOTTOM_UI_SHOW.
        if (this.isShowing()) {
            mShowing = false;
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW, null);
        } else {
            mShowing = true;
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
        }

        this.dismissBrightnessDialog();
        this.dismissVolumeDialog();
        this.initControllerView();
        // The VIP tag is re-applied because the freshly inflated layout has a new tag view with
        // default visibility.
        if (this.isVideoVIP()) {
            this.setViewVisibility(mPlayingVideoTag, true);
        } else {
            this.setViewVisibility(mPlayingVideoTag, false);
        }
    }

    /**
     * Reads stored volume and brightness strings, defaulting each to 0.5 when missing or empty,
     * e.g. a stored "0.8" gives volume 0.8; a non-numeric string makes parseFloat throw. Neither
     * is applied in small-window mode.
     */
    private void setBrightVolumeFromData() {
        String volume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
        mVolume = TextUtils.isEmpty(volume) ? 0.5f : Float.parseFloat(volume);
        String brightness = MGSVSharedPreferUtil.read(mAppContext, "BRIGHTNESS");
        mBrightness = TextUtils.isEmpty(brightness) ? 0.5f : Float.parseFloat(brightness);

        if (mIxveVik != null && !isSmallVideo) {
            mIxveVik.setBrightness(mBrightness);
            mIxveVik
                    .setPlaybackVolume(mVolume);
        }
    }

    /**
     * 设置开关静音
     *
     * @param isMuted
     */
    public void setVolumeMute(boolean isMuted) {
        // Unmuting restores the stored volume, not whatever level was playing before the mute, and
        // falls back to 0.5 when nothing is stored.
        if (!isMuted) {
            String volume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
            mVolume = TextUtils.isEmpty(volume) ? 0.5f : Float.parseFloat(volume);
            if (mIxveVik != null) {
                mIxveVik
                        .setPlaybackVolume(mVolume);
            }
        } else {
            if (mIxveVik != null) {
                mIxveVik
                        .setPlaybackVolume(0);
            }
        }
    }

    /**
     * 设置视频小窗播放
     *
     * @param isVideoSmall 是否小窗播放
     */
    public void setSmallVideo(boolean isVideoSmall) {
        // Passes the flag straight to the more pop view, so call it after the controls are built;
        // the flag also changes initAllViews, setBrightVolumeFromData, videoInfo and the
        // brightness gesture.
        isSmallVideo = isVideoSmall;
        mMorePopView.setSmallVideo(isSmallVideo);
    }

    /**
     * Overlays are added to the container rather than to this view, so removeAllViews during a
     * rebuild leaves them in place; without a container the view is returned unattached.
     */
    private View showDialog(View contentView) {
        if (mControllerContainer != null) {
            mControllerContainer.addView(contentView);
        }
        return contentView;
    }

    /**
     * Closes the right-side panel and creates the overlay on first use, then clamps the percentage
     * for display: 130 shows 100% and -5 shows 0%.
     */
    public void showVolumeDialog(int volumePercent) {
        this.setViewVisibility(mRightPopWindowLayout, false);
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(mBaseContext).inflate(R.layout.mgsv_item_playing_video_dialog_volume, null);
            mDialogVolumeImageView = (ImageView) localView.findViewById(R.id.volume_image_tip);
            mDialogVolumeTextView = (TextView) localView.findViewById(R.id.tv_volume);
            mDialogVolumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_progressbar);
            mVolumeDialog = this.showDialog(localView);
        }

        if (!mVolumeDialog.isShown()) {
            mVolumeDialog.setVisibility(View.VISIBLE);
        }

        // The icon is picked before clamping, so any value at or below 0 shows the muted icon.
        if (volumePercent <= 0) {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.jz_close_volume);
        } else {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.jz_add_volume);
        }

        if (volumePercent > 100) {
            volumePercent = 100;
        } else if (volumePercent < 0) {
            volumePercent = 0;
        }

        mDialogVolumeTextView.setText(volumePercent + "%");
        mDialogVolumeProgressBar.setProgress(volumePercent);
    }

    /**
     * INVISIBLE keeps the overlay in the container for reuse by the next showVolumeDialog call.
     */
    public void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            if (mVolumeDialog.isShown()) {
                mVolumeDialog.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Same flow as the volume overlay without an icon: close the right panel, create once, clamp
     * to 0 to 100, then update text and bar.
     */
    public void showBrightnessDialog(int brightnessPercent) {
        this.setViewVisibility(mRightPopWindowLayout, false);
        if (mBrightnessDialog == null) {
            View localView = LayoutInflater.from(mBaseContext).inflate(R.layout.mgsv_item_playing_video_dialog_brightness, null);
            mDialogBrightnessTextView = (TextView) localView.findViewById(R.id.tv_brightness);
            mDialogBrightnessProgressBar = (ProgressBar) localView.findViewById(R.id.brightness_progressbar);
            mBrightnessDialog = this.showDialog(localView);
        }

        if (!mBrightnessDialog.isShown()) {
            mBrightnessDialog.setVisibility(View.VISIBLE);
        }

        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        } else if (brightnessPercent < 0) {
            brightnessPercent = 0;
        }

        mDialogBrightnessTextView.setText(brightnessPercent + "%");

        mDialogBrightnessProgressBar.setProgress(brightnessPercent);
    }

    public void dismissBrightnessDialog() {
        if (mBrightnessDialog != null) {
            if (mBrightnessDialog.isShown()) {
                mBrightnessDialog.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 回看、直播播放时，设置直播总时长
     *
     * @param liveDuration
     * @param startTime
     */
    public void setLiveVideoDuration(long liveDuration, long startTime) {
        // Takes absolute wall-clock times in milliseconds, with liveDuration as the program end:
        // start 1,000,000 and end 4,600,000 give mLiveDuration 3,600,000, and a call at 1,900,000
        // sets mStartPosition to 900,000; outside the window it is 0.
        mStartTime = startTime;

        // 直播总时长
        mLiveDuration = (int) (liveDuration - startTime);

        if (System.currentTimeMillis() >= startTime
                && System.currentTimeMillis() < liveDuration) {
            mStartPosition = (int) (System.currentTimeMillis() - startTime);
        } else {
            mStartPosition = 0;
        }
    }

    /**
     * Turns a target measured from program start into a distance back from live. With the live
     * edge at 900,000 and seekto 600,000, tmp is 300,000, sent to the player, and mStartPosition
     * becomes 600,000; a target at or past the live edge gives tmp 0 and mStartPosition equals the
     * live edge.
     */
    public void playLiveSeek(int seekto) {
        this.cancelBufferingProgressTimer();
        int realseek = (int) (System.currentTimeMillis() - mStartTime);
        int tmp = 0;
        if (seekto < realseek) {
            tmp = realseek - seekto;
        }
        if (tmp != 0) {
            mStartPosition = realseek - tmp;
        } else {
            mStartPosition = realseek;
        }
        if (mIxveVik != null) {
            mIxveVik.playLiveSeek(tmp);
        }
    }

    /**
     * A player duration of 0 marks live/replay, where mStartPosition is added to the player's
     * position to give the offset from program start; a negative duration or no player gives 0.
     */
    public int getCurrentPosition() {
        if (mIxveVik != null) {
            if (mIxveVik.getDuration() == 0) {
                // 回看返回currentPosition + mStartPosition
                return mStartPosition + (int) mIxveVik.getCurrentPosition();
            } else if (mIxveVik.getDuration() > 0) {
                return (int) mIxveVik.getCurrentPosition();
            }
        }

        return 0;
    }

    /**
     * Mirrors getCurrentPosition: player duration 0 means use mLiveDuration, a positive value is
     * returned as is, and a negative value or no player gives 0, which disables the seek-bar
     * callbacks.
     */
    public int getVideoDuration() {
        if (mIxveVik != null) {
            if (mIxveVik.getDuration() > -1) {
                if (mIxveVik.getDuration() == 0) {
                    // 回看返回mLiveDuration
                    return mLiveDuration;
                } else {
                    return mIxveVik.getDuration();
                }
            }
        }

        return 0;
    }


    /**
     * State 3 shows the pause icon and hides the centre overlay button, state 4 shows the play
     * icon and the overlay, and any other state leaves both unchanged.
     */
    public void updatePlayButton() {

        if (mIxveVik == null && mPlayButton == null) {
            return;
        }

        MGSVLogUtil.i("VIDEO_PLAYING", "mIxveVik.getPlayerState()==");

        if ((mIxveVik.getPlayerState() == 3)) {
            this.setViewVisibility(mDoubleClickBtn, false);
            this.setImageResource(mPlayButton, R.drawable.player_pause_ic);
        } else if ((mIxveVik.getPlayerState() == 4)) {
            this.setImageResource(mPlayButton, R.drawable.player_play_ic);
            this.setViewVisibility(mDoubleClickBtn, true);
        }
    }

    /**
     * Toggles rather than sets: each call animates the bars in when mShowing is false and out when
     * true, then flips the flag, which is why show(), hide() and onConfigurationChanged set
     * mShowing around it. When locked, only the lock strip and middle layout toggle, the side
     * buttons are hidden either way, and the main bars are forced out.
     */
    public void updateAllViewsState() {
        if (!this.isPortrait()) {
            setVideoTitle(mCurVideoTitle);
        }

        this.updatePlayButton();

        if (!mIsLocked) {    //非锁屏状态
            if (!isShowing()) { //隐藏状态
                this.showWithAni(mTopControlLayout, animationTopIn);
                this.showWithAni(mBottomControlLayout, animationBottomIn);
                this.showWithAni(mMiddleControllerLayout, animationBottomIn);
                mShowing = true;
            } else { //显示状态
                if (!isPortrait()) {
                    this.hideWithAni(mTopControlLayout, animationTopOut);
                }
                this.hideWithAni(mBottomControlLayout, animationBottomOut);
                this.hideWithAni(mMiddleControllerLayout, animationBottomOut);
                mShowing = false;
            }
            this.hideWithAni(mLockProgressLayout, animationBottomOut);

            if (mIsJiangSu) {
                if (mIxveVik != null) {
                    if (!mIxveVik.getRecordState()) {
                        this.setImageResource(mRecordVideo, R.drawable.video_start_record);
                    } else {
                        this.setImageResource(mRecordVideo, R.drawable.video_stop_record);
                    }
                }
            }

        } else {
            this.setImageResource(mLockButton, R.drawable.player_lock_ic);
            if (!isShowing()) {
                this.showWithAni(mLockProgressLayout, animationBottomIn);
                this.showWithAni(mMiddleControllerLayout, animationBottomIn);

                if (mIsJiangSu) {
                    this.hideWithAni(mRecordVideo, animationBottomIn);
                }

                this.hideWithAni(mSnap, animationBottomIn);

                mShowing = true;
            } else { //显示状态
                this.hideWithAni(mLockProgressLayout, animationBottomOut);
                this.hideWithAni(mMiddleControllerLayout, animationBottomOut);
                if (mIsJiangSu) {
                    this.hideWithAni(mRecordVideo, animationRightOut);
                }

                this.hideWithAni(mSnap, animationRightOut);

                mShowing = false;
            }

            if (!isPortrait()) {
                this.hideWithAni(mTopControlLayout, animationTopOut);
            }
            this.hideWithAni(mBottomControlLayout, animationBottomOut);
        }

        // After either branch the right-side container and the rate and episode pop views end up
        // hidden; the channel and more pop views hide only with their container.
        hideWithAni(mRightPopWindowLayout, animationRightOut);

        this.setViewVisibility(mVideoRatePopView, false);
        this.setViewVisibility(mEpisodePopView, false);

    }

    /**
     * Replaces any pending FADE_OUT with one due in 5000 ms; before attach the handler is null and
     * nothing happens.
     */
    public void resetHideControl() {
        if (mSeekBarHandler == null) {
            return;
        }
        // The message is obtained before removeMessages runs, which is harmless because an
        // obtained message is not queued until it is sent.
        Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
        mSeekBarHandler.removeMessages(FADE_OUT);
        mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
    }


    /**
     * Only user drags while tracking are used, and the seek waits for the finger to lift in
     * onStopTrackingTouch; with a duration of 0 or less every change is ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {

        if (this.getVideoDuration() > 0) {
            MGSVLogUtil.i("VIDEO_PLAYING", "onProgressChanged progress=" + progress + " mDragging==" + mDragging);

            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            if (mIxveVik == null) {
                return;
            }

            long duration = this.getVideoDuration();
            // Long arithmetic keeps the product from overflowing: 3,600,000 × 500 / 1000 gives
            // 1,800,000 ms, shown in the time text and kept in mSeekReqPos.
            long newposition = ((long) duration * progress) / 1000L;
            if (mDragging) {
                mSeekReqPos = newposition;

                if (mCurrentTimeText != null) {
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(newposition));
                }
            }
        }

    }

    /**
     * Stops the auto-hide while dragging; onStopTrackingTouch restarts it through
     * resetHideControl.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (this.getVideoDuration() > 0) {
            mSeekBarHandler.removeMessages(FADE_OUT);

            mDragging = true;
        }
    }

    /**
     * Without a network a toast warns, but the seek still goes ahead.
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {

        if (this.getVideoDuration() > 0) {
            mDragging = false;
            if (!MGSVPlayerNetworkUtil.isNetworkConnected(this.getContext())) {

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mAppContext.getResources().getString(R.string.disconnect_net));

                MGSVViewDisplayUtil.ToastColorWord(mAppContext, stringBuilder, false, false);
            }

            if (mSeekReqPos >= 0 && mIxveVik != null) {
                if (mIxveVik.getDuration() > 0) {
                    // For VOD, a VIP video for a user who is not VIP, or any ticket video, a
                    // target at or past 360,000 ms is not sought but reported as
                    // MSGV_POSITION_CHANGED, e.g. 400,000; live/replay goes through playLiveSeek.
                    if (((isVideoVIP() && !MGSVSharedPreferUtil.isVip(mAppContext)) || isVideoTICKET())
                            && mSeekReqPos >= WATCHING_TIME_SIX_MIN) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(MGSVViewClickEvents.MSGV_POSITION_CHANGED.name(), (int) mSeekReqPos);
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_POSITION_CHANGED, map);
                    } else {
                        mIxveVik.seekTo((int) mSeekReqPos);
                    }
                } else {
                    this.playLiveSeek((int) mSeekReqPos);
                }
                // Reset to -1 so a later touch without a drag does not repeat this seek.
                mSeekReqPos = -1;
            }

            this.resetHideControl();
        }
    }

    /**
     * Does nothing while the snapshot preview is visible, during an ad or without a player;
     * otherwise shows for the default timeout only when the player state is 2, 3, 4 or 7.
     */
    public void show() {
        if (nonNullJudging(mSnapShotLayout)) {
            if (mSnapShotLayout.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        if (mIxveVik != null) {
            //广告期间，不允许控制，并隐藏已经打开的界面
            if (mIxveVik.isAdActive()) {

                return;
            }
            int currentState = mIxveVik.getPlayerState();
            MGSVLogUtil.i("VIDEO_PLAYING", "show currentState==" + currentState);
            if ((
                    currentState == 3
                            || currentState == 4
                            || currentState == 2
                            || currentState == 7
            )) {
                this.show(sDefaultTimeout);
            }
        }
    }

    /**
     * Refuses during an ad and before attach. A timeout of 0 schedules no hide, but a FADE_OUT
     * that is already pending stays queued.
     */
    public void show(int timeout) {
        if (mSeekBarHandler == null) {
            return;
        }

        if (mIxveVik != null) {
            //广告期间，不允许控制，并隐藏已经打开的界面
            if (mIxveVik.isAdActive()) {
                return;
            }
        }

        this.updateAllViewsState();

        mShowing = true;

        MGSVLogUtil.i("VIDEO_PLAYING", "show ");

        Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
        // mShowing is set to true whatever flip updateAllViewsState made just before.
        if (timeout != 0) {
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, timeout);
        }

    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Acts only while showing, so the toggle in updateAllViewsState takes the bars out; an
     * IllegalArgumentException from the view update is logged and swallowed, and the flag is
     * cleared either way.
     */
    public void hide() {
        if (mShowing) {
            try {
                this.updateAllViewsState();
            } catch (IllegalArgumentException ex) {
                MGSVLogUtil.w("MediaController", "already removed");
            }
            mShowing = false;
        }
    }

    /**
     * 设置Progress进度
     */
    private void setProgress() {

        // Checked before the mDragging return, so the jump to the next live program happens even
        // while the bar is being dragged. The check is true once mStartPosition plus the player
        // position is more than 1000 ms past getSafeDuration(). needNotifyNextEpisode dereferences
        // mIxveVik, so this path needs a player.
        if (this.needNotifyNextEpisode() && nextLiveProgramInterface != null) {
            // After the host moves to the next program, mStartPosition becomes minus the player's
            // current position, so getCurrentPosition reads 0 from here and counts up from the new
            // program's start.
            nextLiveProgramInterface.onNextLiveProgramJump();
            mStartPosition = -((int) mIxveVik.getCurrentPosition());
        }

        if (mDragging) {
            return;
        }

        // A position of 0 or less leaves the bar, texts and callback untouched for this tick.
        int position = getCurrentPosition();
        int duration = getVideoDuration();

        if (position <= 0) {
            return;
        }

        long pos = 0;

        if (duration > 0) {
            // A pending swipe target wins for one tick and is then cleared, e.g. target 900,000 of
            // 3,600,000 gives pos 250 until the player's own position takes over.
            if (mMovingPosition > 0) {
                pos = 1000L * mMovingPosition / duration;
                position = mMovingPosition;
                mMovingPosition = 0;
            } else {
                pos = 1000L * position / duration;
            }
        }

        // MSGV_POSITION_CHANGED is sent on every tick that reaches this point, roughly once a
        // second while attached and not dragging.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(MGSVViewClickEvents.MSGV_POSITION_CHANGED.name(), position);
        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_POSITION_CHANGED, map);

        if (nonNullJudging(mDurationTimeText)) {
            if (duration >= 0) {
                mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(duration));
            } else {
                mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(0));
            }
        }

        if (nonNullJudging(mCurrentTimeText)) {
            // With a known duration the shown time is capped at it, e.g. 3,700,000 over 3,600,000
            // shows the duration; with duration 0 the raw position is shown.
            if (duration > 0) {
                if (position <= duration) {
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(position));
                } else if (position > duration) {
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(duration));
                }
            } else {
                mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(position));
            }
        }

        // When duration is 0 or less, pos stays 0, so both bars are drawn at zero.
        if (mLockSeekBar != null) {
            mLockSeekBar.setProgress((int) pos);
        }

        if (mSeekBar != null) {
            mSeekBar.setProgress((int) pos);
        }
    }

    /**
     * 判断当前播放的直播节目是否已经播放完毕
     *
     * @return true 播放完毕需要显示下一个节目 false 正常播放
     */
    private boolean needNotifyNextEpisode() {
        //必须获得直播节目时长
        return mStartPosition + mIxveVik.getCurrentPosition() - 1000 > this.getSafeDuration();
    }

    /**
     * Uses the player duration when positive and the live program length otherwise; only the
     * program-end check uses it.
     */
    private int getSafeDuration() {
        if (mIxveVik.getDuration() > 0) {
            return mIxveVik.getDuration();
        }

        return mLiveDuration;
    }

    /**
     * Clears any running timer first so two timers never update the bar, shows the loading layout,
     * then runs the task immediately and every 300 ms.
     */
    private void startBufferingProgressTimer() {

        this.cancelBufferingProgressTimer();
        this.setViewVisibility(mBufferingLoadingLayout, true);
        mUpdateBufferingLoadingTimer = new Timer();
        mProgressTimerTask = new BufferingProgressTimerTask(this);
        mUpdateBufferingLoadingTimer.schedule(mProgressTimerTask, 0, 300);
    }

    /**
     * The loading layout's visibility marks a running timer here: only when it is VISIBLE are the
     * layout hidden and the timer and task cancelled and cleared.
     */
    protected void cancelBufferingProgressTimer() {
        if (nonNullJudging(mBufferingLoadingLayout)) {

            if (mBufferingLoadingLayout.getVisibility() == View.VISIBLE) {
                this.setViewVisibility(mBufferingLoadingLayout, false);
                if (mUpdateBufferingLoadingTimer != null) {
                    mUpdateBufferingLoadingTimer.cancel();
                    mUpdateBufferingLoadingTimer = null;
                }

                if (mProgressTimerTask != null) {
                    mProgressTimerTask.cancel();
                    mProgressTimerTask = null;
                }
            }
        }
    }

    /**
     * Ignores null and anything that is not an ImageView, such as an unbound mRecordVideo.
     */
    private void setImageResource(View view, int id) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(id);
        }
    }

    /**
     * Hidden views get GONE rather than INVISIBLE, so they take no layout space; showWithAni and
     * hideWithAni build on this helper.
     */
    private void setViewVisibility(View view, boolean showOrHide) {

        if (!nonNullJudging(view)) {
            return;
        }
        view.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the configuration on every call, so after a rotation it reports the new orientation.
     */
    private boolean isPortrait() {
        int orientation = this.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 注册回调接口
     *
     * @param callback
     */
    public void registerVideoAndControllerCallback(IMGSVVideoAndControllerCallback callback) {
        // The parameter already has the interface type, so the instanceof test fails only for null
        // and a null argument keeps the previous callback.
        if (callback instanceof IMGSVVideoAndControllerCallback) {
            this.mVideoAndControllerCallback = callback;
        }
    }

    /**
     * The title is stored for later rebuilds; a null or empty title shows as an empty string.
     */
    public void setVideoTitle(String title) {
        this.mCurVideoTitle = title;
        if (nonNullJudging(mTitleText)) {
            mTitleText.setText(TextUtils.isEmpty(this.mCurVideoTitle) ? "" : this.mCurVideoTitle);
        }
    }

    /**
     * Re-applies stored brightness and volume, and only while the view is attached, as shown by a
     * non-null handler; videoInfo calls it on render start.
     */
    private void updateVideoSeekBar() {
        if (mSeekBarHandler != null) {
            this.setBrightVolumeFromData();
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Without an application context no animations load, and showWithAni and hideWithAni then
        // return without changing any visibility.
        if (mAppContext == null) {
            return;
        }
        animationRightIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_popup_right_in);
        animationRightOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_popup_right_out);
        animationTopIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_in);
        animationTopOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_out);
        animationBottomIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_in);
        animationBottomOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_out);
        animationLeftIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_in);
        animationLeftOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_out);
    }

    /**
     * Assigned only in initAnimation; while null, the show and hide helpers do nothing.
     */
    private Animation animationRightIn, animationRightOut;
    private Animation animationTopIn, animationTopOut;
    private Animation animationBottomIn, animationBottomOut;
    private Animation animationLeftIn, animationLeftOut;

    /**
     * Makes the view visible and plays the animation only when it is not already visible, so
     * repeated calls do not restart it; a null view or animation is a no-op.
     */
    private void showWithAni(View view, Animation animation) {
        if (view == null) {
            return;
        }

        if (animation == null) {
            return;
        }

        boolean isShown = view.getVisibility() == View.VISIBLE;

        if (isShown) {
            return;
        }

        this.setViewVisibility(view, true);

        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Only a visible view is changed: it is set GONE, then any running animation is cleared and
     * the given one started.
     */
    private void hideWithAni(View view, Animation animation) {

        if (view == null) {
            return;
        }

        if (animation == null) {
            return;
        }

        boolean isShown = view.getVisibility() == View.VISIBLE;

        if (!isShown) {
            return;
        }

        this.setViewVisibility(view, false);
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Ignored before attach or for a null list; clearing mClickedRate makes initRateView choose
     * the default from the new list's current flag.
     */
    public void playUrlMediaFilesBeanUpdate(List<MGSVVideoRateBean> rateList) {
        if (mUiHandler == null || rateList == null) {
            return;
        }

        this.mClickedRate = null;

        this.mRateList = rateList;
        mUiHandler.sendEmptyMessage(RATE_POP_VIEW_UPDATE);
    }

    /**
     * Ignored for a null list or before attach; the pop-view rebuild is posted so it runs on the
     * main thread.
     */
    public void contentInfoBeanUpdate(List<MGSVVideoEpisodeBean> episodeBeen) {
        if (episodeBeen == null) {
            return;
        }

        if (mUiHandler == null) {
            return;
        }
        this.mEpisodeList = episodeBeen;
        mUiHandler.sendEmptyMessage(EPISODE_POP_VIEW_UPDATE);
    }

    /**
     * Marks as selected every episode whose pID equals pId and refreshes the list and next button;
     * if none matches, index stays 0 and next shows whenever the list has two or more items.
     */
    public void setCurrentPlay(String pId) {
        if (mEpisodeList == null || TextUtils.isEmpty(pId)) {
            return;
        }

        for (MGSVVideoEpisodeBean model : mEpisodeList) {
            model.setSelected(pId.equals(model.getpID()));
        }

        if (nonNullJudging(mEpisodePopView)) {
            mEpisodePopView.initPopView(mEpisodeList);
        }

        if (mEpisodeList.size() > 0) {
            int index = 0;
            for (int i = 0; i < mEpisodeList.size(); i++) {
                if (mEpisodeList.get(i).isSelected()) {
                    index = i;
                    break;
                }
            }
            if (index < mEpisodeList.size() - 1) {
                this.setViewVisibility(mNextButton, true);
            } else {
                this.setViewVisibility(mNextButton, false);
            }
        }
    }

    /**
     * 设置当前的码率显示
     *
     * @param mMGSVVideoRateBean
     */
    public void setCurrentRate(MGSVVideoRateBean mMGSVVideoRateBean) {
        // mClickedRate is replaced even by null, which makes initRateView rebuild the default, but
        // the text and pop view update only for a non-null rate when both views exist.
        mClickedRate = mMGSVVideoRateBean;
        if (nonNullJudging(mVideoRatePopView)) {
            if (nonNullJudging(mRateText)) {
                if (mMGSVVideoRateBean != null) {
                    mRateText.setText(mMGSVVideoRateBean.getRateDesc());
                    mVideoRatePopView.setCurrentRate(mMGSVVideoRateBean);
                }
            }
        }
    }

    private boolean isVideoVIP() {
        return isVideoVip;
    }

    private boolean isVideoTICKET() {
        return isVideoTicket;
    }

    /**
     * 是否展示VIP内容角标
     *
     * @param isVideoVip
     */
    public void setVideoVip(boolean isVideoVip) {
        // The VIP and ticket setters share one tag view, so the later call decides it:
        // setVideoVip(true) then setVideoTicket(false) leaves the tag hidden.
        if (isVideoVip) {
            setViewVisibility(mPlayingVideoTag, true);
        } else {
            setViewVisibility(mPlayingVideoTag, false);
        }
        this.isVideoVip = isVideoVip;
    }

    /**
     * 是否展示vv卡内容角标
     *
     * @param isVideoTicket
     */
    public void setVideoTicket(boolean isVideoTicket) {
        if (isVideoTicket) {
            setViewVisibility(mPlayingVideoTag, true);
        } else {
            setViewVisibility(mPlayingVideoTag, false);
        }
        this.isVideoTicket = isVideoTicket;
    }


    /**
     * Removing every pending message ends the progress loop and any scheduled hide, and nulling
     * the handlers lets onAttachedToWindow create new ones; a running buffering timer is cancelled
     * and mBufferingTimerPaused records that it should resume.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSeekBarHandler != null) {
            mSeekBarHandler.removeCallbacksAndMessages(null);
            mSeekBarHandler = null;
        }

        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler = null;
        }

        if (mAudioManager != null) {
            mAudioManager = null;
        }

        if (mUpdateBufferingLoadingTimer != null) {
            mUpdateBufferingLoadingTimer.cancel();
            mUpdateBufferingLoadingTimer = null;
            mProgressTimerTask = null;
            mBufferingTimerPaused = true;
        }
    }

    /**
     * Handlers are recreated only when detach cleared them; a new SeekBarHandler starts the
     * one-second progress loop at once and schedules a hide after 5000 ms, and buffering resumes
     * only if the loading layout is still visible.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mAppContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        if (mUiHandler == null) {
            mUiHandler = new UIUpdateHandler(this);
        }

        if (mBufferingTimerPaused) {
            mBufferingTimerPaused = false;
            if (nonNullJudging(mBufferingLoadingLayout)
                    && mBufferingLoadingLayout.getVisibility() == View.VISIBLE) {
                this.startBufferingProgressTimer();
            }
        }

        if (mSeekBarHandler == null) {
            mSeekBarHandler = new SeekBarHandler(this);
            mSeekBarHandler.sendEmptyMessage(SHOW_PROGRESS);

            Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
        }
    }

    /**
     * The no-argument Handler constructor binds to the current thread's looper; created in
     * onAttachedToWindow, it runs on the main thread, which is why the snapshot worker can post
     * its result here. The weak reference drops messages once the view is collected.
     */
    private static class UIUpdateHandler extends Handler {
        private final WeakReference<MGSVVideoControllerView> mControllerView;

        private UIUpdateHandler(MGSVVideoControllerView view) {
            super();
            mControllerView = new WeakReference<MGSVVideoControllerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVVideoControllerView view = mControllerView.get();
            if (view != null) {
                if (msg.what == view.RATE_POP_VIEW_UPDATE) {
                    view.initRateView();
                } else if (msg.what == view.EPISODE_POP_VIEW_UPDATE) {
                    view.initEpisodeListView();
                } else if (msg.what == view.CHANNEL_POP_VIEW_UPDATE) {
                    view.initChannelListView();
                } else if (msg.what == view.SCREEN_SNAP_SHOT_SUCCESS) {
                    MGSVViewDisplayUtil.ToastTips(view.mBaseContext, view.mBaseContext.getResources().getString(R.string.snap_shot_save_success_tips), false, false);
                } else if (msg.what == view.SCREEN_SNAP_SHOT_FAILED) {
                    MGSVViewDisplayUtil.ToastTips(view.mBaseContext, view.mBaseContext.getResources().getString(R.string.screen_snap_shop_failed), false, false);
                }
            }
        }
    }


    /**
     * 定时隐藏控制栏、刷新播放进度
     */
    private static class SeekBarHandler extends Handler {
        /**
         * Weak reference like UIUpdateHandler, so the self-reposting progress message cannot keep
         * a discarded controller alive.
         */
        private final WeakReference<MGSVVideoControllerView> mControllerView;

        private SeekBarHandler(MGSVVideoControllerView view) {
            super();
            mControllerView = new WeakReference<MGSVVideoControllerView>(
                    view);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVVideoControllerView view = mControllerView.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case FADE_OUT:
                    // FADE_OUT always sends MGSV_BOTTOM_UI_HIDE, even when hide() found the
                    // controls already hidden.
                    view.hide();
                    view.mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
                    break;
                case SHOW_PROGRESS:
                    view.setProgress();
                    // Re-posting here keeps the loop alive; onXMove removes SHOW_PROGRESS to pause
                    // it and onXMoveEnd posts it again.
                    Message msg1 = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg1, 1000);
                    break;
            }
        }
    }

    /**
     * Runs on the Timer thread and posts the UI work to the view. Each controller instance holds
     * its own timer.
     */
    protected static class BufferingProgressTimerTask extends TimerTask {
        private final WeakReference<MGSVVideoControllerView> mBaseLayout;

        private BufferingProgressTimerTask(MGSVVideoControllerView baseLayout) {
            super();
            mBaseLayout = new WeakReference<MGSVVideoControllerView>(baseLayout);
        }

        @Override
        public void run() {
            // Runs on the Timer thread, so the UI update is posted to the view. Progress is a
            // percentage, e.g. 900,000 of 3,600,000 gives 25; a duration of 0 becomes 1 to avoid
            // dividing by zero, and a result of 0 leaves the bar unchanged.
            MGSVVideoControllerView baseLayout = mBaseLayout.get();
            if (baseLayout != null) {
                baseLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        if (baseLayout.mIxveVik != null) {
                            long position = baseLayout.mIxveVik.getCurrentPosition();
                            long duration = baseLayout.getVideoDuration();
                            duration = duration == 0 ? 1 : duration;
                            int progress = (int) (position * 100 / duration); // 当前进度，如35%
                            if (progress != 0) {
                                baseLayout.mBufferingLoadingBar.setProgress(progress);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 播放器信息回调：3 开始渲染，10301 可切换码率，701 开始缓冲，702 缓冲结束
     */
    public boolean videoInfo(IMGPlayer mp, int what, int extra) {
        // Returns false for every code; 701 and 702 start and stop the buffering animation, 10301
        // re-enables the rate button, and 3 also re-applies brightness and volume and rebinds the
        // more pop view outside small-window mode.
        switch (what) {
            case 701:
                this.startBufferingProgressTimer();
                break;
            case 702:
                this.cancelBufferingProgressTimer();
                break;
            case 10301:
                if (nonNullJudging(mRateText)) {
                    mRateText.setEnabled(true);
                }
                break;

            case 3:
                this.updateVideoSeekBar();
                if (nonNullJudging(mRateText)) {
                    if (!mRateText.isEnabled()) {
                        mRateText.setEnabled(true);
                    }
                }

                if (nonNullJudging(mMorePopView)
                        && mIxveVik != null) {
                    if (!isSmallVideo) {
                        mMorePopView.bindIxveVik(mIxveVik, this);
                    }
                }

                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 播放结束回调
     */
    public void videoCompletion(IMGPlayer mp, int what) {

        // Codes 1 and 2 take the same path: stop the buffering animation and re-enable the rate
        // button; other codes are ignored.
        switch (what) {
            case 1:
                this.cancelBufferingProgressTimer();
                if (nonNullJudging(mRateText)) {
                    if (!mRateText.isEnabled()) {
                        mRateText.setEnabled(true);
                    }
                }
                break;

            case 2:
                this.cancelBufferingProgressTimer();
                if (nonNullJudging(mRateText)) {
                    if (!mRateText.isEnabled()) {
                        mRateText.setEnabled(true);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts FADE_OUT with no delay to hide at once, then zeroes the time texts and seek bar;
     * before attach nothing happens. The next progress tick repaints from the player when its
     * position is positive.
     */
    public void resetController() {

        if (mSeekBarHandler != null) {
            Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, 0);
            if (nonNullJudging(mCurrentTimeText)) {
                mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(0));
            }
            if (nonNullJudging(mSeekBar)) {
                mSeekBar.setProgress(0);
            }

            if (nonNullJudging(mDurationTimeText)) {
                mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(0));
            }
        }
    }

    /**
     * Implemented by the host to move on to the next live program; setProgress calls it once
     * needNotifyNextEpisode is true.
     */
    public interface NextLiveProgramInterface {
        void onNextLiveProgramJump();
    }

    private NextLiveProgramInterface nextLiveProgramInterface;

    public void setNextLiveProgramInterface(NextLiveProgramInterface nextLiveProgramInterface) {
        this.nextLiveProgramInterface = nextLiveProgramInterface;
    }

    /**
     * Acts on the views bound at the time of the call; a later initControllerView binds a fresh
     * guide image from the new layout.
     */
    public void hideSomeFunction() {
        //隐藏3D 引导图片
        if (mVideoYindao != null) {
            mVideoYindao.setVisibility(GONE);
        }
        //隐藏3D开关
        if (mMorePopView != null) {
            mMorePopView.hide3DSwitch();
        }
    }

    public void setIsFullScreen(boolean showOrHide) {
        mIsFullScreen = showOrHide;
    }

    /**
     * Changes only the flag; the lock icon and bars follow the next time updateAllViewsState runs.
     */
    public void setIsScreenLocked(boolean isScreenLocked) {
        mIsLocked = isScreenLocked;
    }

    /**
     * Returns 0 before attach, when mAudioManager has not been obtained or was cleared.
     */
    public int getStreamVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            return 0;
        }
    }

    private boolean nonNullJudging(View view) {
        return view != null;
    }

    /**
     * Inner class so each gesture reads and changes the controller's fields directly; it is
     * installed on the container by initLayout.
     */
    private class ViewOnTouchListener extends MGSVBaseOnTouchListener {

        public ViewOnTouchListener(Context context) {
            super(context);
        }

        @Override
        public void onClick() {
            // A single tap toggles the controls and reports the new state to the callback; show()
            // may still refuse, e.g. during an ad, while SHOW is reported anyway.
            if (isShowing()) {
                hide();
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
            } else {
                show(); //默认显示5秒钟
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW, null);
            }
        }

        /**
         * Pause and resume by double tap are ignored while locked or during an ad; states other
         * than 3 and 4 do nothing.
         */
        @Override
        public void onDoubleClick() {

            //锁屏时不响应任何事件
            if (mIsLocked) {
                return;
            }

            if (mIxveVik != null) {
                if (mIxveVik.isAdActive()) {
                    return;
                }

                if (mIxveVik.getPlayerState() == 3) {
                    mIxveVik.videoPause();
                    updatePlayButton();
                    if (mVideoAndControllerCallback != null) {
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PAUSE, null);
                    }
                } else if (mIxveVik.getPlayerState() == 4) {
                    mIxveVik.videoStart();
                    updatePlayButton();
                    if (mVideoAndControllerCallback != null) {
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PLAY, null);
                    }
                }
            }
        }

        /**
         * Seeking, volume and brightness gestures all require full screen, no lock, a player and
         * no ad.
         */
        @Override
        public void onXMove(int direction, float distance) {

            if (mIsLocked || !mIsFullScreen) {
                return;
            }

            if (mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }

            mMovingPosition = getCurrentPosition();
            mSeekBarHandler.removeMessages(SHOW_PROGRESS);

            if (mIxveVik != null) {
                // 2：向左快退，3：向右快进
                if (direction == 2) {
                    // The target is rebuilt from the current position on each call, 10 s per whole
                    // 100 units of distance: 250 to the right from 60,000 gives 80,000, then it is
                    // clamped to 0 and, when positive, to the duration.
                    mMovingPosition -= (((int) (distance / 100)) * 10000);
                } else if (direction == 3) {
                    mMovingPosition += (((int) (distance / 100)) * 10000);
                }

                if (mMovingPosition < 0) {
                    mMovingPosition = 0;
                }

                if (nonNullJudging(mCurrentTimeText) && mMovingPosition > 0) {
                    if (mMovingPosition >= getVideoDuration()) {
                        mMovingPosition = getVideoDuration();
                    }
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(mMovingPosition));
                    if (previewImageTime != null) {
                        String timeShow = MGSVViewDisplayUtil.stringForTime(mMovingPosition) +
                                "/" + MGSVViewDisplayUtil.stringForTime(getVideoDuration());
                        previewImageTime.setText(String.valueOf(timeShow));
                        if (previewSeekTime != null) {
                            // curSeek is the signed jump from the player's current position shown
                            // in the preview; a zero jump leaves the preview as it was.
                            int curSeek = mMovingPosition - getCurrentPosition();
                            if (curSeek != 0) {
                                setViewVisibility(previewShowLayout, true);
                                previewSeekTime.setText(MGSVViewDisplayUtil.stringForDistance(curSeek));
                            }
                        }
                    }
                }
            }

        }

        /**
         * Commits the swipe with seekTo for VOD or playLiveSeek for live/replay, then restarts the
         * progress loop after 10 ms; its first tick draws mMovingPosition once before clearing it.
         */
        @Override
        public void onXMoveEnd(int direction, float distance) {

            if (mIsLocked || !mIsFullScreen) {
                return;
            }

            if (mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }

            if (mIxveVik.getDuration() > 0) {
                mIxveVik.seekTo(mMovingPosition);
            } else {
                playLiveSeek(mMovingPosition);
            }

            mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(mMovingPosition));

            setViewVisibility(previewShowLayout, false);
            mSeekBarHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 10);

        }

        /**
         * When the system music stream is at 0, volume swipes are refused, and the mute toast
         * shows once until the stream is above 0 again.
         */
        @Override
        public void onYMove(int direction, float distance) {

            if (mIsLocked || !mIsFullScreen) {
                return;
            }

            if (mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }

            // 0：调节音量，1：调节亮度
            if (direction == 0) {
                if (mAudioManager != null) {
                    if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        if (!mIsSystemVolumeMute) {
                            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.system_volume_mute_tips), false);
                            mIsSystemVolumeMute = true;
                        }
                        return;
                    } else {
                        mIsSystemVolumeMute = false;
                    }
                }

                // distance is used as an absolute level rather than a delta: it goes straight to
                // the player and, times 100, to the overlay, so 0.35 shows 35%.
                mIxveVik.setPlaybackVolume(distance);
                int volumePercent = (int) (distance * 100);
                showVolumeDialog(volumePercent);
                dismissBrightnessDialog();
            } else if (direction == 1) {

                // In small-window mode the brightness is not changed, but the overlay still shows
                // the gesture's level.
                if (!isSmallVideo) {
                    mIxveVik.setBrightness(distance);
                }
                ///设置亮度
                int brightnessPercent = (int) (distance * 100);
                showBrightnessDialog(brightnessPercent);
                dismissVolumeDialog();
            }


        }


        /**
         * Ending a vertical swipe hides only the overlay for that direction; the other was already
         * dismissed during the move.
         */
        @Override
        public void onYMoveEnd(int direction, float distance) {

            if (mIsLocked || !mIsFullScreen) {
                return;
            }

            if (mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }

            if (direction == 0) {
                dismissVolumeDialog();
            } else if (direction == 1) {
                dismissBrightnessDialog();
            }

        }
    }

}
