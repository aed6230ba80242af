/*
 * Singleton that runs ad app downloads from confirmation to install tracking. A request shows
 * either an unconditional confirm dialog or a Wi-Fi check dialog, then resolves the URL through
 * RedirectRequest, queues an AdInstallInfo in pendingInstalls, hands it to DownloadManager and
 * reports its start URLs. DownloadManager calls back into onDownloadStatus, which marks matching
 * entries downloaded, reports their tracking URLs, forwards progress and schedules removal of the
 * package receiver 60 s later on a background handler. The package receiver marks downloaded
 * entries installed and reports install URLs. init must run before anything that uses context or
 * activity.
 */
package com.zendarel.utils.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zendarel.ad.AdInfoProvider;
import com.zendarel.ad.AdSettings;
import com.zendarel.utils.ActivityProvider;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.ClickTracker;
import com.zendarel.utils.DownloadStatusListener;
import com.zendarel.utils.Logger;
import com.zendarel.utils.ResourceUtil;
import com.zendarel.utils.json.JsonArrayUtil;
import com.zendarel.utils.dialog.DialogBuilder;
import com.zendarel.utils.download.core.manager.DownloadManager;
import com.zendarel.utils.download.task.DownloadTask;
import com.zendarel.utils.redirect.FileDownloadCallback;
import com.zendarel.utils.redirect.RedirectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallManager implements DownloadManager.DownloadListener {
	private static final String TAG = "InstallManager";
	/**
	 * Created lazily by getInstance; peekInstance returns it without creating one.
	 */
	private static InstallManager instance = null;

	/**
	 * Static, yet recreated by the constructor; shared by the package receiver, the download
	 * callbacks and removeAd, and entries leave it only through removeAd.
	 */
	private static ArrayList<AdInstallInfo> pendingInstalls;
	private Context context;
	/**
	 * Set by init; startDownload uses it, not its own argument, as the dialog host.
	 */
	private Activity activity;
	private Handler handler;
	/**
	 * Message code for the delayed receiver removal; it also serves as the case label in the
	 * handler.
	 */
	private final int mode = 0;
	private HandlerThread handlerThread;

	/**
	 * One-shot: each dialog button notifies it once and then clears it, so it must be set again
	 * before the next dialog.
	 */
	private static DownloadStatusListener installListener;
	private AdSettings config;
	/**
	 * Delay in milliseconds (60 000) between a finished download and the removal of the package
	 * receiver.
	 */
	private final int delayMillis = 60 * 1000;
	private ProgressCallback progressCallback;

	private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			// The filter also carries ACTION_MEDIA_MOUNTED, but only package-added broadcasts are
			// acted on here.
			if (android.content.Intent.ACTION_PACKAGE_ADDED
					.equals(intent.getAction())) {
				Logger.debug("Ad_Android_SDK", "有应用被add"
						+ intent.getDataString());

				boolean matched = false;
				for (AdInstallInfo info : pendingInstalls) {
					// Only entries whose download has finished can be marked installed.
					if (info.state == 1) {// 下载完毕
						Logger.debug("Ad_Android_SDK", info.packageName);
						Logger.debug("Ad_Android_SDK", intent.getDataString());
						// Substring match on the data string, e.g. "package:com.example.app"
						// contains "com.example.app".
						if (intent.getDataString().contains(info.packageName)) {
							info.state = 2;
							matched = true;

							if (!JsonArrayUtil.isValid(info.installSuccessUrls)) {
								reportUrls(info.installSuccessUrls);
							} else {
								reportUrls(JsonArrayUtil.filterValid(info.installSuccessUrls));
							}

						} else if (info.packageName.equals("noPackage")) {
							info.state = 2;
							matched = true;

							if (!JsonArrayUtil.isValid(info.installSuccessUrls)) {
								reportUrls(info.installSuccessUrls);
							} else {
								reportUrls(JsonArrayUtil.filterValid(info.installSuccessUrls));
							}
						}
						Logger.debug("Ad_Android_SDK", "安装监控");

					}
				}
				// A single match unregisters the receiver, so later installs go unseen until
				// registerReceiver runs again.
				if (matched) {
					unregisterReceiver();
				}
			}
		}
	};

	public interface WifiConfirmCallback {
		public void onConfirm();
	}

	public interface DownloadConfirmCallback {
		public void onConfirm();
	}

	private InstallManager() {
		pendingInstalls = new ArrayList<AdInstallInfo>();
		initHandler();
	}

	public static synchronized InstallManager getInstance() {
		if (instance == null) {
			instance = new InstallManager();
		}
		return instance;
	}

	/**
	 * Confirms at once on network type "2" (Wi-Fi); otherwise it asks in a dialog. The host comes
	 * from ActivityProvider and falls back to the argument if that throws. The bundled layout
	 * resource, when present, selects the custom dialog over the stock AlertDialog.
	 */
	public static void showWifiConfirm(Activity activity,
			final WifiConfirmCallback callback) {
		Activity current;
		try {
			current = ActivityProvider.getActivity();
		} catch (Exception e) {
			AdLogger.log(1, TAG + e.getMessage(), null);
			current = activity;
		}
		try {
			if (AdInfoProvider.getNetworkType(activity).equals("2")) {// WIFI
				callback.onConfirm();
				return;
			}
			if (ResourceUtil.getResourceId(current.getApplicationContext(),
					"layout", "miguad_diag_layout") > 0) {
				DialogBuilder dialog = new DialogBuilder(current);
				dialog.setTitle(
						current.getString(ResourceUtil.getResourceId(
								current.getApplicationContext(), "string",
								"miguad_wifiAlertTitle")))
						.setNegativeButton(
								current.getString(ResourceUtil.getResourceId(
										current.getApplicationContext(),
										"string", "miguad_updateCancelButton")),
								new Dialog.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (null != installListener) {
											installListener.onCancel();
											installListener = null;
										}
										dialog.dismiss();
									}
								})
						.setPositiveButton(
								current.getString(ResourceUtil.getResourceId(
										current.getApplicationContext(),
										"string", "miguad_updateConfirmButton")),
								new Dialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Both button kinds are checked because one listener
										// serves the positive button; only a positive click runs
										// the callback.
										if (which == dialog.BUTTON_POSITIVE) {
											callback.onConfirm();
											if (null != installListener) {
												installListener.onConfirm();
												installListener = null;
											}
										} else if (which == dialog.BUTTON_NEGATIVE) {
											if (null != installListener) {
												installListener.onCancel();
												installListener = null;
											}
										}
										dialog.dismiss();
									}
								});

				Dialog alert = dialog.create();
				// Outside touches are disabled so the choice is resolved through a button, which
				// is where installListener gets notified.
				alert.setCanceledOnTouchOutside(false);
				alert.show();
			} else {

				AlertDialog dialog = new AlertDialog.Builder(current)
						.setMessage("当前为非wifi环境，是否继续下载？")
						.setPositiveButton("下载",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										callback.onConfirm();
										if (null != installListener) {
											installListener.onConfirm();
											installListener = null;
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (null != installListener) {
											installListener.onCancel();
											installListener = null;
										}
									}
								}).show();
				dialog.setCanceledOnTouchOutside(false);
			}
		} catch (Exception e) {
			AdLogger.log(1, TAG + e.getMessage(), null);
			e.printStackTrace();
		}
	}

	public static void setInstallListener(DownloadStatusListener listener) {
		installListener = listener;
	}

	/**
	 * Unlike getInstance, returns null if no instance exists yet.
	 */
	public static InstallManager peekInstance() {
		return instance;
	}

	/**
	 * Always asks, regardless of network type; the current activity from ActivityProvider wins
	 * over the argument, and without any activity it returns silently.
	 */
	private static void showDownloadConfirm(Activity activity,
			final DownloadConfirmCallback callback) {
		try {
			Activity current = ActivityProvider.getActivity();
			if (null != current) {
				activity = current;
			}
		} catch (Exception e) {
			AdLogger.log(1, TAG + e.getMessage(), null);
		}
		try {
			if (null == activity) {
				Logger.info("Ad_Android_SDK", "context null");
				return;
			}

			if (ResourceUtil.getResourceId(activity.getApplicationContext(),
					"layout", "miguad_diag_layout") > 0) { // 如果要使用广告包提供的dialog样式
				DialogBuilder dialog = new DialogBuilder(activity);
				dialog.setTitle(
						activity.getString(ResourceUtil.getResourceId(
								activity.getApplicationContext(), "string",
								"miguad_updateTitle")))
						.setNegativeButton(
								activity.getString(ResourceUtil.getResourceId(
										activity.getApplicationContext(),
										"string", "miguad_updateCancelButton")),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (null != installListener) {
											installListener.onCancel();
											installListener = null;
										}
										dialog.dismiss();
									}
								})
						.setPositiveButton(
								activity.getString(ResourceUtil.getResourceId(
										activity.getApplicationContext(),
										"string", "miguad_updateConfirmButton")),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == dialog.BUTTON_POSITIVE) {
											callback.onConfirm();
											if (null != installListener) {
												installListener.onConfirm();
												installListener = null;
											}
										} else if (which == dialog.BUTTON_NEGATIVE) {
											if (null != installListener) {
												installListener.onCancel();
												installListener = null;
											}
										}
										dialog.dismiss();
									}
								});

				Dialog alert = dialog.create();
				alert.setCanceledOnTouchOutside(false);
				alert.show();
			} else { // Android自带dialog样式
				AlertDialog dialog = new AlertDialog.Builder(activity)
						.setMessage("确认下载？")
						.setPositiveButton("下载",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										callback.onConfirm();
										if (null != installListener) {
											installListener.onConfirm();
											installListener = null;
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (null != installListener) {
											installListener.onCancel();
											installListener = null;
										}
									}
								}).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		} catch (Exception e) {
			AdLogger.log(1, TAG + e.getMessage(), null);
		}
	}

	/**
	 * 监控上报
	 */
	private synchronized void reportUrls(JSONArray array) {
		// Synchronized so reports from the receiver, download callbacks and redirect callbacks run
		// one at a time.
		sendMonitorUrls(array);
	}

	/**
	 * 移除广播
	 */
	private void initHandler() {
		// Receiver removal runs on this dedicated looper thread, off the UI thread; only the mode
		// message is handled.
		handlerThread = new HandlerThread("download");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case mode:
					try {
						unregisterReceiver();
						Logger.debug("Ad_Android_SDK", "移除广播 end");
					} catch (Exception e) {
						AdLogger.log(1, TAG + e.getMessage(), null);
					}
					break;
				default:
					break;
				}
			}
		};

	}

	public DownloadTask getDownloadTask(String url) {
		// Needs context from init.
		return DownloadManager.getInstance(context).getTask(url);
	}

	@Override
	public void onDownloadError(int errorCode, Intent data) {
		Logger.debug("Ad_Android_SDK", "downloadError  errorCode = "
				+ errorCode);
	}

	@Override
	public void onDownloadProgress(Intent data) {
		// 由 onDownloadStatus来单独处理progress
	}

	public void downloadWithConfirm(Activity activity,
			final AdInstallInfo info, boolean showInstallConfig) {
		// An invalid URL or a null activity makes this a no-op; showInstallConfig picks the
		// unconditional dialog over the Wi-Fi check.
		if (URLUtil.isValidUrl(info.url) && activity != null) {
			activity.runOnUiThread(showInstallConfig ? new Runnable() {

				@Override
				public void run() {
					InstallManager.showDownloadConfirm(activity,
							new DownloadConfirmCallback() {

								@Override
								public void onConfirm() {
									performDownload(activity, info);
								}
							});
				}
			} : new Runnable() {
				@Override
				public void run() {
					InstallManager.showWifiConfirm(activity,
							new WifiConfirmCallback() {
								@Override
								public void onConfirm() {
									performDownload(activity, info);
								}

							});
				}
			});
		}
	}

	public synchronized void startDownload(Activity activity,
			final String url) {
		// The url argument is really the JSON download description that startDownloadFromJson
		// parses. config must have been set through setAdSettings, and its "download_alert" value
		// chooses which dialog appears.
		if (TextUtils.isEmpty(url) || activity == null) {
			return;
		}
		activity
				.runOnUiThread(Boolean.parseBoolean(config
						.get("download_alert")) ? new Runnable() {

					@Override
					public void run() {
						InstallManager.showDownloadConfirm(InstallManager.this.activity,
								new DownloadConfirmCallback() {

									@Override
									public void onConfirm() {
										startDownloadFromJson(url);
									}
								});
					}
				} : new Runnable() {
					@Override
					public void run() {
						InstallManager.showWifiConfirm(InstallManager.this.activity,
								new WifiConfirmCallback() {
									@Override
									public void onConfirm() {
										startDownloadFromJson(url);
									}

								});
					}
				});

	}

	public void init(Context context) {
		// The context must be an Activity because of this cast. The application context is kept
		// from the first call only, while the listener is added again on each call.
		activity = (Activity) context;
		if (null == this.context) {
			this.context = context.getApplicationContext();
		}
		DownloadManager.getInstance(this.context).addListener(
				"Ad_Android_SDK", this);
	}

	public synchronized void performDownload(final Context context,
			final AdInstallInfo info) {
		// The callback fires after RedirectRequest resolves the final URL and local path, which
		// then overwrite info.url and info.localPath.
		FileDownloadCallback callback = new FileDownloadCallback() {
			@Override
			public void onError(String errInfo) {
				Logger.warn("Ad_Android_SDK", errInfo);
			}

			@Override
			public void onSuccess(String url, String path) {
				info.url = url;
				info.localPath = path;
				info.status = "正在下载";
				// Entries are deduplicated by localPath, so a repeated resolve to the same path is
				// queued once but still added as a task.
				if (!isAlreadyQueued(info)) {
					pendingInstalls.add(info);
				}
				// Calls init with the given context, which therefore must be an Activity. Unlike
				// startDownloadFromJson, this path does not register the package receiver.
				init(context);
				DownloadManager.getInstance(context).addTask(info);
				reportUrls(info.downloadStartUrls);

				Logger.info("Ad_Android_SDK", "下载地址：" + info.url);
				Logger.debug("Ad_Android_SDK", "开始下载监控");
			}
		};

		RedirectRequest req = new RedirectRequest(callback, info.url);
		req.startRequest();
	}

	@Override
	public void onDownloadStatus(Intent data) {
		if (data != null) {
			String url = data.getStringExtra("url");
			String action = data.getAction();
			if (!TextUtils.isEmpty(action)
					&& action.equals("com.zendarel.download.finished")) {
				Logger.debug("Ad_Android_SDK", "download finished");
				// Every queued entry with the finished URL is marked downloaded and reports both
				// its download-success and install-start URLs.
				for (AdInstallInfo info : pendingInstalls) {
					if (url.equals(info.url)) {
						info.state = 1;
						reportUrls(info.downloadSuccessUrls);
						reportUrls(info.installStartUrls);
						if (progressCallback != null) {
							progressCallback.onProgress(100);
						}
						Logger.debug("Ad_Android_SDK", "下载完成监控");
						Logger.log(context, "监控：下载完成", 2);
					}
				}

				Logger.debug("Ad_Android_SDK", "移除广播 start");
				// Each finished download restarts the timer; e.g. finishes at t=0 s and t=30 s
				// remove the receiver at t=90 s.
				handler.removeMessages(mode);
				handler.sendEmptyMessageDelayed(mode, delayMillis);
			}
			if (!TextUtils.isEmpty(action)
					&& action
							.equals("com.zendarel.download.running")) {
				// Defaults to 0 when the extra is missing, and progress is forwarded only if a
				// callback is set.
				int percentInt = data.getIntExtra("download_percent", 0);
				if (progressCallback != null) {
					Logger.warn("Ad_Android_SDK", "下载进度为：" + percentInt
							+ "%");
					progressCallback.onProgress(percentInt);
				}
			}
		}

	}

	public void setAdSettings(AdSettings config) {
		this.config = config;
	}

	public void setProgressCallback(ProgressCallback callback) {
		this.progressCallback = callback;
	}

	protected void sendMonitorUrls(JSONArray urls) {
		// A null array sends nothing; a bad entry is logged and skipped while the rest are still
		// sent.
		if (urls != null) {
			int urlLength = urls.length();

			for (int i = 0; i < urlLength; i++) {
				try {
					String str = urls.getString(i);
					ClickTracker.track(str, null);
					Logger.info("Ad_Android_SDK", "report url: " + str);
				} catch (JSONException e) {
					AdLogger.log(1, TAG + e.getMessage(), null);
				}
			}
		} else {
			Logger.debug("Ad_Android_SDK", "sendMonitor: no valid url");
		}
	}

	public boolean isAlreadyQueued(AdInstallInfo newInfo) {
		for (AdInstallInfo info : pendingInstalls) {
			// Compares local paths only; two entries with different URLs but the same path count
			// as duplicates.
			if (info.localPath.equals(newInfo.localPath)) {
				return true;
			}
		}
		return false;
	}

	public int getDownloadProgress(String url) {
		DownloadTask task = getDownloadTask(url);
		// Returns -1 when DownloadManager has no task for the URL.
		if (task != null) {
			return task.getProgress();
		}
		return -1;
	}

	public void registerReceiver() {
		try {
			IntentFilter filter = new IntentFilter(
					Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(android.content.Intent.ACTION_PACKAGE_ADDED);
			// The package data scheme is needed for package-added broadcasts to match the filter.
			filter.addDataScheme("package");
			context.registerReceiver(packageReceiver, filter);
			Logger.debug("Ad_Android_SDK", "注册广播");
			Logger.log(context, "注册广播", 2);
		} catch (Exception e) {
			AdLogger.log(1, TAG + e.getMessage(), null);
		}

	}

	public void removeAd(String uri) {
		AdInstallInfo adInfo;
		// Iterates over an array copy so removing from pendingInstalls inside the loop is allowed.
		for (Object obj : pendingInstalls.toArray()) {
			adInfo = (AdInstallInfo) obj;
			if (adInfo != null) {
				// Matches by local path first, then by URL, and also removes the task from
				// DownloadManager.
				if (!TextUtils.isEmpty(adInfo.localPath)
						&& uri.equals(adInfo.localPath)) {
					pendingInstalls.remove(adInfo);
					DownloadManager.getInstance(context).remove(adInfo.status,
							adInfo.url);
				} else if (!TextUtils.isEmpty(adInfo.url)
						&& uri.equals(adInfo.url)) {
					pendingInstalls.remove(adInfo);
					DownloadManager.getInstance(context).remove(adInfo.status,
							adInfo.url);

				}
			}

		}
	}

	public void unregisterReceiver() {
		try {
			// Android throws if the receiver is not registered; that exception is logged here.
			context.unregisterReceiver(packageReceiver);
			Logger.debug("Ad_Android_SDK", "注销广播");
		} catch (Exception e) {
			AdLogger.log(1, TAG + e.getMessage(), null);
		}
	}

	public synchronized void startDownloadFromJson(String jsonStr) {
		try {
			Logger.log(context, "start download ad", 2);
			// The receiver is registered before the JSON is parsed, so it stays registered even
			// when the URL turns out empty.
			registerReceiver();
			final JSONObject object = new JSONObject(jsonStr);
			final String url = object.optString("url");
			if (TextUtils.isEmpty(url)) {
				Logger.warn("Ad_Android_SDK", "下载地址为空");
				return;
			}
			FileDownloadCallback callback = new FileDownloadCallback() {
				@Override
				public void onError(String errInfo) {
					Logger.warn("Ad_Android_SDK", errInfo);
				}

				@Override
				public void onSuccess(String url, String path) {
					AdInstallInfo info = new AdInstallInfo();
					info.url = url;
					info.localPath = path;
					info.packageName = object.optString(
							"package_name", "noPackage");
					// optJSONArray yields null for a missing key, which sendMonitorUrls tolerates.
					info.downloadStartUrls = object
							.optJSONArray("url_download_start");
					info.downloadSuccessUrls = object
							.optJSONArray("url_download_success");
					info.installSuccessUrls = object
							.optJSONArray("url_install_success");
					info.installStartUrls = object
							.optJSONArray("url_install_start");

					info.status = "正在下载";
					if (!isAlreadyQueued(info)) {
						pendingInstalls.add(info);
					}
					DownloadManager.getInstance(context).addTask(info);
					reportUrls(info.downloadStartUrls); // 只要开始下载就应上报监测地址

					Logger.info("Ad_Android_SDK", "下载地址：" + info.url);
					Logger.debug("Ad_Android_SDK", "开始下载监控");
					Logger.log(context, "监控：开始下载", 2);

				}
			};

			RedirectRequest req = new RedirectRequest(callback, url);
			req.startRequest();
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.warn("Ad_Android_SDK", "下载数据异常");
			AdLogger.log(1, TAG + e.getMessage(), null);
		}
	}
}
