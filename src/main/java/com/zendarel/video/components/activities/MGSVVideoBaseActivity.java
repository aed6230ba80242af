/*
 * Base activity for video screens that switches between portrait and landscape, driven either by
 * the device sensor or by the player's back and fullscreen buttons. When it attaches to a window
 * outside fullscreen mode, it creates an OrientationEventListener and a ContentObserver on the
 * system auto-rotate setting. The observer enables the listener while auto-rotate is on and
 * disables it while auto-rotate is off. Button presses set mClick, so the listener's next reading
 * in a matching band records the new orientation instead of rotating again. In fullscreen mode no
 * listener is used, and landscape is requested once.
 */
package com.zendarel.video.components.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.util.Map;

public class MGSVVideoBaseActivity extends Activity implements IMGSVUserAndSDKCallback {
    private OrientationEventListener mOrientationListener;
    private RotationObserver mRotationObserver;
    /**
     * These are the orientation state the listener keeps. mIsLand is the orientation it last
     * recorded. mClick marks a rotation requested by a button. mClickLand and mClickPort are set
     * by those buttons and act as guards in the listener.
     */
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    /**
     * These are not written in this class. A locked screen blocks sensor rotation, and
     * mIsFullScreen is read when the window attaches and detaches.
     */
    protected boolean mIsScreenLocked = false;
    protected boolean mIsFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void setViewVisibility(final View v, boolean canShow){
        if(!nonNullJudging(v)){
            return;
        }
        v.setVisibility(canShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Any running animation is cleared first so the new fade replaces it. Visibility switches at
     * once, not at the end of the fade.
     */
    protected void setViewVisibilityWithAni(View v,boolean canShow){
        if(!nonNullJudging(v)){
            return;
        }
        v.clearAnimation();
        Animation pAlphaAnimation = AnimationUtils.loadAnimation(MGSVVideoBaseActivity.this,
                canShow ? R.anim.mgsv_player_fade_in : R.anim.mgsv_player_fade_out);
        v.startAnimation(pAlphaAnimation);
        v.setVisibility(canShow ? View.VISIBLE : View.GONE);

    }

    /**
     * Only ORIENTATION_PORTRAIT counts, so callers treat an undefined orientation as landscape.
     */
    protected boolean isPortrait(){
        Configuration configuration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向
        return ori == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to sensor portrait instead of finishing. mClick tells the
        // listener that the change came from a button.
        if(!isPortrait()){
            mClick = true;
            mClickLand = true;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            MGSVViewDisplayUtil.setSystemUiVisibility(MGSVVideoBaseActivity.this,true);
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // 设置竖屏
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    // After a button press, the first reading in this band only records portrait
                    // and clears mClick, unless mIsLand is set while mClickLand is false. Example:
                    // after tapping fullscreen, the device still reads 10°, so mClick is cleared
                    // and mIsLand stays false. Turning it to 270° with auto-rotate on then
                    // requests landscape and sets mIsLand.
                    if (mClick) {
                        if (mIsLand == true && mClickLand == false) {
                            return;
                        }
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    } else {
                        // Without a button press, the sensor rotates the screen only when the
                        // screen is unlocked and auto-rotate is on.
                        if (mIsLand && !mIsScreenLocked && getRotationStatus(getBaseContext()) == 1) {
                            MGSVVideoBaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }
                    }

                    // 设置横屏
                } else if (((rotation >= 230) && (rotation <= 310))) {
                    // Mirrors the portrait band. A pending button press is cleared and landscape
                    // is recorded, unless mIsLand is false while mClickPort is false.
                    if (mClick) {
                        if (mIsLand == false && mClickPort == false) {
                            return;
                        }
                        mClickLand = true;
                        mClick = false;
                        mIsLand = true;
                    } else {
                        if (!mIsLand && !mIsScreenLocked && getRotationStatus(getBaseContext()) == 1) {
                            MGSVVideoBaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is enabled only if auto-rotate is on right now. The observer turns it on or
        // off when the setting changes later.
        if(!mIsFullScreen) {
            startListener();
            if (getRotationStatus(MGSVVideoBaseActivity.this) == 1) {
                if (mOrientationListener != null) {
                    mOrientationListener.enable();
                }
            }
            mRotationObserver = new RotationObserver(new Handler());
            mRotationObserver.startObserver();
        }else{
            // Fullscreen mode requests fixed landscape, which ignores the sensor.
            int screenOrientation = this.getRequestedOrientation();
            if(screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(!mIsFullScreen) {
            // The listener is disabled and dropped only if auto-rotate is on at detach time. The
            // observer is unregistered whenever one exists.
            if (mOrientationListener != null && getRotationStatus(MGSVVideoBaseActivity.this) == 1) {
                mOrientationListener.disable();
                mOrientationListener = null;
            }
            if (mRotationObserver != null) {
                mRotationObserver.stopObserver();
            }
        }
    }

    private class RotationObserver extends ContentObserver{
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = MGSVVideoBaseActivity.this.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange){
            super.onChange(selfChange);
            // Setting values other than 0 and 1 leave the listener unchanged.
            if (getRotationStatus(MGSVVideoBaseActivity.this.getBaseContext()) == 1) {
                if (mOrientationListener != null) {
                    mOrientationListener.enable();
                }
            } else if (getRotationStatus(MGSVVideoBaseActivity.this.getBaseContext()) == 0) {
                if (mOrientationListener != null) {
                    mOrientationListener.disable();
                }
            }
        }

        public void startObserver(){
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),false,this);
        }

        public void stopObserver(){
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Reads the system auto-rotate setting. A missing setting gives 0, which callers treat as off.
     */
    private int getRotationStatus(Context context) {
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException snfe) {
            snfe.printStackTrace();
        }
        return status;
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents event, Map<String,Object> extra) {
        // Back in landscape requests sensor portrait, as onBackPressed does, but sets mClickPort
        // where onBackPressed sets mClickLand. In portrait it finishes.
        if(event == MGSVViewClickEvents.MGSV_BACK) {
            if (!isPortrait()) {
                mClick = true;
                mClickPort = true;
                MGSVVideoBaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                MGSVViewDisplayUtil.setSystemUiVisibility(MGSVVideoBaseActivity.this,true);
            } else {
                this.finish();
            }
        }else if(event == MGSVViewClickEvents.MGSV_FULLSCREEN){
            // Fullscreen does nothing when the screen is already in landscape.
            if (isPortrait()) {
                mClick = true;
                mClickLand = true;
                MGSVVideoBaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                MGSVViewDisplayUtil.setSystemUiVisibility(MGSVVideoBaseActivity.this,false);
            }
        }else if(event == MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW || event == MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE){
            // In landscape, showing or hiding the bottom controls re-applies the same system UI
            // call that fullscreen makes.
            if(!isPortrait()) {
                MGSVViewDisplayUtil.setSystemUiVisibility(MGSVVideoBaseActivity.this,false);
            }
        }
    }

    protected boolean nonNullJudging(View v){
        return v != null;
    }

}
