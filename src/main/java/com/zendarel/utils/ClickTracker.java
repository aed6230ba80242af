/*
 * Sends tracking hits as GET requests on one background thread, in the order they were submitted.
 * Each address is percent-escaped first and sent with 5 s timeouts. The response stream is closed
 * without being read, and failures are logged with the ad unit ID.
 */
package com.zendarel.utils;

import android.text.TextUtils;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 曝光、点击、播放和下载监测：对每个监测地址发一次 GET，在后台线程上按顺序发送。
 */
public class ClickTracker {

	/**
	 * A single thread serializes all sends, so one slow server delays the later hits by up to its
	 * timeouts.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * 上报一个地址；userAgent 为空时使用 SDK 保存的 User-Agent。
	 */
	public static void track(final String url, final String userAgent) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				send(url, userAgent, null);
			}
		});
	}

	/**
	 * 上报 url 和 urls 中的每个地址
	 */
	public static void track(String url, JSONArray urls, final String adUnitId) {
		if (!TextUtils.isEmpty(url)) {
			// The lone url goes through the two-argument track with no User-Agent and no ad unit,
			// so its failure log shows "-".
			track(url, (String) null);
		}
		if (urls == null) {
			return;
		}
		for (int i = 0; i < urls.length(); i++) {
			// optString yields "" for missing or null items, and those are skipped.
			final String item = urls.optString(i);
			if (!TextUtils.isEmpty(item)) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						send(item, null, adUnitId);
					}
				});
			}
		}
	}

	/**
	 * 地址中不能直接出现的字符（如点击坐标 s={"down_x":..} 的引号、花括号）按 UTF-8 转义
	 */
	static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			// Bytes up to 0x20, bytes from 0x7f up (which covers every byte of non-ASCII UTF-8),
			// and the listed punctuation become %XX. For example, {"down_x":1} turns into
			// %7B%22down_x%22:1%7D. A '%' already present is left alone.
			if (c <= 0x20 || c >= 0x7f || "\"{}|\\^[]<>`".indexOf(c) >= 0) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static void send(String url, String userAgent, String adUnitId) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// The header is set only when given; otherwise HttpURLConnection sends its default
			// User-Agent.
			if (!TextUtils.isEmpty(userAgent)) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			// getResponseCode is what actually sends the request; any status counts as sent and is
			// only logged at debug level.
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				in.close();
			}
			Logger.debug("Ad_Android_SDK", "track " + code + " " + url);
		} catch (Exception e) {
			AdLogger.log(1, "track failed " + url + ": " + e.getMessage(), adUnitId);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
