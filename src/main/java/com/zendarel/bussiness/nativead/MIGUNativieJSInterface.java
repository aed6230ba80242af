/*
 * Bridge object the WebView exposes to page script, forwarding a click in the page to the owning
 * MIGUNativeJSDataRef.
 */
package com.zendarel.bussiness.nativead;

import android.webkit.JavascriptInterface;

/**
 * 接口调用类
 */

public class MIGUNativieJSInterface {
    private MIGUNativeJSDataRef mMiguJSDataRef;

    public MIGUNativieJSInterface(MIGUNativeJSDataRef miguJSDataRef) {
        this.mMiguJSDataRef = miguJSDataRef;
    }

    /**
     * The annotation is what makes this method callable from JavaScript; the page call carries no
     * touch positions, so every coordinate is sent as -999.
     */
    @JavascriptInterface
    public void onClicked() {
        // JS 返回模式固定参数
        int downX = -999;
        int downY = -999;
        int upX = -999;
        int upY = -999;
        if (mMiguJSDataRef != null)
            mMiguJSDataRef.onClicked(downX, downY, upX, upY, mMiguJSDataRef.getWebView());
    }
}
