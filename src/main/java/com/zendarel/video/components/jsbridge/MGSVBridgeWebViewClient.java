/*
 * Injects the JS bridge after each page load and routes link clicks. An http or https link whose
 * host differs from the current page's host goes to another app through ACTION_VIEW; every other
 * link is loaded in this view.
 */
package com.zendarel.video.components.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the bridge script into every page that finishes loading, and keeps same-site links in the view.
 */
public class MGSVBridgeWebViewClient extends WebViewClient {
    private final MGSVBridgeWebView mWebView;

    public MGSVBridgeWebViewClient(MGSVBridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs on every finished load, including reloads; BRIDGE_JS returns early if the
        // bridge object already exists.
        mWebView.loadUrl(MGSVBridgeWebView.BRIDGE_JS);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String current = view.getUrl();
        if (current != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && target.getHost() != null && !target.getHost().equalsIgnoreCase(Uri.parse(current).getHost())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app can open the link
            }
            // Returns true even when no app could open the link, so the view does not load it.
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
