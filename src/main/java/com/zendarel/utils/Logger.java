/*
 * The debug flag is volatile, so a setDebug call from any thread is seen by later log calls. Each
 * message passes through String.valueOf, so a null message prints as "null".
 */
package com.zendarel.utils;

import android.content.Context;
import android.util.Log;

/**
 * SDK 日志。debug/verbose/info 只在调试模式（debug_mode=true）下输出，warn/error/fatal 总是输出。
 */
public class Logger {

	private static volatile boolean debug = false;

	public static void setDebug(boolean enabled) {
		debug = enabled;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void verbose(String tag, String msg) {
		if (debug) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void log(String tag, String msg) {
		// This two-argument log is debug level and prints nothing unless debug mode is on.
		debug(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void fatal(String tag, String msg) {
		Log.wtf(tag, String.valueOf(msg));
	}

	/**
	 * 带上下文的调试日志，level 1 为错误，其他为调试信息。
	 */
	public static void log(Context context, String msg, int level) {
		// Level 1 maps to error, which always prints; every other level maps to debug, which
		// prints only in debug mode.
		if (level == 1) {
			error("Ad_Android_SDK", msg);
		} else {
			debug("Ad_Android_SDK", msg);
		}
	}
}
