/*
 * Process-wide holder of the host's share listener. share forwards its four arguments to that
 * listener and reports whether one was set.
 */
package com.zendarel.video.components.share;

/**
 * Holds the host's share handler; share is a no-op (false) while none is set.
 */
public class MGSVShareTools {
    private static final MGSVShareTools sInstance = new MGSVShareTools();
    private MGSVShareListener mShareListener;

    public static MGSVShareTools getInstance() {
        return sInstance;
    }

    public void setShareInterface(MGSVShareListener listener) {
        mShareListener = listener;
    }

    public MGSVShareListener getShareInterface() {
        return mShareListener;
    }

    public boolean share(String title, String description, String url, String imageUrl) {
        if (mShareListener == null) {
            return false;
        }
        mShareListener.onShare(title, description, url, imageUrl);
        return true;
    }
}
