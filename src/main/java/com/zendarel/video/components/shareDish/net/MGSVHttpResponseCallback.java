package com.zendarel.video.components.shareDish.net;

/**
 * Result of one HTTP request: the body of a 2xx answer, or the failure text.
 */
public interface MGSVHttpResponseCallback {
    void onSuccess(String result);

    void onFail(String result);
}
