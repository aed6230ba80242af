/*
 * Prefixes each message with the ad unit ID and logs level 2 or above as an error, lower levels as
 * a warning.
 */
package com.zendarel.utils;

import org.json.JSONObject;

/**
 * 广告错误与请求统计日志：level 1 为异常，2 为调用方错误；带上广告位ID。
 */
public class AdLogger {

	private static final String TAG = "Ad_Android_SDK";

	public static void log(int level, String message, String adUnitId) {
		// A null ID shows as "-", for example "[-] timeout".
		String text = "[" + (adUnitId == null ? "-" : adUnitId) + "] " + message;
		if (level >= 2) {
			Logger.error(TAG, text);
		} else {
			Logger.warn(TAG, text);
		}
	}

	public static void logRequestFailure(long timeout, JSONObject request, String message) {
		Logger.warn(TAG, "request failed (timeout " + timeout + " ms): " + message + " "
				+ (request == null ? "" : request.optString("adunitid")));
	}

	public static void logResponseTime(long millis, JSONObject request) {
		// Logger.info prints only in debug mode, so timing lines are silent otherwise.
		Logger.info(TAG, "response in " + millis + " ms " + (request == null ? "" : request.optString("adunitid")));
	}
}
