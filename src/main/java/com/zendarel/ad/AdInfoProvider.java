/*
 * Collects device and app facts for ad requests. init keeps the application context in a static
 * field and registers activity tracking when that context changes. getBaseParams reads the field,
 * so the device-specific keys appear only after init. setUserAgent computes the user agent and
 * caches it in SharedPreferences, and getUserAgent returns an empty string until then. The other
 * helpers read package meta-data, connectivity and display metrics from the context they are
 * given.
 */
package com.zendarel.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.zendarel.MIGUVersion;
import com.zendarel.utils.ActivityProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备与应用信息：请求公共参数、appid（meta-data "MIGU_APPID"）、网络类型、屏幕尺寸、User-Agent。
 */
public class AdInfoProvider {

	private static final String PREFS = "miguad_info";
	private static Context appContext;

	public static synchronized void init(Context context) {
		// Registers only when the application context changes, so repeated calls from activities
		// of the same app register once. An Activity argument still updates the current activity
		// on every call.
		if (appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			if (appContext instanceof Application) {
				ActivityProvider.register((Application) appContext);
			}
		}
		if (context instanceof Activity) {
			ActivityProvider.setCurrent((Activity) context);
		}
	}

	public static String getUserAgent(Context context) {
		return prefs(context).getString("user_agent", "");
	}

	public static void setUserAgent(Context context) {
		String ua;
		try {
			// If getDefaultUserAgent throws, the JVM property http.agent is used instead. A null
			// result leaves the cached value untouched.
			ua = WebSettings.getDefaultUserAgent(context);
		} catch (RuntimeException e) {
			ua = System.getProperty("http.agent");
		}
		if (ua != null) {
			// apply() writes to disk asynchronously, but a read right after it already sees the
			// new value in memory.
			prefs(context).edit().putString("user_agent", ua).apply();
		}
	}

	public static String getAppId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object appId = info.metaData.get("MIGU_APPID");
				// Numeric meta-data comes back as a number, so String.valueOf turns an integer
				// 12345 into "12345". A missing key, missing meta-data or unknown package gives
				// null.
				return appId != null ? String.valueOf(appId) : null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not installed under its own name
		}
		return null;
	}

	/**
	 * 每次请求都带上的公共参数
	 */
	public static JSONObject getBaseParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("os", "android");
			json.put("osv", Build.VERSION.RELEASE);
			json.put("brand", Build.BRAND);
			json.put("model", Build.MODEL);
			json.put("sdkv", MIGUVersion.getVersion());
			// Before init, only the Build fields and the SDK version are sent.
			if (appContext != null) {
				json.put("pkg", appContext.getPackageName());
				json.put("network", getNetworkType(appContext));
				json.put("sw", getScreenWidth(appContext));
				json.put("sh", getScreenHeight(appContext));
				json.put("ua", getUserAgent(appContext));
			}
		} catch (JSONException e) {
			// keys are constant
		}
		return json;
	}

	/**
	 * "2" 为 WIFI，"1" 为移动网络，"0" 为无网络
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected()) {
			return "0";
		}
		// Any connected type other than WIFI, such as ethernet, reports "1".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
