/*
 * Opens a landing page in either a named external browser or the SDK's own BrowserActivity. The
 * dial variant tries the dialer first and falls back to the page. start adds NEW_TASK when the
 * context is not an Activity.
 */
package com.zendarel.utils.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendarel.MIGUAdKeys;
import com.zendarel.ad.AdSettings;
import com.zendarel.utils.IntentUtils;
import com.zendarel.utils.Logger;

/**
 * 打开落地页：广告位参数 browser_type 指定外部浏览器（包名）且已安装时用它打开，否则用 SDK 的 BrowserActivity。
 */
public class BrowserLauncher {

	/**
	 * @param adUnitId   广告位ID，可为 null
	 * @param url        落地页
	 * @param settings   广告位参数，可为 null
	 * @param userAgent  浏览器 User-Agent，可为 null
	 * @param className  关闭浏览器后要打开的 Activity 类名，可为 null
	 * @param extras     打开该 Activity 时带的参数，可为 null
	 * @param title      标题
	 * @param subTitle   副标题
	 */
	public static void open(Context context, String adUnitId, String url, AdSettings settings, String userAgent,
			String className, Bundle extras, String title, String subTitle) {
		// A null context or an empty url does nothing.
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		String browser = settings != null ? settings.get(MIGUAdKeys.BROSWER_TYEP) : null;
		// Any browser_type value other than the default constant is treated as a package name.
		if (!TextUtils.isEmpty(browser) && !MIGUAdKeys.BROWSER_DEFAULT.equals(browser)) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			view.setPackage(browser);
			// setPackage limits resolution to that app, so canResolve is false when it is not
			// installed or cannot view the url, and the code falls through to the SDK browser.
			if (IntentUtils.canResolve(context, view)) {
				start(context, view);
				return;
			}
			Logger.warn("Ad_Android_SDK", "browser " + browser + " not installed, using the SDK browser");
		}
		// Every extra is put even when null; BrowserActivity treats a null extra as absent.
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra(BrowserActivity.EXTRA_URL, url);
		intent.putExtra(BrowserActivity.EXTRA_TITLE, title);
		intent.putExtra(BrowserActivity.EXTRA_SUB_TITLE, subTitle);
		intent.putExtra(BrowserActivity.EXTRA_USER_AGENT, userAgent);
		intent.putExtra(BrowserActivity.EXTRA_CLASS_NAME, className);
		intent.putExtra(BrowserActivity.EXTRA_BUNDLE, extras);
		start(context, intent);
	}

	/**
	 * 有号码时打开拨号界面，否则同 open
	 */
	public static void openWithDialNumber(Context context, String adUnitId, String url, AdSettings settings,
			String userAgent, String className, Bundle extras, String title, String subTitle, String dialNumber) {
		if (!TextUtils.isEmpty(dialNumber)) {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			// If no dialer exists, the ActivityNotFoundException falls through to opening the url.
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber));
			try {
				start(context, dial);
				return;
			} catch (ActivityNotFoundException e) {
				Logger.warn("Ad_Android_SDK", "no dialer available, opening the url instead");
			}
		}
		open(context, adUnitId, url, settings, userAgent, className, extras, title, subTitle);
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Starting an Activity from a non-Activity context requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
