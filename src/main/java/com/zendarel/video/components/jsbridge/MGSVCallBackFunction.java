package com.zendarel.video.components.jsbridge;

/**
 * Answers a JS call: the data is passed to the page's callback.
 */
public interface MGSVCallBackFunction {
    void onCallBack(String data);
}
