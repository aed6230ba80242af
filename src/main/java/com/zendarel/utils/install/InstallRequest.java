/*
 * Turns an ad click into a tracked app download. requestClick fetches a redirect URL whose JSON
 * reply carries data.dstlink and data.clickid. The click id is appended to each of the four
 * tracking URL arrays, and a download description is passed to the InstallManager singleton after
 * its progress callback, settings and context are set. The setters must run before requestClick,
 * and context must be an Activity. finalLinkUrl keeps the last dstlink so removePendingAd can drop
 * that download.
 */
package com.zendarel.utils.install;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zendarel.ad.AdSettings;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Logger;
import com.zendarel.utils.json.JsonArrayUtil;
import com.zendarel.utils.http.HttpRequest;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallRequest {
	private static final String TAG = "InstallRequest";
	private JSONArray downloadStartUrls;
	private JSONArray downloadSuccessUrls;
	private JSONArray installSuccessUrls;
	private JSONArray installStartUrls;

	private ProgressCallback progressCallback;
	private AdSettings config;
	private Context context;
	private String finalLinkUrl = null;

	public InstallRequest(Context context) {
		this.context = context;
	}

	/**
	 * Only a source of two or more entries is used: the first gets clickId appended and the second
	 * is copied unchanged. E.g. ["a?id=","b"] with "42" gives ["a?id=42","b"]. A shorter source
	 * leaves dst unchanged and returns false.
	 */
	private boolean copyUrlsWithClickId(JSONArray src, JSONArray dst,
			String clickId) {
		boolean status = false;

		try {
			if (src.length() >= 2) {
				dst.put(src.get(0) + clickId);
				dst.put(src.get(1));
				status = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AdLogger.log(1, TAG + e.getMessage(), null);
		}

		return status;
	}

	public void removePendingAd() {
		InstallManager im = InstallManager.getInstance();
		// Does nothing until a successful response has set finalLinkUrl.
		if (!TextUtils.isEmpty(finalLinkUrl) && im != null) {
			im.removeAd(finalLinkUrl);
		}
	}

	public void setConfig(AdSettings config) {
		this.config = config;
	}

	public void setProgressCallback(ProgressCallback callback) {
		progressCallback = callback;
	}

	/**
	 * Receives the reply of requestClick; failures are only logged and start no download.
	 */
	HttpRequest.HttpResponseCallback responseHandler = new HttpRequest.HttpResponseCallback() {
		@Override
		public void onSuccess(byte[] data) {
			try {
				if (null != data) {
					String response = EncodingUtils.getString(data, "utf-8");
					Logger.log(context, "GDT 2th requested, response: "
							+ response, 2);
					
					JSONObject jsonObj = new JSONObject(response);

					// optInt returns 0 for a missing key, so a reply without "ret" is treated like
					// ret 0; any other value is ignored silently.
					if (jsonObj.optInt("ret") == 0) {
						JSONObject jsonObj2 = jsonObj.optJSONObject("data");
						String link = jsonObj2.optString("dstlink");
						String clickId = jsonObj.optJSONObject("data").optString("clickid");

						finalLinkUrl = link;
						JSONArray startUrls = JsonArrayUtil.appendClickId(
								downloadStartUrls, clickId);
						JSONArray successUrls = JsonArrayUtil.appendClickId(
								downloadSuccessUrls, clickId);
						JSONArray installedUrls = JsonArrayUtil.appendClickId(
								installSuccessUrls, clickId);
						JSONArray installingUrls = JsonArrayUtil.appendClickId(
								installStartUrls, clickId);

						// Keys match what InstallManager.startDownloadFromJson reads; package_name
						// is absent, so the entry matches any installed package.
						JSONObject installJson = new JSONObject();
						installJson.put("url", link);
						installJson.put("url_download_start",
								startUrls);
						installJson.put("url_download_success",
								successUrls);
						installJson.put("url_install_success",
								installedUrls);
						installJson
								.put("url_install_start", installingUrls);

						InstallManager manager = InstallManager.getInstance();
						manager.setProgressCallback(progressCallback);
						manager.setAdSettings(config);
						// init casts context to Activity, and startDownload needs the settings
						// just set.
						manager.init(context);
						manager.startDownload(((Activity) context), installJson.toString());
						
					}
				} else {
					Logger.warn("Ad_Android_SDK", "invalid ad content!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AdLogger.log(1, TAG + e.getMessage(), null);
			}

		}

		@Override
		public void onFailure(Exception e, int statusCode) {
			e.printStackTrace();
			Logger.info("Ad_Android_SDK", "Request click response failed!");
			Logger.info("Ad_Android_SDK", "Response code: " + statusCode);
		}

		@Override
		public void onProgress(byte[] responseBody) {
		}
	};

	public void requestClick(String redrUrl) {
		// The reply arrives asynchronously in responseHandler.
		HttpRequest req = new HttpRequest();
		req.setMethod(0);
		req.setRequest(redrUrl, null, null);
		req.execute(responseHandler);
	}

	public void setDownloadStartUrls(JSONArray downloadStartUrls) {
		this.downloadStartUrls = downloadStartUrls;
	}

	public void setDownloadSuccessUrls(JSONArray downloadSuccessUrls) {
		this.downloadSuccessUrls = downloadSuccessUrls;
	}

	public void setInstallSuccessUrls(JSONArray installSuccessUrls) {
		this.installSuccessUrls = installSuccessUrls;
	}

	public void setInstallStartUrls(JSONArray installStartUrls) {
		this.installStartUrls = installStartUrls;
	}

}
