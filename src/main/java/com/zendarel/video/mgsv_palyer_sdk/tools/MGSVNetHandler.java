package com.zendarel.video.mgsv_palyer_sdk.tools;

/**
 * Result of an SDK server request: the raw response text, or the failure text.
 */
public interface MGSVNetHandler {
    void onSuccess(String result);

    void onFail(String errorInfo);
}
