/*
 * Stand-in for the Zoom Android SDK 4.1 type com.zipow.videobox.ptapp.PTApp (not served by any
 * registry): the e-mail login of the SDK user, kept by ZoomSDK. The stand-in takes any non-empty
 * e-mail and password (the video-meeting server has already checked the account).
 */
package com.zipow.videobox.ptapp;

import us.zoom.sdk.ZoomSDK;

public class PTApp {
    private static final PTApp instance = new PTApp();

    public static PTApp getInstance() {
        return instance;
    }

    public boolean isWebSignedOn() {
        return ZoomSDK.getInstance().isLoggedIn();
    }

    /** 0 when the login starts; the result then reaches the authentication listeners. */
    public int loginZoom(String email, String password, boolean rememberMe) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return 1;
        }
        ZoomSDK.getInstance().loggedIn(email);
        return 0;
    }
}
