/*
 * Asks the PackageManager for the component declared in the host package. A subclass of Service is
 * looked up as a service and any other class as an activity. NameNotFoundException is logged as an
 * error and yields false.
 */
package com.zendarel.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zendarel.utils.browser.BrowserActivity;

/**
 * 检查 SDK 需要的组件是否在宿主 manifest 中注册
 */
public class ManifestUtils {

	/** 落地页浏览器 */
	public static final Class<?> ACTIVITY_CLASS = BrowserActivity.class;

	public static boolean isRegistered(Context context, Class<?> component) {
		PackageManager pm = context.getPackageManager();
		ComponentName name = new ComponentName(context, component);
		try {
			// BrowserActivity, for example, is not a Service and so is checked with
			// getActivityInfo.
			if (android.app.Service.class.isAssignableFrom(component)) {
				pm.getServiceInfo(name, 0);
			} else {
				pm.getActivityInfo(name, 0);
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("Ad_Android_SDK", component.getName() + " is not declared in AndroidManifest.xml");
			return false;
		}
	}
}
