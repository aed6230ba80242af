/*
 * Hosts a small player. initVideoView loads the native library once per process, creates a normal
 * or VR player inside the container view and hangs a controller layer on top of it. setVideoPath
 * either shows a non-Wi-Fi alert and stores the path, or stops any current playback, applies the
 * config and fit scale mode and loads the path; the alert's OK button runs that same load.
 * mPlayerListener updates the wrapped player's state and the visibility of the container and
 * controls, and passes the callbacks, except onDotSeekComplete, on to the user's listener. Until
 * initVideoView has created the player, the query methods return 0 and the playback methods do
 * nothing.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVRVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseFrameLayout;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGTimedText;
import com.ixvevik.player.view.MGVideoView;

import java.util.Map;

/**
 * Small inline player. It wraps a MGSVBaseIxveVik, passes every player callback to the user's
 * listener, and asks for confirmation before loading on a non-Wi-Fi network.
 */
public class MGSVSmallVideoWidget extends MGSVBaseFrameLayout implements View.OnClickListener, IMGSVVideoAndControllerCallback {

    /**
     * Static, so the library setup in initVideoView is shared by every widget in the process and
     * retried only until initLibrary returns true.
     */
    private static boolean playerVeryfied = false;
    /**
     * Last path given to setVideoPath, kept so the alert's OK button can load it later.
     */
    private String mPath;


    public RelativeLayout mBigFreeAlert;
    public LinearLayout mBigFreeAlertBtn;
    private MGSVSmallVideoControllerView mSmallVideoControllerView;

    private MGSVBaseIxveVik mVideoView;
    private FrameLayout mVideoViewLayout;
    private FrameLayout mControllerLayout;

    private IMGSVUserAndSDKCallback mUserAndSDKCallback;
    /**
     * Listener supplied in initVideoView; it may be null, so each forward checks it.
     */
    private MGSVBasePlayerListener mUserPlayerListener;

    private MGPlayerConfig mConfig;


