package com.zendarel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * deeplink 校验与 Intent 可处理性判断
 */
public class IntentUtils {

	public static boolean canResolve(Context context, Intent intent) {
		return context != null && intent != null
				&& intent.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * 非空、带 scheme 的 Uri 才是有效的 deeplink
	 */
	public static boolean isValidDeepLink(String deeplink) {
		if (TextUtils.isEmpty(deeplink)) {
			return false;
		}
		Uri uri = Uri.parse(deeplink);
		return !TextUtils.isEmpty(uri.getScheme());
	}
}
