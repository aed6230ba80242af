/*
 * Decodes an image for a URL on a shared two-thread pool and posts the result, which may be null,
 * to the main thread. With INTERNAL_CACHE, fetch first decodes the file that FileCacheUtil reports
 * for the URL. Otherwise it downloads the whole body into memory, stores it under
 * FileCacheUtil.getCacheFile and then decodes it.
 */
package com.zendarel.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendarel.utils.AdLogger;
import com.zendarel.utils.cache.FileCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台加载图片，在主线程回调；失败时回调 null。INTERNAL_CACHE 先读、后写文件缓存。
 */
public class BitmapLoader {

	public interface BitmapCallback {
		void onLoaded(Bitmap bitmap);
	}

	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	private final Context context;
	private final ImageLoadOptions options;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BitmapLoader(Context context, ImageLoadOptions options) {
		this.context = context.getApplicationContext();
		this.options = options;
	}

	public void load(final BitmapCallback callback) {
		final String url = options.getUrl();
		if (TextUtils.isEmpty(url)) {
			// An empty URL calls back at once on the caller's thread, not through the main
			// handler.
			callback.onLoaded(null);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onLoaded(bitmap);
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		boolean cached = options.getCacheMode() == ImageLoadOptions.CacheMode.INTERNAL_CACHE;
		String path = cached ? FileCacheUtil.getFilePath(context, url) : null;
		if (path != null) {
			// decodeFile returns null for a file that is not a decodable image, and the network is
			// not tried in that case.
			return BitmapFactory.decodeFile(path);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			byte[] data = buffer.toByteArray();
			if (cached) {
				File file = FileCacheUtil.getCacheFile(context, url);
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
					out.close();
				} catch (Exception e) {
					try {
						out.close();
					} catch (Exception ignored) {
					}
					// The file is deleted because getFilePath would treat any non-empty partial
					// file as cached. The rethrow sends the error to the outer catch, so the
					// result is null.
					file.delete();
					throw e;
				}
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			// Every failure, including a failed cache write, is logged and yields null.
			AdLogger.log(1, "image " + url + ": " + e.getMessage(), null);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
