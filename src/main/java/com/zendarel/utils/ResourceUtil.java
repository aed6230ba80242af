/*
 * Looks up a resource by type and name in the host package, for example type "drawable" with name
 * "icon".
 */
package com.zendarel.utils;

import android.content.Context;

/**
 * 按名称查找宿主资源，找不到为 0
 */
public class ResourceUtil {

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
