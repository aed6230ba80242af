/*
 * Inline player controls bound to one widget. The constructor taking the widget binds the play and
 * fullscreen buttons, fills the given container with this view and sets the play icon from the
 * widget's state. Play taps go straight to the widget, and fullscreen taps go to the registered
 * callback as an event with no data.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVConstUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;

/**
 * Controls of the inline small player: play/pause and fullscreen, put into the player's controller
 * container.
 */
public class MGSVSmallVideoControllerView extends MGSVBaseRelativeLayout {
    private MGSVSmallVideoWidget mWidget;
    private IMGSVVideoAndControllerCallback mCallback;
    private ImageView mPlayButton;

    public MGSVSmallVideoControllerView(Context context) {
        // Leaves the widget unset, so play taps and icon updates have no effect.
        super(context);
    }

    public MGSVSmallVideoControllerView(Context context, MGSVSmallVideoWidget widget, FrameLayout controllerContainer) {
        super(context);
        mWidget = widget;
        mPlayButton = (ImageView) bindView(R.id.small_iv_play, this);
        bindView(R.id.small_iv_fullscreen, this);
        // Added to fill the container, so the controls cover the whole player area.
        controllerContainer.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        updatePlayButton();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_small_video_controller;
    }

    public void registerSmallVideoViewClickEvents(IMGSVVideoAndControllerCallback callback) {
        mCallback = callback;
    }

    private boolean isPlaying() {
        // Any state other than playing counts as not playing, including when there is no widget.
        return mWidget != null && mWidget.getPlayerState() == MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PLAYING;
    }

    /** Shows pause while playing, play otherwise. */
    public void updatePlayButton() {
        if (mPlayButton != null) {
            mPlayButton.setImageResource(isPlaying() ? R.drawable.video_pause : R.drawable.video_play);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.small_iv_play && mWidget != null) {
            if (isPlaying()) {
                mWidget.pause();
            } else {
                mWidget.start();
            }
            // The icon follows the widget's state as read right after the call. updatePlayButton
            // is public, so it can be refreshed again when the state changes elsewhere.
            updatePlayButton();
        } else if (v.getId() == R.id.small_iv_fullscreen && mCallback != null) {
            // Ignored when no callback has been registered.
            mCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_FULLSCREEN, null);
        }
    }
}