    //播放器的回调（关键）
    private MGSVBasePlayerListener mPlayerListener = new MGSVBasePlayerListener() {
        @Override
        public void prepared(IMGPlayer player) {

            if (mVideoView != null) {
                mVideoView.setPlayerState(2);
            }

            if (mUserPlayerListener != null) {
                mUserPlayerListener.prepared(player);
            }

            // Reaching prepared makes the container visible again after stopPlayback has hidden
            // it.
            if (mVideoViewLayout != null) {
                mVideoViewLayout.setVisibility(VISIBLE);
            }


        }

        @Override
        public void completion(IMGPlayer player, int what) {

            // Only a completion with what equal to 0 changes the player state; every completion is
            // still forwarded.
            if (what == 0) {
                if (mVideoView != null) {
                    mVideoView.setPlayerState(6);
                }
            }

            if (mUserPlayerListener != null) {
                mUserPlayerListener.completion(player, what);
            }

        }

        @Override
        public void preCompletion(IMGPlayer player) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.preCompletion(player);
            }
        }

        // Not forwarded to the user's listener.
        @Override
        public void onDotSeekComplete(IMGPlayer player) {

        }

        @Override
        public void bufferingUpdate(IMGPlayer player, int percent) {


            if (mUserPlayerListener != null) {
                mUserPlayerListener.bufferingUpdate(player, percent);
            }


        }

        @Override
        public void playPercent(IMGPlayer player, int percent) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.playPercent(player, percent);
            }


        }

        @Override
        public void seekComplete(IMGPlayer player) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.seekComplete(player);
            }
        }

        @Override
        public void videoSizeChanged(IMGPlayer player, int width, int height, int SARNum, int SARDen) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.videoSizeChanged(player, width, height, SARNum, SARDen);
            }

        }

        @Override
        public boolean error(IMGPlayer player, int what, int extra) {


            if (mVideoView != null) {
                mVideoView.setPlayerState(-1);

            }

            // The user's return value is not used; this method returns false whatever it says, as
            // do info, playDataCallback and bitrateChangeReq.
            if (mUserPlayerListener != null) {
                mUserPlayerListener.error(player, what, extra);
            }

            return false;
        }

        @Override
        public boolean info(IMGPlayer player, int what, int extra) {

            if (mUserPlayerListener != null) {
                mUserPlayerListener.info(player, what, extra);
            }


            // The user is told first; then code 3 reveals the controls, and code 702 restarts
            // playback and refreshes the play button, but only while the player state is 4.
            switch (what) {
                case 3:
                    if (mControllerLayout != null) {
                        mControllerLayout.setVisibility(VISIBLE);
                    }
                    break;
                case 702:
                    if (mVideoView != null && mVideoView.getPlayerState() == 4) {
                        mVideoView.videoStart();
                        mSmallVideoControllerView.updatePlayButton();
                    }
                    break;
            }

            return false;
        }

        @Override
        public boolean playDataCallback(IMGPlayer player, int dataType, int v1, byte[] bytes) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.playDataCallback(player, dataType, v1, bytes);
            }
            return false;
        }

        @Override
        public boolean bitrateChangeReq(IMGPlayer player, int oldBitrate, int newBitrate) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.bitrateChangeReq(player, oldBitrate, newBitrate);
            }
            return false;
        }

        @Override
        public void audioRenderDataCallback(IMGPlayer player, byte[] bytes) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.audioRenderDataCallback(player, bytes);
            }
        }

        @Override
        public void timedText(IMGPlayer player, MGTimedText mgTimedText) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.timedText(player, mgTimedText);
            }
        }

        @Override
        public void aIInfo(IMGPlayer player, int what, String s1) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.aIInfo(player, what, s1);
            }

        }


    };


    public MGSVSmallVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor prepares the views and config, but no player exists until
        // initVideoView is called.
        initPlayingView();
    }


    public MGSVSmallVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayingView();
    }


    public MGSVSmallVideoWidget(Context context) {
        super(context);
        initPlayingView();
    }

    private void initPlayingView() {

        MGSVLogUtil.logSwitcher();
        mVideoViewLayout = (FrameLayout) getView(R.id.small_fl_player_container);
        // The controller layer is created here but only attached to the container in
        // initVideoView.
        mControllerLayout = new FrameLayout(getContext());
        mBigFreeAlert = (RelativeLayout) getView(R.id.small_play_free_alert); //4g 提示控件

        mBigFreeAlertBtn = (LinearLayout) getView(R.id.small_tv_icon_ok, this); //4g 提示继续播放按钮


        MGSVPlayerInfo.onlineConfig(mAppContext, false);
        // The config is built once per widget and reapplied on every load in setVideoPath and
        // onClick.
        mConfig = MGSVPlayerInfo.initPlayingVideoConfig();//初始化播放器


    }

    /**
     * @param mVideoTpe        播放视频的类型
     * @param config_key       IxveVik 的秘钥
     * @param player_version   IxveVik 的版本号
     * @param userListener     用户自定义的监听
     * @param userAndSDKClient 解析与播放器之间的监听
     */
    public void initVideoView(MGSVBaseIxveVik.VideoType mVideoTpe, String config_key, String player_version, MGSVBasePlayerListener userListener, IMGSVUserAndSDKCallback userAndSDKClient) {

        // These static values are overwritten on every call, for all widgets.
        MGSVPlayerResource.CONFIG_KEY = config_key;
        MGSVPlayerResource.CONFIG_VERSION = player_version;//更改player_version版本号
        if (!playerVeryfied) {
            Log.d("MGSV_VERIFIED", "begin_MGSVSmallVideoWidget");
            // initSDK is called on each attempt while the library is not yet verified.
            playerVeryfied = MGMediaFactory.initLibrary(config_key, mAppContext);
            MGMediaFactory.initSDK(mAppContext);
        }

        mUserPlayerListener = userListener; //设置用户自己的mgPlayerListener
        mUserAndSDKCallback = userAndSDKClient;


        // The player is chosen by type; both kinds are given the same container view.
        if (mVideoTpe == MGSVBaseIxveVik.VideoType.NORMAL)
            mVideoView = new MGSVVideoPlayer(mBaseContext, mVideoViewLayout);
        else if (mVideoTpe == MGSVBaseIxveVik.VideoType.VR)
            mVideoView = new MGSVVRVideoPlayer(mBaseContext, mVideoViewLayout);


        // The controller gets this widget as its callback target and mControllerLayout as its
        // root.
        mSmallVideoControllerView = new MGSVSmallVideoControllerView(mBaseContext, this, mControllerLayout);


        //注册mgPlayerListener
        mVideoView.registerListener(mPlayerListener);


        if (mSmallVideoControllerView != null) {
            // Controller clicks come back to OnVideoAndControllerClickListener.
            mSmallVideoControllerView.registerSmallVideoViewClickEvents(this);//在控件显示前的初始化中进行

        }

        // Because the controller sits inside the video container, hiding the container in
        // stopPlayback hides the controls too.
        mVideoViewLayout.addView(mControllerLayout);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.mgsv_video_playing_small_view;
    }


    /**
     * 根据网络，显示是否显示提示框
     * @param path 视频地址
     */
    public void setVideoPath(String path) {
        mPath = path;

        // On a non-Wi-Fi network nothing is loaded; the path waits until the alert's OK button is
        // pressed.
        if (show4GAlert()) {
            setViewVisibility(mBigFreeAlert, true);
        } else {
            setViewVisibility(mBigFreeAlert, false);
            if (mVideoView != null) {
                // A player not in state 0 is stopped before the new path is loaded; the same steps
                // appear in onClick and must change together.
                if (mVideoView.getPlayerState() != 0) {
                    mVideoView.videoStopPlayback();
                }

                if (mConfig != null) {
                    mVideoView.configure(mConfig);
                }

                //设置显示模式
                mVideoView.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT);


                if (mPath != null) {
                    mVideoView.setVideoPath(mPath);
                }
            }
        }

    }

    /**
     * 开始播放
     */
    public void start() {
        if (mVideoView != null) {
            mVideoView.videoStart();
            // The screen is kept on only after start; pause and stopPlayback clear it.
            setKeepScreenOn(true);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mVideoView != null) {
            mVideoView.videoPause();
            setKeepScreenOn(false);
        }
    }

    /**
     * 停止播放,需要重新调用 setVideoPath
     */
    public void stopPlayback() {
        if (mVideoView != null) {

            if (mControllerLayout != null) {
                // Both layers are hidden; prepared shows the container again, and code 3 in info
                // shows the controls.
                mControllerLayout.setVisibility(INVISIBLE);
            }

            if (mVideoViewLayout != null) {
                mVideoViewLayout.setVisibility(INVISIBLE);
            }

            mVideoView.videoStopPlayback();
            setKeepScreenOn(false);
        }
    }

    /**
     * 获取视频当前位置
     *
     * @return 视频当前位置
     */
    public int getCurrentPosition() {
        int currentPosition = 0;

        if (mVideoView != null) {
            currentPosition = mVideoView.getCurrentPosition();
        }

        return currentPosition;
    }

    /**
     * 获取视频总时长
     *
     * @return 视频总时长
     */
    public int getDuration() {
        int duration = 0;

        if (mVideoView != null) {
            duration = mVideoView.getDuration();
        }

        return duration;
    }

    /**
     * 跳转到指定时间播放
     * @param msec 指定跳转时间点
     */
    public void seekTo(int msec) {
        if (mVideoView != null) {
            mVideoView.seekTo(msec);
        }
    }

    /**
     * 获取播放器当前状态
     *
     * @return 播放发器状态
     */
    public int getPlayerState() {
        // Without a player this returns 0, the same value setVideoPath treats as nothing to stop.
        int playerState = (mVideoView != null) ? mVideoView.getPlayerState() : 0;
        return playerState;
    }


    @Override
    public void OnVideoAndControllerClickListener(MGSVViewClickEvents clickEvent, Map<String, Object> objectMap) {

        // Only MGSV_FULLSCREEN is acted on, by passing it to the user and SDK callback with no
        // data; the inner switch then falls into default, which does nothing, and every other
        // event is ignored.
        switch (clickEvent) {
            case MGSV_FULLSCREEN:
                switch (clickEvent) {
                    case MGSV_FULLSCREEN:
                        if (mUserAndSDKCallback != null) {
                            mUserAndSDKCallback.onClickEventToUser(clickEvent, null);
                        }

                        break;


                }

            default:

                break;

        }

    }


    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Only the alert's OK button is handled here: it hides the alert and loads the stored path
        // whatever the network.
        if (viewID == R.id.small_tv_icon_ok) {
            setViewVisibility(mBigFreeAlert, false);

            if (mVideoView != null) {
                if (mVideoView.getPlayerState() != 0) {
                    mVideoView.videoStopPlayback();
                }

                if (mConfig != null) {
                    mVideoView.configure(mConfig);
                }

                //设置显示模式
                mVideoView.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT);


                if (mPath != null) {
                    mVideoView.setVideoPath(mPath);
                }
            }
        }

    }


    /**
     * 非WiFi网络时需要提示
     *
     * @return 如果不是WiFi网络则返回true
     */
    private boolean show4GAlert() {
        // Any result other than Wi-Fi from isWifi shows the alert.
        if (!MGSVPlayerNetworkUtil.isWifi(mAppContext)) {
            return true;
        }
        return false;
    }


    private void setViewVisibility(View view, boolean visible) {
        // Null views are skipped; hidden views use GONE, so they take no layout space.
        if (!nonNullJudging(view)) return;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    private boolean nonNullJudging(View view) {
        return view != null;
    }
}
