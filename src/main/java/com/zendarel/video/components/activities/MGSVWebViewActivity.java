/*
 * Shows a web page named by the "web_H5" intent extra in a bridge-enabled WebView that is built in
 * code and added to a layout container. onCreate checks the URL and fills in the platform
 * placeholder, then initWebView sets up the WebView, installs the chrome and view clients,
 * registers the "CallNative" bridge handler and loads the page. Page titles update the header
 * text, and the back key steps back through web history before it leaves the screen. onDestroy
 * detaches and destroys the WebView, then clears a static WebView callback field by reflection.
 */
package com.zendarel.video.components.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.jsbridge.MGSVBridgeHandler;
import com.zendarel.video.components.jsbridge.MGSVBridgeWebView;
import com.zendarel.video.components.jsbridge.MGSVBridgeWebViewClient;
import com.zendarel.video.components.jsbridge.MGSVCallBackFunction;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;

/**
 * WebView跳转页面
 */
public class MGSVWebViewActivity extends MGSVVideoBaseActivity implements View.OnClickListener {
    private static String TAG = "MGSVWebViewActivity";
    // 声明 一个 MGSVBridgeWebView 对象【JS调用原生使用到】
    private MGSVBridgeWebView mWebView;
    /**
     * Set in initWebView and written by the chrome client's onReceivedTitle, which checks it with
     * nonNullJudging before use.
     */
    private TextView mTitle;
    private TextView mCloseButton;
    private ImageView mBackImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgsv_web_view);
        Intent intent = getIntent();
        // MGSVRouterUtils puts the URL into this extra. If it is missing or empty, the method
        // shows a toast, finishes and returns, so initWebView never runs and mWebView stays null,
        // a case onDestroy already handles.
        String mUrl = intent.getStringExtra("web_H5");
        if (TextUtils.isEmpty(mUrl)) {
            MGSVViewDisplayUtil.ToastTips(getApplicationContext(), getResources().getString(R.string.skip_path_error), false);
            finish();
            return;
        }
        // The braced token is checked first so that the braces go too: "p={PLATFORM}" becomes
        // "p=android", while the bare replace would give "p={android}". String.replace changes
        // every occurrence, not just the first.
        if (mUrl.contains("{PLATFORM}")) {
            mUrl = mUrl.replace("{PLATFORM}", "android");
        } else if (mUrl.contains("PLATFORM")) {
            mUrl = mUrl.replace("PLATFORM", "android");
        }
        MGLog.e("mgsv_dev", "mUrl=" + mUrl);

        initWebView(mUrl);
    }

    /**
     * 加载网页初始化
     *
     * @param mUrl 要加载的地址
     */
    private void initWebView(String mUrl) {
        // The WebView is made with the activity context and added to web_view_layout at full size.
        // onDestroy later removes it from that same parent before destroying it.
        mWebView = new MGSVBridgeWebView(this);
        mTitle = findViewById(R.id.titleTxt);
        mCloseButton = findViewById(R.id.closeTxt);
        mBackImage = findViewById(R.id.backImg);
        mCloseButton.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        LinearLayout mWebViewLayout = findViewById(R.id.web_view_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebViewLayout.addView(mWebView, params);
        // WebView timers are shared by the whole process, so this undoes any earlier pauseTimers
        // call that would otherwise leave this page's JavaScript and layout frozen.
        mWebView.resumeTimers();
        // 是否允许JavaScript执行
        mWebView.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the bridge handler registered in initJS to be reached from the
        // page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content modes exist only from API 21. Compatibility mode lets an HTTPS page
            // load some HTTP subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Every load goes to the network, and no cached copy is used.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //允许缩放
        mWebView.getSettings().setSupportZoom(true);
        // Pinch zoom works through the built-in controller, but setDisplayZoomControls(false)
        // hides the on-screen zoom buttons.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        // 设置WebView自适应屏幕大小
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // With a wide viewport and overview mode, the page's viewport meta tag is honoured and the
        // content is zoomed out to fit the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // 设置Webview调用H5 JS function弹窗
        mWebView.setWebChromeClient(webChromeClient);
        // 设置不需要跳转到浏览器，而是在本WebView内打开
        mWebView.setWebViewClient(new MGSVBridgeWebViewClient(mWebView) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load of any page with a certificate error, and
                // the user is not asked whether to proceed.
                handler.cancel(); // 证书有误时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String mUrl) {
                try {
                    // The bridge client receives the UTF-8-decoded URL, so "%7B" arrives as "{".
                    // If decoding throws, the original string is passed on unchanged.
                    mUrl = URLDecoder.decode(mUrl, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                MGSVLogUtil.e("mgsv_dev", "shouldOverrideUrlLoad "
                        + "url =" + mUrl);
                return super.shouldOverrideUrlLoading(view, mUrl);
            }
        });
        // 注册调用JS对象
        initJS();
        // initJS runs before loadUrl so that "CallNative" is registered before any script on the
        // page can call it.
        mWebView.loadUrl(mUrl);

    }

    /**
     * 注册供JS调用的原生方法
     */
    private void initJS() {
        // Only messages that contain "JUMP_DETAIL_PAGE" are routed, and everything else is just
        // logged. The callback function is never invoked. The raw message goes to the
        // three-argument doAction as the action JSON with an empty video type, so that overload's
        // debounce applies. If this activity implements MGSVWebviewInterruptListener, it is also
        // picked up as the listener.
        mWebView.registerHandler("CallNative", new MGSVBridgeHandler() {

            @Override
            public void handler(String s, MGSVCallBackFunction function) {
                MGSVLogUtil.e("mgsv_dev", "registerHandler "
                        + "handler s=" + s);
                // 原生点击监听事件，跳转到详情
                if (!TextUtils.isEmpty(s) && s.contains("JUMP_DETAIL_PAGE")) {
                    MGSVRouterUtils.doAction(MGSVWebViewActivity.this, s, "");
                }
            }
        });
    }


    // 网页js弹窗
    private WebChromeClient webChromeClient = new WebChromeClient() {
        // A native dialog shows the alert text with a button that has no listener, and it can't be
        // dismissed by cancel. result.confirm() runs at once, so the page's alert() returns while
        // the dialog is still showing. Returning true tells WebView the alert was handled.
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();// 没有绑定按钮事件，直接confirm
            return true;
        }

        // Confirm and prompt dialogs keep the default WebChromeClient behaviour.
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        // Each title the page reports replaces the header text, so the header follows in-page
        // navigation.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            MGSVLogUtil.i(TAG, "Website title:" + title);
            if (nonNullJudging(mTitle)) {
                mTitle.setText(title);
            }
        }
    };

    /**
     * 返回键时优先在网页内后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes one page back and consumes the key. Other keys, or back with no
        // history, go to the default handling, which for back finishes the activity. canGoBack is
        // logged for every key.
        if (nonNullJudging(mWebView)) {
            MGSVLogUtil.i(TAG, "是否有上一个页面:" + mWebView.canGoBack());
            if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy() so the layout no longer holds
        // it. Nulling the field makes the checks in onKeyDown and onReceivedTitle skip it
        // afterwards.
        if (mWebView != null) {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        releaseAllWebViewCallback();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both header controls finish the activity outright. Unlike the back key, the back image
        // does not step through web history.
        if (id == R.id.closeTxt) {
            finish();
        } else if (id == R.id.backImg) {
            finish();
        }
    }


    /**
     * Sets a static sConfigCallback field to null by reflection. Below API 16, the field is found
     * by walking from WebView's mWebViewCore type to its mBrowserFrame type. From API 16, it is
     * looked up directly on android.webkit.BrowserFrame. A missing class or field, or denied
     * access, is caught and ignored, so on WebView builds without them the method does nothing.
     */
    public void releaseAllWebViewCallback() {
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);

            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {

            }
        } else {
            try {
                Class<?> sConfigCallback = Class.forName("android.webkit.BrowserFrame");
                Field field = sConfigCallback.getDeclaredField("sConfigCallback");
                if (field == null) {
                    return;
                }
                field.setAccessible(true);
                field.set(null, null);

            } catch (NoSuchFieldException e) {

            } catch (ClassNotFoundException e) {

            } catch (IllegalAccessException e) {
            }
        }

    }
}
