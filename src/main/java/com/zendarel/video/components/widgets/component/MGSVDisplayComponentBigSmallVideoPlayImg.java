/*
 * A banner component that shows one video item as a cover image with a play button and swaps it
 * for an embedded player when playback starts. setData takes the first data item, wraps it in a
 * banner bean and passes it to showView. The bean is stored as the play button's tag, so every
 * later step reads the item back from that view. Playback either uses a URL already cached on the
 * bean or first fetches one from the server, and a delayed auto-start may trigger it without a
 * tap. The player listener and the SDK click callback then switch the mute state, logo, overlay
 * text and cover back and forth as the player reports progress.
 */
package com.zendarel.video.components.widgets.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVGetBannerVideoInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.Map;

/**
 * 显示带视频和图片的banner情况，并进行播放
 */
public class MGSVDisplayComponentBigSmallVideoPlayImg extends MGSVBaseLinearLayout implements IMGSVUserAndSDKCallback {

    /**
     * Must be an Activity, because initWidgets casts it to one when it sets up the player.
     */
    private Context mContext;

    public MGSVPlayingWidget playingWidget;
    public RelativeLayout playingWidgetContainer;
    public ImageView bannerPlayBtn;
    public ImageView bannerCoverImage;
    public ImageView bannerVolumeSwitch;
    public TextView bannerDescriptionText;

    /**
     * Source of the autoPlay and mute flags read in showView and prepared; it may be null, which
     * the code treats as "auto-play and stay muted".
     */
    private MGSVGroupItemComponentBean groupItemComponentBean;
    /**
     * The view whose tag holds the bean of the video now playing; startPlay sets it and info reads
     * it to pick the logo.
     */
    private View curPlayingItemView;
    /**
     * Loaded lazily on first use and then reused by showWithAni and hideWithAni.
     */
    private Animation mAnimationTopIn, mAnimationTopOut;
    //是否静音，默认为静音
    private boolean isVolumeMute = true;

    public MGSVDisplayComponentBigSmallVideoPlayImg(Context context, MGSVGroupItemComponentBean bean) {
        super(context);
        initWidgets(context, bean);
    }

    /**
     * 初始化所有延伸组件
     */
    private void initWidgets(Context context, MGSVGroupItemComponentBean groupItemComponentBean) {
        // The layout must be inflated into this view before any findViewById call below, or each
        // lookup returns null.
        this.mContext = context;
        this.groupItemComponentBean = groupItemComponentBean;
        View.inflate(mContext, getResLayoutId(), this);

        playingWidgetContainer = (RelativeLayout) findViewById(R.id.play_banner_widget_container);
        playingWidget = (MGSVPlayingWidget) findViewById(R.id.play_banner_widget);
        bannerCoverImage = (ImageView) findViewById(R.id.play_banner_cover_image);
        bannerPlayBtn = (ImageView) findViewById(R.id.play_banner_btn);
        bannerDescriptionText = (TextView) findViewById(R.id.play_banner_description_text);
        bannerVolumeSwitch = (ImageView) findViewById(R.id.play_banner_volume_switch);
        // The volume switch stays hidden until startPlay shows it, so it only appears while a
        // video is playing.
        bannerVolumeSwitch.setVisibility(GONE);

        // Casts the context to Activity, so building this view from a non-Activity context throws
        // ClassCastException here; this object is also registered as the SDK callback, which
        // routes UI show/hide events to onClickEventToUser.
        playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, this);
        playingWidget.setNeedStartOnWindowFocusChanged(false);
        if (playingWidget.getControllerView() != null) {
            // The controller view may not exist, so every access to it in this class is
            // null-checked first.
            playingWidget.getControllerView().setSmallVideo(true);
        }
        // Starts muted, so the controller, the icon and the isVolumeMute flag agree before any
        // video loads.
        setVolumeMuteAndImage(true);

