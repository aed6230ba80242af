/*
 * Lists installed non-system packages as JSON objects holding package and version names. Returns
 * null when none are found or when the package query or JSON building throws.
 */
package com.zendarel.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 请求参数 ext 中的 systemappinfo：已安装的非系统应用（包名、版本）
 */
public class InstalledAppUploader {

	public static JSONArray getInstalledAppsJson(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			JSONArray apps = new JSONArray();
			for (PackageInfo info : packages) {
				// Packages without applicationInfo are kept; only those flagged FLAG_SYSTEM are
				// skipped.
				if (info.applicationInfo != null
						&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					continue;
				}
				JSONObject app = new JSONObject();
				app.put("pkg", info.packageName);
				app.put("ver", info.versionName);
				apps.put(app);
			}
			return apps.length() > 0 ? apps : null;
		} catch (JSONException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
