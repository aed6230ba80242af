/*
 * Static helpers over JSON arrays of tracking URLs; the converting methods build new arrays and
 * leave the input unchanged. convertGdtUrls and appendClickId return null for null input, while
 * filterValid returns an empty array.
 */
package com.zendarel.utils.json;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import org.json.JSONArray;

/**
 * 监测地址数组的处理：宏替换（__DOWN_X__ 等坐标宏，未知坐标为 -999）、二跳点击地址
 * （带 landing 参数的点击地址，取出其中的实际请求地址）、clickid 回填。
 */
public class JsonArrayUtil {

	private static final String[] MACROS = { "__DOWN_X__", "__DOWN_Y__", "__UP_X__", "__UP_Y__" };
	private static final String CLICK_ID_MACRO = "__CLICK_ID__";
	private static final String LANDING_PARAM = "landing";

	public static boolean hasValues(JSONArray urls) {
		return urls != null && urls.length() > 0;
	}

	public static boolean isMacroUrl(String url) {
		if (url == null) {
			return false;
		}
		// Only the four coordinate macros count, so a URL whose only macro is __CLICK_ID__ is not
		// a macro URL.
		for (String macro : MACROS) {
			if (url.contains(macro)) {
				return true;
			}
		}
		return false;
	}

	public static boolean containsMacroUrl(JSONArray urls) {
		if (urls == null) {
			return false;
		}
		for (int i = 0; i < urls.length(); i++) {
			if (isMacroUrl(urls.optString(i))) {
				return true;
			}
		}
		return false;
	}

	public static String replaceMacros(String url) {
		String result = url;
		for (String macro : MACROS) {
			// For example, x=__DOWN_X__&y=__UP_Y__ becomes x=-999&y=-999.
			result = result.replace(macro, "-999");
		}
		return result;
	}

	/** 曝光地址逐个做宏替换 */
	public static JSONArray convertGdtUrls(JSONArray urls) {
		if (urls == null) {
			return null;
		}
		JSONArray result = new JSONArray();
		for (int i = 0; i < urls.length(); i++) {
			result.put(replaceMacros(urls.optString(i)));
		}
		return result;
	}

	/** 带 landing 参数的点击地址需要二跳 */
	public static boolean isGdtUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		try {
			return !TextUtils.isEmpty(Uri.parse(url).getQueryParameter(LANDING_PARAM));
		} catch (UnsupportedOperationException e) {
			return false;
		}
	}

	public static String getGdtClickUrl(String url) {
		return Uri.parse(url).getQueryParameter(LANDING_PARAM);
	}

	/** 每个地址中的 __CLICK_ID__ 替换为 clickId */
	public static JSONArray appendClickId(JSONArray urls, String clickId) {
		if (urls == null) {
			return null;
		}
		JSONArray result = new JSONArray();
		for (int i = 0; i < urls.length(); i++) {
			// A null clickId removes the macro by replacing it with an empty string.
			result.put(urls.optString(i).replace(CLICK_ID_MACRO, clickId == null ? "" : clickId));
		}
		return result;
	}

	public static boolean isValid(JSONArray urls) {
		return hasValues(urls);
	}

	/** 只留下有效的网络地址 */
	public static JSONArray filterValid(JSONArray urls) {
		JSONArray result = new JSONArray();
		if (urls == null) {
			return result;
		}
		for (int i = 0; i < urls.length(); i++) {
			String url = urls.optString(i);
			if (URLUtil.isNetworkUrl(url)) {
				result.put(url);
			}
		}
		return result;
	}
}
