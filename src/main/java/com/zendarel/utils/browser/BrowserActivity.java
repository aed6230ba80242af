/*
 * Builds its screen in code: a title line above a WebView that fills the rest, loading EXTRA_URL.
 * A touch release marks the AdWebViewClient as clicked, and the client's page events come back
 * through the WebViewCallback methods. Back moves through page history before closing. Closing
 * first opens the follow-up Activity named in EXTRA_CLASS_NAME, and onDestroy releases the
 * WebView.
 */
package com.zendarel.utils.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.utils.IntentUtils;
import com.zendarel.utils.Logger;
import com.zendarel.utils.browser.webclient.AdWebViewClient;
import com.zendarel.utils.browser.webclient.WebViewCallback;

/**
 * SDK 的落地页浏览器：标题栏 + WebView。关闭后若指定了 Activity 类名则打开它。
 */
public class BrowserActivity extends Activity implements WebViewCallback {

	/**
	 * Intent extra keys; BrowserLauncher fills them in, and onCreate and finish read them.
	 */
	public static final String EXTRA_URL = "miguad_url";
	public static final String EXTRA_TITLE = "miguad_title";
	public static final String EXTRA_SUB_TITLE = "miguad_sub_title";
	public static final String EXTRA_USER_AGENT = "miguad_user_agent";
	public static final String EXTRA_CLASS_NAME = "miguad_class_name";
	public static final String EXTRA_BUNDLE = "miguad_bundle";

	private WebView webView;
	private TextView titleView;
	private AdWebViewClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		// A null title leaves the text empty, which onPageFinished later fills from the page's own
		// title.
		titleView.setText(intent.getStringExtra(EXTRA_TITLE));
		titleView.setPadding(24, 24, 24, 24);
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		webView = new WebView(this);
		// Landing pages get JavaScript and DOM storage.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		String ua = intent.getStringExtra(EXTRA_USER_AGENT);
		if (!TextUtils.isEmpty(ua)) {
			// Overrides the WebView's default User-Agent only when one was passed.
			webView.getSettings().setUserAgentString(ua);
		}
		client = new AdWebViewClient(this);
		webView.setWebViewClient(client);
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP marks the client as clicked. Returning false lets the WebView
				// still handle every touch, including scrolling and taps.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					client.setClicked(true);
				}
				return false;
			}
		});
		// A height of 0 with weight 1 makes the WebView take all the space below the title.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		String url = intent.getStringExtra(EXTRA_URL);
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	public WebView getWebView() {
		return webView;
	}

	@Override
	public void onBackPressed() {
		// Page history is used up first; the Activity closes only when there is nothing left to go
		// back to.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// Runs on every close, including back. The follow-up Activity is started within this
		// package before the browser finishes. If it cannot start, for example because it is not
		// declared (ActivityNotFoundException is a RuntimeException), the error is logged and the
		// browser still closes.
		String className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
		if (!TextUtils.isEmpty(className)) {
			Intent next = new Intent();
			next.setClassName(this, className);
			Bundle extras = getIntent().getBundleExtra(EXTRA_BUNDLE);
			if (extras != null) {
				next.putExtras(extras);
			}
			try {
				startActivity(next);
			} catch (RuntimeException e) {
				Logger.warn("Ad_Android_SDK", "cannot open " + className + ": " + e.getMessage());
			}
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			// Set to null after destroy so that later checks against webView skip the released
			// view.
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPageStarted() {
	}

	@Override
	public void onPageFinished() {
		// The page title is used only when no title was supplied in the extras.
		if (webView != null && TextUtils.isEmpty(titleView.getText())) {
			titleView.setText(webView.getTitle());
		}
	}

	@Override
	public void onReceivedError(int errorCode, String description) {
		Logger.warn("Ad_Android_SDK", "landing page error " + errorCode + ": " + description);
	}

	@Override
	public void onUrlClicked(WebView view, String url) {
		// "http" also covers "https", and such links load in the same WebView. Any other scheme,
		// such as tel:, is sent to the system as ACTION_VIEW only if some activity can handle it;
		// otherwise the click is ignored.
		if (url.startsWith("http")) {
			view.loadUrl(url);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (IntentUtils.canResolve(this, intent)) {
			startActivity(intent);
		}
	}
}
