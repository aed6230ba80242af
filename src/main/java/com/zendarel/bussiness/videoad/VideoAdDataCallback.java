/*
 * Adds download-state, call and download callbacks, one of them carrying touch coordinates, to the
 * ad data event interface it extends.
 */
package com.zendarel.bussiness.videoad;

import android.view.View;

import com.zendarel.MIGUAdDataEvent;

public interface VideoAdDataCallback extends MIGUAdDataEvent {
    boolean isDownLoading();

    void onCalled();

    void onDownload(View view);

    void onDownloaded(int downX, int downY, int upX, int upY, View view);
}
