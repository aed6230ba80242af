package com.zendarel.video.components.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the bridge script into every page that finishes loading, and keeps links in the view.
 */
public class MGSVBridgeWebViewClient extends WebViewClient {
    private final MGSVBridgeWebView mWebView;

    public MGSVBridgeWebViewClient(MGSVBridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mWebView.loadUrl(MGSVBridgeWebView.BRIDGE_JS);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
