/*
 * Builds the player's "more" settings panel, with seek bars for volume, brightness and sharpness,
 * buttons for playback speed, display style, scale mode and 3D, and several placeholder entries.
 * The constructors inflate the layout and wire the views. bindIxveVik then attaches the player and
 * controller, reads each current setting back from the player, reapplies it and highlights the
 * matching control. User input goes through one shared seek bar listener and through onClick to
 * the player, and volume and brightness are also kept as 0..1 fractions in shared preferences
 * under "VOLUME" and "BRIGHTNESS". Several controls are synced only in landscape, and in portrait
 * 3D mode is forced off.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.ixvevik.player.MGEnum.MGEnumCollection;
import com.ixvevik.player.view.MGVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多界面
 */
public class MGSVMorePopView extends MGSVBaseLinearLayout implements View.OnClickListener {
    /**
     * MAX_VOLUME and MAX_BRIGHTNESS are both the seek bar maximum and the divisor that turns
     * progress into the stored 0..1 fraction; the player calls in onProgressChanged divide by a
     * literal 100, so the two agree only while these stay 100.
     */
    private static final int MAX_VOLUME = 100;
    private static final int MAX_BRIGHTNESS = 100;
    /**
     * Sharpness is handed to the player as the raw progress 0 to 100, with no scaling.
     */
    private static final int MAX_SHARPEN = 100;

    private Context mContext;

    /**
     * Null until bindIxveVik runs; while it is null, most methods here skip the player call or
     * return early.
     */
    private MGSVBaseIxveVik mIxveVik;//播放器
    /**
     * Used only to read the system stream volume; when it is null the mute check is skipped and
     * the volume slider always drives the player.
     */
    private MGSVVideoControllerView mVideoControllerView;
    //基础按钮
    private LinearLayout mDownloadButton, mCollectionLayout;
    //倍速布局
    private List<TextView> mSpeedButtonList;
    /**
     * The four speed buttons, in the same order as the 1.0, 1.25, 1.5 and 2.0 values put into
     * mSpeedList.
     */
    private TextView mSpeed1, mSpeed1_25, mSpeed1_5, mSpeed2;
    //清晰度模式
    private TextView mVideoDefault, mVideoBright, mVideoSoft;
    //图像质量TextView
    private TextView mSharpenValue, mCloseTimer;
    private TextView mScaleModeText;
    private ImageView mScaleModeImage;
    //定时关闭播放
    private List<TextView> mTimeButtonList;
    private TextView mTimeNormal, mTime15, mTime20, mTime60;
    // storage
    private List<Float> mSpeedList;
    private List<String> mTimeList;
    //其它
    private LinearLayout mMoreBaseView;

    private ImageView mAutoSkipSwitcher, mCloseSwitcher;
    private SeekBar mVolumeSeekBar;
    private SeekBar mLightSeekBar;
    private SeekBar mSharpenSeekBar;
    /**
     * When true, setSmallVideo and setSeekBar do not restore stored volume and brightness.
     */
    private boolean isSmallVideo = false;//不是小屏播放
    private LinearLayout mTimeListLayout;
    private LinearLayout mScaleLayout;
    /**
     * Latch that lets the mute toast appear once while the system stream stays at 0; it is cleared
     * by the first volume change seen with the stream above zero.
     */
    private boolean mIsSystemVolumeMute = false;
    private ImageView m3DSwitcher;
    private ImageView mSharpenImage;
    private RelativeLayout m3DSwitchLayout;

