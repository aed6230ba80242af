/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): the VR video
 * view. It plays like MGVideoView and keeps the VR display settings (anti-dizziness mode, normal or
 * glasses display); the stand-in renders no panorama.
 */
package com.ixvevik.player.view;

import android.content.Context;

public class MGVRVideoView extends MGVideoView {
    public enum MGVRDisplayMode {
        MGVR_NORMAL,
        MGVR_GLASS
    }

    private boolean mAntiMode = false;
    private MGVRDisplayMode mDisplayMode = MGVRDisplayMode.MGVR_NORMAL;

    public MGVRVideoView(Context context) {
        super(context);
    }

    public void setAntiModeEnable(boolean enable) {
        mAntiMode = enable;
    }

    public boolean isAntiModeEnable() {
        return mAntiMode;
    }

    public void switchDisplayMode(MGVRDisplayMode mode) {
        mDisplayMode = mode;
    }

    public MGVRDisplayMode getDisplayMode() {
        return mDisplayMode;
    }
}