        playingWidget.setIsNeedShow4GAlert(false);
        playingWidget.resetControllerView(false);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.layout_banner_video_play;
    }

    /**
     * 显示banner视图
     */
    public void setData(MGSVDisplayCompBean mgsvDisplayCompBean) {
        // Only the first element of the data list is used; a null bean, null list or empty list
        // leaves the view showing nothing.
        if (mgsvDisplayCompBean != null && mgsvDisplayCompBean.getData() != null &&
                mgsvDisplayCompBean.getData().size() > 0) {
            MGSVGetBannerVideoInfoBean bannerBean = new MGSVGetBannerVideoInfoBean();
            // The cast assumes the first data element is an MGSVDisplayCompDataBean; any other
            // type throws ClassCastException.
            bannerBean.setMgsvDisplayCompDataBean((MGSVDisplayCompDataBean) mgsvDisplayCompBean.getData().get(0));
            showView(bannerBean);
        }
    }

    /**
     * 显示banner视图
     */
    private void showView(final MGSVGetBannerVideoInfoBean bean) {
        //视频封面
        MGSVGlideTools.setImageWithGlideWithDefault(mContext, bean.getMgsvDisplayCompDataBean().getPics().getImage(false, false), bannerCoverImage, false);
        //标题

        playingWidget.setVideoTitle(bean.getMgsvDisplayCompDataBean().getName());

        //点击播放
        bannerPlayBtn.setVisibility(VISIBLE);
        // The bean travels on the button's tag, so getBannerVideoInfo can read it from whichever
        // view it receives; it also caches the fetched URL there for later taps.
        bannerPlayBtn.setTag(bean);
        bannerPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getBannerVideoInfo(view);
            }
        });
        //声音按钮
        bannerVolumeSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换静音和非静音
                if (!isVolumeMute) {
                    // Each tap flips the state, for example muted to unmuted;
                    // setVolumeMuteAndImage updates the icon, the controller and the flag
                    // together.
                    setVolumeMuteAndImage(true);
                    MGLog.i("BannerVideo", "setOnClickListener: 非静音到静音 isVolumeMute " + isVolumeMute);
                } else {
                    setVolumeMuteAndImage(false);
                    MGLog.i("BannerVideo", "setOnClickListener: 静音到非静音 isVolumeMute " + isVolumeMute);
                }
            }
        });

        // Auto-play runs when there is no group bean, when autoPlay is empty, or when it is "1".
        // For example, autoPlay "0" skips it, and the video then only starts when the play button
        // is tapped.
        if (groupItemComponentBean == null || TextUtils.isEmpty(groupItemComponentBean.getAutoPlay()) || "1".equals(groupItemComponentBean.getAutoPlay())) {
            // Waits 1000 ms and reuses the same path as a tap by passing the play button, whose
            // tag carries the bean.
            bannerPlayBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBannerVideoInfo(bannerPlayBtn);
                }
            }, 1000);
        }
    }

    /**
     * 设置静音和标记，并显示对应图标
     */
    private void setVolumeMuteAndImage(boolean isMute) {
        // Keeps three things in step: the icon, the player controller's mute setting and
        // isVolumeMute. When the player or controller is null, only the icon and the flag change.
        if (isMute) {
            if (bannerVolumeSwitch != null) {
                bannerVolumeSwitch.setImageResource(R.drawable.close_ad_volume);
            }
            MGLog.i("BannerVideo", "setVolumeMuteAndImage: 静音 是否进入调节音量 " + (playingWidget != null && playingWidget.getControllerView() != null));
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setVolumeMute(true);
            }
            isVolumeMute = true;
        } else {
            if (bannerVolumeSwitch != null) {
                bannerVolumeSwitch.setImageResource(R.drawable.add_ad_volume);
            }
            MGLog.i("BannerVideo", "setVolumeMuteAndImage: 非静音 是否进入调节音量 " + (playingWidget != null && playingWidget.getControllerView() != null));
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setVolumeMute(false);
            }
            isVolumeMute = false;
        }
    }

    /**
     * 停止播放器，并重新应用当前的静音状态
     */
    public void releasePlayer() {
        if (playingWidget != null) {
            playingWidget.stopPlayback();
        }

        // Reapplies the stored flag after stopping, so the controller and icon match isVolumeMute
        // again.
        if (isVolumeMute) {
            setVolumeMuteAndImage(true);
        } else {
            setVolumeMuteAndImage(false);
        }
        MGLog.i("BannerVideo", "releasePlayer: isVolumeMute " + isVolumeMute);
    }

    /**
     * 暂停播放器，并重新应用当前的静音状态
     */
    public void pausePlayBanner() {
        if (playingWidget != null) {
            playingWidget.pause();
        }
        // Reapplies the stored mute state after pausing, the same way releasePlayer does.
        if (isVolumeMute) {
            setVolumeMuteAndImage(true);
        } else {
            setVolumeMuteAndImage(false);
        }
        MGLog.i("BannerVideo", "pausePlayBanner: isVolumeMute " + isVolumeMute);
    }

    /**
     * 恢复播放器，并重新应用当前的静音状态
     */
    public void resumePlayBanner() {
        if (playingWidget != null) {
            if (playingWidget.getControllerView() != null) {
                // Small-video mode is set again before start, as it also is in initWidgets and
                // prepared.
                playingWidget.getControllerView().setSmallVideo(true);
            }
            playingWidget.start();
        }
        if (isVolumeMute) {
            setVolumeMuteAndImage(true);
        } else {
            setVolumeMuteAndImage(false);
        }
        MGLog.i("BannerVideo", "resumePlayBanner: isVolumeMute " + isVolumeMute);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MGLog.i("BannerVideo", "onAttachedToWindow: isVolumeMute " + isVolumeMute + " this:" + this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MGLog.i("BannerVideo", "onDetachedFromWindow: isVolumeMute " + isVolumeMute + " this:" + this);
    }

    /**
     * Player callbacks; each one drives the cover, button and switch visibility, the mute state or
     * the logo of this banner.
     */
    private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {
        @Override
        public void prepared(MGSVPlayingWidget playingWidget) {
            if (MGSVDisplayComponentBigSmallVideoPlayImg.this.playingWidget != null &&
                    MGSVDisplayComponentBigSmallVideoPlayImg.this.playingWidget.getControllerView() != null) {
                MGSVDisplayComponentBigSmallVideoPlayImg.this.playingWidget.getControllerView().setSmallVideo(true);
                MGLog.i("BannerVideo", "prepared: isVolumeMute " + "true");
                // Sound is turned on only when the group bean exists, mute is non-empty and mute
                // is not "1". For example, "0" unmutes, while a missing bean, an empty value or
                // "1" keeps it muted. This overrides the forced mute set in startPlay.
                if (groupItemComponentBean != null && !TextUtils.isEmpty(groupItemComponentBean.getMute()) && !"1".equals(groupItemComponentBean.getMute())) {
                    setVolumeMuteAndImage(false);
                } else {
                    setVolumeMuteAndImage(true);
                }
            }
            // Runs even when the controller view is null, so listeners still learn the video is
            // prepared.
            if (bannerInterface != null) {
                bannerInterface.onPreparedPlay(playingWidget);
            }
        }

        @Override
        public void completion(MGSVPlayingWidget playingWidget, int olds) {
            // Only when olds is 0 does the view stop the player and return to its cover state with
            // the play button; other values leave the view as it is.
            if (olds == 0) {
                MGSVDisplayComponentBigSmallVideoPlayImg.this.playingWidget.stopPlayback();
                MGSVDisplayComponentBigSmallVideoPlayImg.this.bannerPlayBtn.setVisibility(VISIBLE);
                MGSVDisplayComponentBigSmallVideoPlayImg.this.bannerCoverImage.setVisibility(VISIBLE);
                MGSVDisplayComponentBigSmallVideoPlayImg.this.bannerVolumeSwitch.setVisibility(GONE);
                MGLog.i("BannerVideo", "completion: ");
            }
        }

        @Override
        public boolean error(MGSVPlayingWidget playingWidget, int what, int extra) {
            // Shows a toast, then restores the cover and play button so the user can retry; the
            // method returns false.
            MGSVViewDisplayUtil.ToastTips(mAppContext, "播放出错", false, true);
            MGSVDisplayComponentBigSmallVideoPlayImg.this.bannerPlayBtn.setVisibility(VISIBLE);
            MGSVDisplayComponentBigSmallVideoPlayImg.this.bannerCoverImage.setVisibility(VISIBLE);
            MGSVDisplayComponentBigSmallVideoPlayImg.this.bannerVolumeSwitch.setVisibility(GONE);
            MGLog.i("BannerVideo", "error: ");
            return false;
        }

        @Override
        public boolean info(MGSVPlayingWidget playingWidget, int what, int extra) {
            // 3: 视频开始渲染
            if (what == 3) {
                if (curPlayingItemView != null) {
                    // The tag is the bean that startPlay recorded through curPlayingItemView; its
                    // play-URL data decides whether a logo is configured for the rate type or
                    // removed.
                    MGSVGetBannerVideoInfoBean bean = (MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag();
                    if (bean != null && bean.getMgsvPlayUrlBean() != null) {
                        if (bean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                            playingWidget.configLogo(bean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                        } else {
                            playingWidget.configLogoRemove();
                        }
                    }
                }
            }
            return false;
        }
    };

    public interface BannerInterface {
        void onPreparedPlay(MGSVPlayingWidget playingWidget);
    }

    /**
     * Optional listener; it is null until setBannerInterface is called, and prepared checks for
     * that.
     */
    private BannerInterface bannerInterface;

    public void setBannerInterface(BannerInterface bannerInterface) {
        this.bannerInterface = bannerInterface;
    }


    /**
     * 请求视频播放信息，开始播放
     */
    private void getBannerVideoInfo(final View view) {

        try {
            // Throws ClassCastException if the tag is not a banner bean; the catch below logs
            // that, and any other exception, and then returns.
            final MGSVGetBannerVideoInfoBean bannerBean = (MGSVGetBannerVideoInfoBean) view.getTag();
            if (bannerBean != null) {
                // A URL already cached on the bean skips the network request, so later taps on the
                // same item start at once.
                if (bannerBean.getUrl() != null) {
                    MGLog.i("BannerVideo", "playFeedDataItem: bannerBean.getUrl() " + (bannerBean.getUrl() != null));
                    startPlay(view, bannerBean);
                } else {
                    // Asks the server for play info using the item's pID; the result handlers may
                    // run off the UI thread, so both of them post their work to playingWidget.
                    MGSVServer.getMGSVServer(mAppContext).getVideoInfo(bannerBean.getMgsvDisplayCompDataBean().getpID(), false, false, false, 2, new MGSVNetHandler() {
                        @Override
                        public void onSuccess(String resultString) {
                            // The string is parsed in the handler and the result is used inside
                            // the posted runnable. If parsing yields null, nothing plays and no
                            // message is shown.
                            final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools
                                    .parseMGSVPlayUrlBean(resultString);
                            playingWidget.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMGSVPlayUrlBean != null) {
                                        bannerBean.setMgsvPlayUrlBean(mMGSVPlayUrlBean);
                                        // Stores both the parsed bean and its URL on the tagged
                                        // bean; info later reads the parsed bean for the logo, and
                                        // getBannerVideoInfo reads the URL to skip refetching.
                                        bannerBean.setUrl(mMGSVPlayUrlBean.getUrlInfo_url());
                                        startPlay(view, bannerBean);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String resultString) {
                            playingWidget.post(new Runnable() {
                                @Override
                                public void run() {
                                    MGLog.i("BannerVideo", "playFeedDataItem: onFail 获取播放地址失败");
                                    MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            MGLog.d("MGSVWidgetsList", "e:" + e);
        }
    }

    /**
     * Records the view first, because info looks up the current bean through curPlayingItemView
     * once rendering begins.
     */
    private void startPlay(View view, MGSVGetBannerVideoInfoBean bean) {
        curPlayingItemView = view;
        playingWidget.setVisibility(VISIBLE);
        bannerVolumeSwitch.setVisibility(VISIBLE);
        bannerPlayBtn.setVisibility(GONE);
        // The player is made visible and the cover is hidden around setting the path, so the video
        // replaces the cover image.
        playingWidget.setVideoPath(bean.getUrl());
        bannerCoverImage.setVisibility(GONE);
        bannerDescriptionText.setText(bean.getMgsvDisplayCompDataBean().getName());

        // Every new playback starts muted; prepared may then unmute it according to the group
        // bean's mute value.
        setVolumeMuteAndImage(true);
        MGLog.i("BannerVideo", "startPlay: isVolumeMute " + isVolumeMute);
        playingWidget.resetControllerView(false);
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents event_id, Map<String, Object> param) {
        // The SDK's bottom-UI show and hide events also move the description text, but only while
        // the player state is 3 or 4; in any other state the text is left alone.
        switch (event_id) {
            case MGSV_BOTTOM_UI_HIDE:
                if (playingWidget.getPlayerState() == 3
                        || playingWidget.getPlayerState() == 4)
                    hideWithAni(bannerDescriptionText);
                break;
            case MGSV_BOTTOM_UI_SHOW:
                if (playingWidget.getPlayerState() == 3
                        || playingWidget.getPlayerState() == 4)
                    showWithAni(bannerDescriptionText);
                break;
            default:
                break;
        }
    }

    private void showWithAni(View view) {
        if (view != null) {
            // Acts only on a change of visibility, so repeated show events do not restart the
            // animation.
            if (view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
                view.clearAnimation();
                if (mAnimationTopIn == null)
                    mAnimationTopIn = AnimationUtils.loadAnimation(mContext, com.zendarel.video.mgsv_palyer_sdk.R.anim.mgsv_top_in);
                view.startAnimation(mAnimationTopIn);
            }
        }
    }

    private void hideWithAni(View view) {
        if (view != null) {
            // Hides the view only if it is visible, making repeated hide events do nothing; the
            // view is set to GONE before the top-out animation starts.
            if (view.getVisibility() == VISIBLE) {
                view.setVisibility(GONE);
                view.clearAnimation();
                if (mAnimationTopOut == null)
                    mAnimationTopOut = AnimationUtils.loadAnimation(mContext, com.zendarel.video.mgsv_palyer_sdk.R.anim.mgsv_top_out);
                view.startAnimation(mAnimationTopOut);
            }
        }

    }

    @Override
    public void onClick(View v) {
    }
}