    /**
     * One listener serves all three seek bars and tells them apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is never checked, so calls to setProgress from the restore and update
            // methods land here too and write the value back and reapply it; before a player is
            // bound the whole body is skipped, so nothing is saved or applied.
            if (mIxveVik != null) {
                if (seekBar.getId() == R.id.sb_volume) {// 调节音量
                    // With the system stream at 0 the slider moves without touching player or
                    // storage; for example, dragging to 60 toasts once, sets the latch, and later
                    // callbacks stay silent.
                    if (mVideoControllerView != null && mVideoControllerView.getStreamVolume() == 0) {
                        if (!mIsSystemVolumeMute) {
                            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.system_volume_mute_tips), false);
                            mIsSystemVolumeMute = true;
                        }
                    } else {
                        mIsSystemVolumeMute = false;
                        // Example: progress 75 stores the string "0.75" and sets player volume to
                        // 0.75.
                        wightValueToDataBase(seekBar.getId(), ((float) seekBar.getProgress()) / MAX_VOLUME);
                        mIxveVik.setPlaybackVolume((float) progress / 100);
                    }
                } else if (seekBar.getId() == R.id.sb_light) {// 调节亮度
                    wightValueToDataBase(seekBar.getId(), ((float) seekBar.getProgress()) / MAX_BRIGHTNESS);
                    mIxveVik.setBrightness((float) progress / 100);
                } else if (seekBar.getId() == R.id.video_sharpen_seek_bar) {//图像质量
                    // wightValueToDataBase has branches only for the volume and brightness ids, so
                    // for this id nothing is written.
                    wightValueToDataBase(seekBar.getId(), ((float) seekBar.getProgress()));
                    mIxveVik.setSharpnessLevel(progress);
                    if (mSharpenImage != null) {
                        // Only the two endpoints get their own icons; for example progress 40
                        // shows the middle icon, the label "40" and sharpness level 40.
                        if (progress == 0) {
                            mSharpenImage.setImageResource(R.drawable.ic_sharpen_left);
                        } else if (progress == 100) {
                            mSharpenImage.setImageResource(R.drawable.ic_sharpen_right);
                        } else {
                            mSharpenImage.setImageResource(R.drawable.ic_sharpen_middle);
                        }
                    }
                    if (mSharpenValue != null) {
                        mSharpenValue.setText(progress + "");
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Saves the final position even when no player is bound, because this callback does
            // not check mIxveVik.
            if (seekBar != null) {
                if (seekBar.getId() == R.id.sb_volume) {
                    wightValueToDataBase(seekBar.getId(), ((float) seekBar.getProgress()) / MAX_VOLUME);
                } else if (seekBar.getId() == R.id.sb_light) {
                    wightValueToDataBase(seekBar.getId(), ((float) seekBar.getProgress()) / MAX_BRIGHTNESS);
                } else if (seekBar.getId() == R.id.video_sharpen_seek_bar) {
                    wightValueToDataBase(seekBar.getId(), ((float) seekBar.getProgress()));
                }
            }
        }
    };

    /**
     * All three constructors lead to initMorePopView, so every view field is bound right after
     * construction whichever inflation path is used.
     */
    public MGSVMorePopView(Context context) {
        super(context);
        initMorePopView(context);
    }

