/*
 * Downloads files keyed by URL. addTask creates a DownloadTask, starts DownloadService and queues
 * the transfer on a two-thread pool, so at most two downloads run at once. The worker streams the
 * response into the file and posts progress and finish intents to the listeners on the main
 * thread, then posts an installer intent. Callers and workers share the task map under the
 * instance lock. Each worker removes its own entry when it ends, and hasRunningTasks reports
 * whether any entry is left.
 */
package com.zendarel.utils.download.core.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Logger;
import com.zendarel.utils.download.DownloadService;
import com.zendarel.utils.download.task.DownloadTask;
import com.zendarel.utils.install.AdInstallInfo;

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
 * 应用下载：后台下载到 Download 目录，进度和完成以 Intent 通知监听者（主线程），
 * action 为 ACTION_RUNNING（带 download_percent）和 ACTION_FINISHED（带 path），之后打开安装界面。
 */
public class DownloadManager {

	public static final String ACTION_RUNNING = "com.zendarel.download.running";
	public static final String ACTION_FINISHED = "com.zendarel.download.finished";

	public interface DownloadListener {
		void onDownloadStatus(Intent data);

		void onDownloadProgress(Intent data);

		void onDownloadError(int errorCode, Intent data);
	}

	private static DownloadManager instance;

	private final Context context;
	/**
	 * Keyed by tag, so a second listener with the same tag replaces the first; listeners are
	 * notified in insertion order.
	 */
	private final Map<String, DownloadListener> listeners = new LinkedHashMap<String, DownloadListener>();
	private final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		// A different application context builds a fresh manager, and the old manager's listeners
		// and tasks are not carried over.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public synchronized void addListener(String tag, DownloadListener listener) {
		listeners.put(tag, listener);
	}

	public synchronized DownloadTask getTask(String url) {
		return tasks.get(url);
	}

	public synchronized boolean hasRunningTasks() {
		return !tasks.isEmpty();
	}

	/**
	 * 同一地址只下载一次
	 */
	public synchronized DownloadTask addTask(AdInstallInfo info) {
		DownloadTask existing = tasks.get(info.url);
		if (existing != null) {
			return existing;
		}
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		dir.mkdirs();
		String name = Uri.parse(info.url).getLastPathSegment();
		if (name == null || name.length() == 0) {
			name = "download.apk";
		}
		// For example, a URL ending in /files/app.apk gives <hex of url.hashCode()>_app.apk. The
		// hash prefix keeps apart different URLs that share a last segment, and a URL with no path
		// segment gets download.apk.
		name = Integer.toHexString(info.url.hashCode()) + "_" + name.replace('/', '_').replace('\\', '_');
		final DownloadTask task = new DownloadTask(info.url, new File(dir, name));
		tasks.put(info.url, task);
		try {
			context.startService(new Intent(context, DownloadService.class));
		} catch (RuntimeException e) {
			Logger.warn("Ad_Android_SDK", "download service not started: " + e.getMessage());
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(task);
			}
		});
		return task;
	}

	public synchronized void remove(String status, String url) {
		DownloadTask task = tasks.remove(url);
		if (task != null) {
			// The flag is set and the file is deleted at once; the worker sees the flag after its
			// next read.
			task.cancel();
			task.getFile().delete();
		}
	}

	private void download(DownloadTask task) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			long total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(task.getFile());
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buffer)) > 0) {
				// Cancellation is checked after each read, so a cancelled task stops within one 8
				// KB buffer, and the partial file is deleted below.
				if (task.isCancelled()) {
					break;
				}
				out.write(buffer, 0, n);
				done += n;
				// With total 2,000,000 and done 1,500,000 this gives 75. An unknown length (-1)
				// keeps the value at 0, so only one running intent is sent. Only changed values
				// below 100 are posted, and 100 arrives through the finished intent instead.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				if (percent != lastPercent && percent < 100) {
					lastPercent = percent;
					task.setProgress(percent);
					Intent running = new Intent(ACTION_RUNNING);
					running.putExtra("url", task.getUrl());
					running.putExtra("download_percent", percent);
					notifyStatus(running);
				}
			}
			out.close();
			in.close();
			if (task.isCancelled()) {
				task.getFile().delete();
				return;
			}
			task.setProgress(100);
			Intent finished = new Intent(ACTION_FINISHED);
			finished.putExtra("url", task.getUrl());
			finished.putExtra("path", task.getFile().getAbsolutePath());
			notifyStatus(finished);
			install(task.getFile());
		} catch (Exception e) {
			// Any failure while connecting, reading or writing reaches listeners as
			// onDownloadError with code 71003. The intent passed with it is ACTION_FINISHED and
			// carries only the url, with no path.
			AdLogger.log(1, "download " + task.getUrl() + ": " + e.getMessage(), null);
			final Intent error = new Intent(ACTION_FINISHED);
			error.putExtra("url", task.getUrl());
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					for (DownloadListener l : snapshot()) {
						l.onDownloadError(71003, error);
					}
				}
			});
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
			if (conn != null) {
				conn.disconnect();
			}
			synchronized (this) {
				// The entry is removed only if it is still this task, so a newer task added for
				// the same URL after remove is not dropped.
				if (tasks.get(task.getUrl()) == task) {
					tasks.remove(task.getUrl());
				}
			}
		}
	}

	private void install(final File apk) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// From API 24 on, a FileProvider content URI is used, which needs a provider
				// declared with the authority packageName plus .fileprovider; older versions get a
				// file URI.
				Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
						? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// NEW_TASK is needed because an application context has no activity task; the read
				// grant lets the installer open the content URI.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					context.startActivity(intent);
				} catch (RuntimeException e) {
					Logger.warn("Ad_Android_SDK", "cannot open installer: " + e.getMessage());
				}
			}
		});
	}

	private void notifyStatus(final Intent data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener l : snapshot()) {
					l.onDownloadStatus(data);
				}
			}
		});
	}

	/**
	 * The listeners are copied under the lock, so main-thread callbacks can add listeners without
	 * changing the array being iterated.
	 */
	private synchronized DownloadListener[] snapshot() {
		return listeners.values().toArray(new DownloadListener[0]);
	}
}
