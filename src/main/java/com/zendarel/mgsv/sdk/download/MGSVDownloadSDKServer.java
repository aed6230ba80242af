/*
 * Launches the video app, or else fetches its install package and tracks where that package
 * stands. doStartApp opens the app when a launch intent exists and otherwise falls to doStartDown.
 * doStartDown posts the config key and package name to the config server and reads
 * body.downloadUrl from a reply whose code is 200. download then streams that address on its own
 * thread into a ".part" file and renames it when done. mDownloading is shared across threads and
 * guarded by this object's lock: a name is added before the request and removed by finished on
 * every ending path.
 */
package com.zendarel.mgsv.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zendarel.mgsv.sdk.download.constants.MGSVDownStatus;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the full video app, or gets its package: the download address comes from the config
 * server (queryDownloadInfo, {"appId"} -> {"code":200,"body":{"downloadUrl"}}) and the package is
 * saved under the app's external files (or files) directory.
 */
public class MGSVDownloadSDKServer {
    /**
     * Key of the launch-intent extra that carries the router action handed to the opened app.
     */
    public static final String EXTRA_ACTION = "action";
    /**
     * Created on the first getInstance call; any later context argument is ignored.
     */
    private static MGSVDownloadSDKServer sInstance;
    private final Context mContext;
    /**
     * Package names with a request or a download in flight. It is read and changed only while
     * holding this object's lock, through checkAppInstall, the block in doStartDown, and finished.
     */
    private final Set<String> mDownloading = new HashSet<>();

    private MGSVDownloadSDKServer(Context context) {
        // Keeps the application context, so an Activity passed in is not held by the singleton.
        mContext = context.getApplicationContext();
    }

    public static synchronized MGSVDownloadSDKServer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MGSVDownloadSDKServer(context);
        }
        return sInstance;
    }

    private boolean isInstalled(String packageName) {
        try {
            // A NameNotFoundException from getPackageInfo is the only signal of absence; the info
            // itself is discarded.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getApkSavePath(String packageName) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead. For example, package "a.b" becomes "<dir>/a.b.apk".
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        return new File(dir, packageName + ".apk").getAbsolutePath();
    }

    /**
     * The checks run in priority order: installed beats in flight, and in flight beats a file on
     * disk. The target file only exists after the ".part" rename, so DOWNLOADED means a finished
     * file.
     */
    public synchronized MGSVDownStatus checkAppInstall(String packageName) {
        if (isInstalled(packageName)) {
            return MGSVDownStatus.INSTALLED;
        }
        if (mDownloading.contains(packageName)) {
            return MGSVDownStatus.DOWNLOADING;
        }
        return new File(getApkSavePath(packageName)).exists() ? MGSVDownStatus.DOWNLOADED : MGSVDownStatus.NOT_DOWNLOADED;
    }

    /**
     * Opens the app with the router action; when it is not installed, its package is fetched
     * instead.
     */
    public void doStartApp(String packageName, String action) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // entry, which triggers the fetch.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is needed because mContext is the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(action)) {
                intent.putExtra(EXTRA_ACTION, action);
            }
            mContext.startActivity(intent);
        } else {
            // This fallback passes wifiOnly false, so the fetch runs on any network.
            doStartDown(MGSVPlayerResource.CONFIG_KEY, packageName, false);
        }
    }

    /**
     * Fetches the app's package unless it is installed, already fetched or being fetched.
     *
     * @param wifiOnly fetch only while on Wi-Fi
     */
    public void doStartDown(String configKey, final String packageName, boolean wifiOnly) {
        // INSTALLED, DOWNLOADING and DOWNLOADED all stop here; only NOT_DOWNLOADED goes on to
        // fetch.
        if (checkAppInstall(packageName) != MGSVDownStatus.NOT_DOWNLOADED) {
            return;
        }
        if (wifiOnly && !MGSVPlayerNetworkUtil.isWifi(mContext)) {
            return;
        }
        // The name is marked before the request goes out, so concurrent checks report DOWNLOADING.
        // Every later path must reach finished, or the name stays stuck as in flight.
        synchronized (this) {
            mDownloading.add(packageName);
        }
        MGSVHeader header = new MGSVHeader();
        header.setContentType("application/json");
        JSONObject body = new JSONObject();
        // JSONObject.put declares JSONException; if it is caught, the body is sent without the
        // missing field.
        try {
            body.put("appId", configKey);
            body.put("packageName", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // POST with an empty query map; the JSON travels as the body string.
        MGSVHttpRequest request = new MGSVHttpRequest(MGSVPlayerResource.getDown(), "POST", header,
                new HashMap<String, String>(), body.toString());
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                String url = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code 200 with a body object yields an address. optString returns ""
                    // when downloadUrl is missing, and the isEmpty check below treats that as a
                    // failure.
                    if (json.optInt("code") == 200 && json.optJSONObject("body") != null) {
                        url = json.optJSONObject("body").optString("downloadUrl");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(url)) {
                    finished(packageName);
                } else {
                    download(url, packageName);
                }
            }

            @Override
            public void onFail(String result) {
                // Clearing the mark on failure lets a later doStartDown call try again.
                finished(packageName);
            }
        });
    }

    private synchronized void finished(String packageName) {
        mDownloading.remove(packageName);
    }

    private void download(final String url, final String packageName) {
        // The copy runs on a dedicated thread named "MGSVDownload", not on the thread that
        // delivered the HTTP callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(getApkSavePath(packageName));
                // Bytes go to "<name>.apk.part", so the existence check in checkAppInstall does
                // not see a half-written package.
                File part = new File(target.getPath() + ".part");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each give up after 10 s; a timeout lands in the catch
                    // below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 writes nothing, but the finally block still clears
                    // the mark.
                    if (connection.getResponseCode() == 200) {
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            // The loop stops on the first read that returns 0 or less; -1 marks
                            // end of stream.
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        }
                        part.renameTo(target);
                    }
                } catch (Exception e) {
                    // Any exception deletes the partial file, so a retry starts from an empty
                    // file.
                    part.delete();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Runs on success, on failure and on a non-200 status alike, so the name
                    // always leaves mDownloading.
                    finished(packageName);
                }
            }
        }, "MGSVDownload").start();
    }
}
