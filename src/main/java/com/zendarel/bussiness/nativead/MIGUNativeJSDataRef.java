/*
 * Native ad data whose content is markup and script run inside a WebView. setWebView must be
 * called first: it builds the WebView, enables JavaScript, registers a MIGUNativieJSInterface
 * under the name MIGUSDKJS and loads the inherited js_code, so clicks in the page come back
 * through that bridge into this object. removWebView tears the WebView down again, and getJSCode
 * hands out js_code only when isReturnJSCode passes.
 */
package com.zendarel.bussiness.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendarel.ad.AdSettings;
import com.zendarel.utils.Logger;

import org.json.JSONObject;

/**
 * Suppresses the deprecation warning raised by the onReceivedError override below.
 */
@SuppressWarnings("deprecation")
public class MIGUNativeJSDataRef extends NativeImgData implements Parcelable {
    /**
     * Null until setWebView runs, and null again after removWebView.
     */
    private WebView mWebView;

    public String getMime() {
        return mime;
    }

    public MIGUNativeJSDataRef(JSONObject nativeObject, Context context, AdSettings adSetting, String idJson) {
        super(nativeObject, context, adSetting, idJson);
    }

    public MIGUNativeJSDataRef(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<MIGUNativeJSDataRef> CREATOR = new Creator<MIGUNativeJSDataRef>() {
        @Override
        public MIGUNativeJSDataRef createFromParcel(final Parcel in) {
            return new MIGUNativeJSDataRef(in);
        }

        @Override
        public MIGUNativeJSDataRef[] newArray(int size) {
            return new MIGUNativeJSDataRef[size];
        }
    };

    @SuppressLint("JavascriptInterface")
    public void setWebView(Context mContext) {
        this.mWebView = new WebView(mContext);
        // The client only logs page events; it does not take over navigation.
        mWebView.setWebViewClient(mWebViewClient);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // The bridge holds this object, so a click in the page reaches its onClicked together with
        // the WebView.
        MIGUNativieJSInterface miguInterface = new MIGUNativieJSInterface(this);
        // 点击数据读取
        mWebView.addJavascriptInterface(miguInterface, "MIGUSDKJS");

        // A null base URL loads the markup as about:blank; the bridge is added before this call so
        // it already exists when the page script first runs.
        mWebView.loadDataWithBaseURL(null, js_code, "text/html", "utf-8", null);
    }

    public WebView getWebView() {
        return mWebView;
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            Logger.info("Ad_Android_SDK", "MIGUBrowser shouldOverrideUrlLoading:" + url);
            // Returning false lets the WebView load the URL itself rather than handing it to
            // another app.
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.debug("Ad_Android_SDK", "MIGUBrowser onLoadResource：" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.info("Ad_Android_SDK", "MIGUBrowser onPageStarted:" + url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.info("Ad_Android_SDK", "MIGUBrowser onPageFinished:" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error("Ad_Android_SDK", "Web Error:" + errorCode + "," + description + "," + failingUrl);
        }

    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    /**
     * Expects setWebView to have run; it stops loading, disables JavaScript and destroys the
     * WebView, after which getWebView returns null.
     */
    @SuppressWarnings("unused")
    public void removWebView() {
        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearCache(false);
        mWebView.clearHistory();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    public boolean isReturnJSCode() {
        // Example: an issetyx of "2" gives true; null, "1" or any other value gives false.
        if (issetyx == null)
            return false;
        if (issetyx.equals("2"))
            return true;
        return false;
    }

    public String getJSCode() {
        // Callers get the literal "Disable" instead of the code whenever isReturnJSCode is false.
        if (isReturnJSCode())
            return this.js_code;
        else
            return "Disable";
    }
}
