package com.zendarel.video.components.jsbridge;

/**
 * A native handler the page can call by name.
 */
public interface MGSVBridgeHandler {
    void handler(String data, MGSVCallBackFunction function);
}
