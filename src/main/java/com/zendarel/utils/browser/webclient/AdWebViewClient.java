/*
 * Tracks whether a page load has truly finished or was superseded by a redirect, and forwards page
 * start, page finish, load errors and user-clicked navigations to a WebViewCallback. Callers arm
 * the one-shot clicked flag through setClicked; the next navigation is then handed to the callback
 * instead of being loaded. Navigations that are not clicks are loaded in the same WebView, and any
 * that arrive before the current page finished set pendingRedirect. A pending redirect makes the
 * next onPageFinished silent, so the callback hears about a finish only when no redirect is
 * outstanding.
 */
package com.zendarel.utils.browser.webclient;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendarel.utils.Logger;

public class AdWebViewClient extends WebViewClient {

    /**
     * Receives page lifecycle, error and click events; it must be non-null because every callback
     * path calls it without a check.
     */
    private WebViewCallback installManager;

    protected boolean pageFinished = false;
    /**
     * Set when a navigation is intercepted before the current page finished; the next
     * onPageFinished is then not reported and clears it.
     */
    protected boolean pendingRedirect = false;	//页面被重定向
    /**
     * One-shot: consumed by the next shouldOverrideUrlLoading, and also cleared whenever a new
     * page starts.
     */
    protected boolean clicked = false;

    public AdWebViewClient(WebViewCallback installManager) {
        this.installManager = installManager;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.info("Ad_Android_SDK", "onPageFinished ---------" + pendingRedirect);
        // A finish that arrives while a redirect is pending leaves pageFinished false, so the
        // redirected-away page is never reported as done.
        if (! pendingRedirect)
           pageFinished = true;

        // Example: page A redirects to B before finishing, so A's finish only clears
        // pendingRedirect, and B's finish later reports to the callback.
        if (pageFinished && ! pendingRedirect) {
            installManager.onPageFinished();
        } else
            pendingRedirect = false;

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Logger.info("Ad_Android_SDK", "onPageStarted--" + clicked + pageFinished);
        // A new load resets all three flags, so a click armed for an earlier page cannot leak into
        // this one.
        setClicked(false);
        pageFinished = false;
        pendingRedirect = false;
        installManager.onPageStarted();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        installManager.onReceivedError(errorCode, description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      String url) {
        Logger.verbose("Ad_Android_SDK", "shouldInterceptRequest url=" + url + ";threadInfo" + Thread.currentThread());
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        Logger.info("Ad_Android_SDK", "shouldOverrideUrlLoading--" + clicked + pageFinished);

        // Returning true stops the WebView from navigating; the callback decides what to do with
        // the clicked URL.
        if (clicked) {
            setClicked(false);
            installManager.onUrlClicked(view, url);
            return true;
        }

        // Leaving a page before it finished counts as a redirect, so its late onPageFinished is
        // ignored.
        if (! pageFinished)
            pendingRedirect = true;
        pageFinished = false;

        if (!clicked) {
            // The URL is loaded explicitly and true is returned, which cancels the WebView's own
            // handling of the same navigation.
            view.loadUrl(url);
            Logger.debug("Ad_Android_SDK", "shouldOverrideUrlLoading click=false");
        }
        return true;
    }

}