    public MGSVMorePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMorePopView(context);
    }

    public MGSVMorePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMorePopView(context);
    }

    /**
     * The fields must be assigned first, because every update call below reads mIxveVik. Each
     * update reads the player's current setting, pushes it back to the player, and redraws the
     * matching control.
     */
    public void bindIxveVik(MGSVBaseIxveVik MGSVIxveVik, MGSVVideoControllerView videoControllerView) {
        this.mIxveVik = MGSVIxveVik;
        this.mVideoControllerView = videoControllerView;
        setSeekBar();
        // Each update reapplies the player's own value, so binding changes none of speed, style,
        // sharpness or scale, and changes 3D only where portrait forces it off.
        updatePlaybackSpeed();
        updateVideoStyle();
        updateSharpenLevel();
        updateVideoScale();
        updateVideo3DMode();
    }

    @Override
    protected int getResLayoutId() {
        // Inflated into this view by initMorePopView.
        return R.layout.mgsv_video_more_pop_view;
    }

    private void initParameter(Context context) {
        // mContext is later used for the color lookups in the speed and style methods.
        mContext = context;
        mSpeedButtonList = new ArrayList<>();
        mTimeButtonList = new ArrayList<TextView>();
        mSpeedList = new ArrayList<>();
        mTimeList = new ArrayList<String>();
    }

    private void initMorePopView(Context context) {
        // Must run before any bindView so the ids resolve among this view's children, and
        // initParameter must run before the list blocks below fill the lists it creates.
        View.inflate(context, getResLayoutId(), this);
        initParameter(context);

        mDownloadButton = (LinearLayout) bindView(R.id.ll_download, this);
        mCollectionLayout = (LinearLayout) bindView(R.id.ll_collect, this);
        bindView(R.id.ll_danmaku, this);
        bindView(R.id.ll_scale_mode, this);

        mMoreBaseView = (LinearLayout) bindView(R.id.more_base_view);

        mSpeed1 = (TextView) bindView(R.id.tv_speed_1x, this);
        mSpeed1_25 = (TextView) bindView(R.id.tv_speed_1_25x, this);
        mSpeed1_5 = (TextView) bindView(R.id.tv_speed_1_5x, this);
        mSpeed2 = (TextView) bindView(R.id.tv_speed_2x, this);

        mTimeNormal = (TextView) bindView(R.id.tv_time_normal, this);
        mTime15 = (TextView) bindView(R.id.tv_time_15, this);
        mTime20 = (TextView) bindView(R.id.tv_time_20, this);
        mTime60 = (TextView) bindView(R.id.tv_time_60, this);
        mCloseTimer = (TextView) bindView(R.id.tv_timer);
        mScaleModeText = (TextView) bindView(R.id.tv_scale_mode);
        mScaleModeImage = (ImageView) bindView(R.id.tv_scale_btn);


        mTimeListLayout = (LinearLayout) bindView(R.id.ll_time_list);

        mAutoSkipSwitcher = (ImageView) bindView(R.id.iv_skip_switcher, this);
        mCloseSwitcher = (ImageView) bindView(R.id.iv_close_switcher, this);
        m3DSwitcher = (ImageView) bindView(R.id.video_3D_switcher, this);
        m3DSwitchLayout = (RelativeLayout) bindView(R.id.video_3D_switcher_layout);

        mVolumeSeekBar = (SeekBar) bindView(R.id.sb_volume);
        mLightSeekBar = (SeekBar) bindView(R.id.sb_light);
        mSharpenSeekBar = (SeekBar) bindView(R.id.video_sharpen_seek_bar);
        mSharpenValue = (TextView) bindView(R.id.video_sharpen_value);

        mVideoDefault = (TextView) bindView(R.id.video_default, this);
        mVideoBright = (TextView) bindView(R.id.video_gorgeous, this);
        mVideoSoft = (TextView) bindView(R.id.video_soft, this);

        mSharpenImage = (ImageView) bindView(R.id.video_sharpen_txt, this);

        if (mSpeedButtonList != null) {
            mSpeedButtonList.clear();
            mSpeedButtonList.add(mSpeed1);
            mSpeedButtonList.add(mSpeed1_25);
            mSpeedButtonList.add(mSpeed1_5);
            mSpeedButtonList.add(mSpeed2);
        }

        if (mSpeedList != null) {
            mSpeedList.clear();
            mSpeedList.add(1.0f);
            mSpeedList.add(1.25f);
            mSpeedList.add(1.5f);
            mSpeedList.add(2.0f);
        }

        // Guarded by the time row layout rather than the list, so the buttons are listed only when
        // that row exists in the inflated layout.
        if (mTimeListLayout != null) {
            mTimeButtonList.clear();
            mTimeButtonList.add(mTimeNormal);
            mTimeButtonList.add(mTime15);
            mTimeButtonList.add(mTime20);
            mTimeButtonList.add(mTime60);
        }

        //图像质量
        if (mSharpenSeekBar != null) {
            // A maximum of 100 makes progress equal to the sharpness level passed to the player.
            mSharpenSeekBar.setMax(MAX_SHARPEN);
            mSharpenSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        }

        // Both bars are wired together; if either id is absent from the layout, neither bar gets
        // its maximum or the listener.
        if (mVolumeSeekBar != null && mLightSeekBar != null) {
            mVolumeSeekBar.setMax(MAX_VOLUME);
            mLightSeekBar.setMax(MAX_BRIGHTNESS);
            mVolumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            mLightSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        }
    }

    /**
     * Passing false restores stored volume and brightness at once; passing true only records the
     * flag and undoes nothing already applied.
     */
    public void setSmallVideo(boolean isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
        if (!isSmallVideo) {
            readVolumeFromData();
            readBrightFromData();
        }
    }

    /**
     * Restores saved volume and brightness unless in small mode. bindIxveVik calls this after
     * the player is set.
     */
    public void setSeekBar() {
        if (!isSmallVideo) {
            readVolumeFromData();
            readBrightFromData();
        }
    }

    /**
     * 设置选择的播放倍速
     */
    private void setPlaySpeed(int resId) {
        // Without a bound player nothing changes, not even the highlight; the button whose id
        // matches turns highlighted, all others white.
        if (mSpeedButtonList != null && mIxveVik != null) {
            for (TextView speedButton : mSpeedButtonList) {
                if (speedButton.getId() == resId) {
                    speedButton.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    // Fallback rate if the id matches none of the four branches; for example
                    // tv_speed_1_5x gives 1.5f.
                    float index = 1.0f;
                    if (resId == R.id.tv_speed_1x) {
                        index = 1.0f;
                    } else if (resId == R.id.tv_speed_1_25x) {
                        index = 1.25f;
                    } else if (resId == R.id.tv_speed_1_5x) {
                        index = 1.5f;
                    } else if (resId == R.id.tv_speed_2x) {
                        index = 2.0f;
                    }
                    mIxveVik.setPlaybackRate(index);
                } else {
                    speedButton.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                }
            }
        }
    }

    /**
     * 更新倍速
     */
    private void updatePlaybackSpeed() {
        if (mIxveVik != null) {
            // Exact float comparison works here because 1.0, 1.25, 1.5 and 2.0 are exactly
            // representable; any other rate, such as 0.75, leaves all four buttons white.
            float playbackRate = mIxveVik.getPlaybackRate();
            if (mSpeedList != null) {

                for (TextView speedButton : mSpeedButtonList) {
                    if (playbackRate == 1.0f && speedButton.getId() == R.id.tv_speed_1x) {
                        speedButton.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    } else if (playbackRate == 1.25f && speedButton.getId() == R.id.tv_speed_1_25x) {
                        speedButton.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    } else if (playbackRate == 1.5f && speedButton.getId() == R.id.tv_speed_1_5x) {
                        speedButton.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    } else if (playbackRate == 2.0f && speedButton.getId() == R.id.tv_speed_2x) {
                        speedButton.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    } else {
                        speedButton.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                    }
                }

                // The rate is reapplied unchanged after the buttons are recolored.
                mIxveVik.setPlaybackRate(playbackRate);
            }
        }
    }

    /**
     * 设置选择清晰度
     */
    private void setVideoStyle(int styleButton) {
        // An id outside the three style buttons leaves colors and player style untouched; the
        // three style views are dereferenced without null checks.
        if (mIxveVik != null) {
            if (styleButton == R.id.video_default) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault);
            } else if (styleButton == R.id.video_gorgeous) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleGorgeous);
            } else if (styleButton == R.id.video_soft) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleSoft);
            }
        }
    }

    /**
     * 更新清晰度
     */
    private void updateVideoStyle() {
        if (mIxveVik != null) {
            // A style other than the three handled ones leaves all colors as they were and is not
            // pushed back.
            MGEnumCollection.EMGViewDisplayStyle styleMode = mIxveVik.getViewDisplayStyle();

            if (styleMode == MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault);
            } else if (styleMode == MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleGorgeous) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleGorgeous);
            } else if (styleMode == MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleSoft) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleSoft);
            }
        }
    }

    /**
     * 更新图像质量设置
     */
    private void updateSharpenLevel() {
        if (mIxveVik != null) {
            int sharpenLevel = mIxveVik.getSharpnessLevel();
            // The level is reapplied even in portrait; only the bar and label updates are limited
            // to landscape.
            mIxveVik.setSharpnessLevel(sharpenLevel);
            if (mSharpenSeekBar != null && mSharpenValue != null) {
                if (!isPortrait()) {
                    // If the value differs from the current progress, setProgress fires the shared
                    // listener, which sets the level again and picks the sharpen icon.
                    mSharpenSeekBar.setProgress(sharpenLevel);
                    mSharpenValue.setText(sharpenLevel + "");
                }
            }
        }
    }

    /**
     * 设置视频显示模式
     */
    private void setVideoScale() {
        // Each click advances the cycle fill, fit, 16:9, 4:3 and back to fill; the label and icon
        // show the new mode, matching the mapping in updateVideoScale. Example: current fit shows
        // scale_16_9 and sets fit 16:9.
        if (mIxveVik != null) {

            MGVideoView.MGScaleMode scaleMode = mIxveVik.getScaleMode();
            if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_ASPECT_FILL) {
                if (null != mScaleModeText) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_fit));
                }
                if (null != mScaleModeImage) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_normal);
                }
                mIxveVik.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT);
            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT) {
                if (null != mScaleModeText) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_16_9));
                }
                if (null != mScaleModeImage) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_16_9);
                }
                mIxveVik.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_16_9);
            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_16_9) {
                if (null != mScaleModeText) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_4_3));
                }
                if (null != mScaleModeImage) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_4_3);
                }
                mIxveVik.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_4_3);
            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_4_3) {
                if (null != mScaleModeText) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_fill));
                }
                if (null != mScaleModeImage) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_full);
                }
                mIxveVik.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_ASPECT_FILL);
            }
        }
    }

    /**
     * 更新视频显示比例
     */
    private void updateVideoScale() {
        if (mIxveVik != null) {
            MGVideoView.MGScaleMode scaleMode = mIxveVik.getScaleMode();
            // The mode is reapplied before drawing; a mode outside the four handled ones leaves
            // label and icon unchanged.
            mIxveVik.setScaleMode(scaleMode);

            if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_ASPECT_FILL) {
                if (null != mScaleModeText) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_fill));
                }
                if (null != mScaleModeImage) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_full);
                }
            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT) {
                if (null != mScaleModeText) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_fit));
                }
                if (null != mScaleModeImage) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_normal);
                }
            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_16_9) {
                if (null != mScaleModeText) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_16_9));
                }
                if (null != mScaleModeImage) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_16_9);
                }
            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_4_3) {
                if (null != mScaleModeText) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_4_3));
                }
                if (null != mScaleModeImage) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_4_3);
                }
            }
        }
    }

    /**
     * 更新3D模式
     */
    private void updateVideo3DMode() {
        if (mIxveVik != null) {
            // Nothing happens when the switch view is missing; in portrait the player is forced
            // off but the switch's selected state is left as is, so a later landscape update reads
            // false from the player.
            boolean is3DMode = mIxveVik.getSwitchTo3DMode();
            if (m3DSwitcher != null) {
                if (!isPortrait()) {
                    mIxveVik.switchTo3DMode(is3DMode);
                    m3DSwitcher.setSelected(is3DMode);
                } else {
                    mIxveVik.switchTo3DMode(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Download, collect, danmaku and the auto-skip switch only show a placeholder toast.
        int id = v.getId();
        if (id == R.id.ll_download) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "预研中，敬请期待......", false, true);
        } else if (id == R.id.ll_collect) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "预研中，敬请期待......", false, true);
        } else if (id == R.id.ll_danmaku) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "预研中，敬请期待......", false, true);
        } else if (id == R.id.ll_scale_mode) {
            setVideoScale();
        } else if (id == R.id.tv_speed_1x || id == R.id.tv_speed_1_25x
                || id == R.id.tv_speed_1_5x || id == R.id.tv_speed_2x) {
            setPlaySpeed(id);
        } else if (id == R.id.iv_close_switcher) {
            // Only the switch's own selected state flips; no other effect follows from it here.
            v.setSelected(!v.isSelected());
        } else if (id == R.id.tv_time_normal || id == R.id.tv_time_15
                || id == R.id.tv_time_20 || id == R.id.tv_time_60) {
            // 定时按钮暂无操作
        } else if (id == R.id.iv_skip_switcher) {
            v.setSelected(!v.isSelected());
            MGSVViewDisplayUtil.ToastTips(mAppContext, "预研中，敬请期待......", false, true);
        } else if (id == R.id.video_default || id == R.id.video_gorgeous || id == R.id.video_soft) {
            setVideoStyle(id);
        } else if (id == R.id.video_3D_switcher) {
            // The view state flips even with no player bound; the player is told only when one is
            // bound.
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            if (mIxveVik != null) {
                mIxveVik.switchTo3DMode(selected);
            }
        }
    }

    private void readVolumeFromData() {
        // Reads the string that wightValueToDataBase wrote; empty or missing falls back to 0.5,
        // and a non-numeric value makes Float.parseFloat throw NumberFormatException, which is not
        // caught here.
        String text = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
        float mVolume = 0.5f;
        if (TextUtils.isEmpty(text)) {
            mVolume = 0.5f;
        } else {
            mVolume = Float.parseFloat(text);
        }

        if (mIxveVik != null && mVolumeSeekBar != null) {
            // The player is set only when the volume bar also exists.
            mIxveVik.setPlaybackVolume((float) mVolume);
        }
        if (mVolumeSeekBar != null) {
            if (!isPortrait()) {
                // Example: "0.75" becomes progress 75, with the int cast truncating toward zero;
                // in portrait the bar is untouched but the player still gets the value.
                mVolumeSeekBar.setProgress((int) (mVolume * 100));
            }
        }
    }

    private void readBrightFromData() {
        // Same flow as readVolumeFromData, with the same 0.5 default and the same parse rule,
        // applied to brightness.
        String text = MGSVSharedPreferUtil.read(mAppContext, "BRIGHTNESS");
        float mBrightness = 0.5f;
        if (TextUtils.isEmpty(text)) {
            mBrightness = 0.5f;
        } else {
            mBrightness = Float.parseFloat(text);
        }
        if (mIxveVik != null && mLightSeekBar != null) {
            mIxveVik.setBrightness((float) mBrightness);
        }
        if (mLightSeekBar != null) {
            if (!isPortrait()) {
                mLightSeekBar.setProgress((int) (mBrightness * 100));
            }
        }
    }

    /**
     * Stores the float with "" + value, so 0.5f becomes "0.5"; any id other than volume or
     * brightness writes nothing.
     */
    private void wightValueToDataBase(int resourceId, float value) {
        if (resourceId == R.id.sb_volume) {
            MGSVSharedPreferUtil.write(mAppContext, "VOLUME", "" + value);
        } else if (resourceId == R.id.sb_light) {
            MGSVSharedPreferUtil.write(mAppContext, "BRIGHTNESS", "" + value);
        }
    }

    private boolean isPortrait() {
        // Landscape and undefined orientation both count as not portrait, so those cases take the
        // landscape paths above.
        Configuration configuration = getResources().getConfiguration();
        int orientation = configuration.orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * GONE also removes the row from layout; the player's 3D state is not changed.
     */
    public void hide3DSwitch() {
        if (m3DSwitchLayout != null) {
            m3DSwitchLayout.setVisibility(GONE);
        }
    }
}
