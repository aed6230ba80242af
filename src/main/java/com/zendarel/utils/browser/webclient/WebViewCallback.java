/*
 * BrowserActivity implements these callbacks and passes itself to AdWebViewClient, which serves as
 * its WebView's page client.
 */
package com.zendarel.utils.browser.webclient;

import android.webkit.WebView;

/**
 * AdWebViewClient 的页面事件
 */
public interface WebViewCallback {
	void onPageStarted();

	void onPageFinished();

	void onReceivedError(int errorCode, String description);

	/** 用户点击页面中的链接 */
	void onUrlClicked(WebView view, String url);
}
