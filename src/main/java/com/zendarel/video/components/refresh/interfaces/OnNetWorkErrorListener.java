package com.zendarel.video.components.refresh.interfaces;

/**
 * Called when the user taps the "network error" footer to try the last page again.
 */
public interface OnNetWorkErrorListener {
    void reload();
}
