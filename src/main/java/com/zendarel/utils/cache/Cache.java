/*
 * Caches splash-ad media on disk. add queues url-to-MD5 pairs, and adding the same url again
 * replaces its MD5 while keeping its place. start hands every queued pair to one background thread
 * and empties the queue. fetch skips a url that FileCacheUtil already has a path for, downloads
 * into a ".tmp" file, checks the MD5 when one was given, and renames the file into the cache.
 */
package com.zendarel.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 开屏素材缓存：add 登记素材地址和它的 MD5，start 在后台下载未缓存的素材。
 * 下载内容的 MD5 与登记的不一致时丢弃。
 */
public class Cache {

	private static Cache instance;

	private final Context context;
	/**
	 * Insertion order is kept, so fetches run in the order the urls were added.
	 */
	private final Map<String, String> pending = new LinkedHashMap<String, String>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private Cache(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized Cache getInstance(Context context) {
		// A different application context replaces the singleton; tasks already queued on the old
		// instance's executor still run.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new Cache(context);
		}
		return instance;
	}

	public synchronized void add(String url, String md5) {
		if (!TextUtils.isEmpty(url)) {
			pending.put(url, md5);
		}
	}

	/**
	 * Only queues the work and returns at once; the downloads run later, one after another.
	 */
	public synchronized void start() {
		for (final Map.Entry<String, String> entry : pending.entrySet()) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					fetch(entry.getKey(), entry.getValue());
				}
			});
		}
		pending.clear();
	}

	private void fetch(String url, String md5) {
		// Returns early when FileCacheUtil already yields a path for this url.
		if (FileCacheUtil.getFilePath(context, url) != null) {
			return;
		}
		File target = FileCacheUtil.getCacheFile(context, url);
		// Writing to "<cache file>.tmp" keeps a partial download away from the cache file name.
		File temp = new File(target.getPath() + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// The streams are closed before hashing so that all bytes are on disk; closing them
			// again in finally does no harm.
			out.close();
			in.close();
			// An empty MD5 skips the check. The comparison ignores case, so "AB12" matches "ab12".
			if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileCacheUtil.md5(temp))) {
				Logger.warn("Ad_Android_SDK", "md5 mismatch, dropped " + url);
				temp.delete();
				return;
			}
			if (!temp.renameTo(target)) {
				temp.delete();
			}
			Logger.info("Ad_Android_SDK", "cached " + url);
		} catch (Exception e) {
			// Any failure removes the temp file and logs at level 1 with no ad unit.
			temp.delete();
			AdLogger.log(1, "cache " + url + ": " + e.getMessage(), null);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
