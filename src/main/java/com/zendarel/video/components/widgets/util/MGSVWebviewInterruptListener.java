package com.zendarel.video.components.widgets.util;

/**
 * Implemented by a host activity that opens H5 links itself (see MGSVSDK.setInterruptUrl).
 */
public interface MGSVWebviewInterruptListener {
    void onMGSVUrlClick(String url);
}
