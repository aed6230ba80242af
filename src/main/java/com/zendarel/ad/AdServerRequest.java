/*
 * Builds and posts one ad request. send checks connectivity, then merges the base device params
 * with request metadata, the selected settings keys, the array params and the app id into one JSON
 * object. It encrypts the object's UTF-8 bytes with Encryption and posts them through HttpRequest.
 * Failures before the post call back synchronously on the caller's thread, and HTTP results arrive
 * through HttpRequest's callback.
 */
package com.zendarel.ad;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Encryption;
import com.zendarel.utils.NetworkChecker;
import com.zendarel.utils.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 横幅/全屏/插屏与视频广告的请求：公共参数 + 广告位参数中的指定键 + 数组参数，POST 到 requestUrl?cid=广告位ID。
 * 无网络（71003）、无 appid（71005）时不发请求，直接回调失败。回调在后台线程。
 */
public class AdServerRequest {

	public interface Callback {
		void onResponse(String body);

		void onFailure(MIGUAdError error);
	}

	public static void send(Context context, AdSettings settings, int batchCount, String[] keys, int timeout,
			final Callback callback) {
		final String adUnitId = settings.getAdUnitId();
		if (!NetworkChecker.isNetworkAvailable(context)) {
			callback.onFailure(new MIGUAdError(71003));
			return;
		}
		JSONObject json = AdInfoProvider.getBaseParams();
		try {
			json.put("adunitid", adUnitId);
			// Each send creates a new request id and stores it in the settings, so getRequestId
			// returns the latest one.
			json.put("reqid", settings.newRequestId());
			json.put("isboot", settings.getBootFlag());
			// Unix time in whole seconds, sent as a string.
			json.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
			json.put("batch_cnt", String.valueOf(batchCount));
			for (String key : keys) {
				String value = settings.get(key);
				// Null or empty values are skipped, so unset settings do not appear as keys.
				if (!TextUtils.isEmpty(value)) {
					json.put(key, value);
				}
			}
			// Array params are written after the single keys, so an array param with the same name
			// replaces the single value in the JSON.
			for (Map.Entry<String, String[]> entry : settings.getExtraParams().entrySet()) {
				JSONArray values = new JSONArray();
				for (String v : entry.getValue()) {
					values.put(v);
				}
				json.put(entry.getKey(), values);
			}
			// An appid stored in the settings takes priority, then the manifest meta-data value.
			// With neither, the request stops with 71005.
			String appId = settings.get(MIGUAdKeys.APPID);
			if (TextUtils.isEmpty(appId)) {
				appId = AdInfoProvider.getAppId(context);
			}
			if (TextUtils.isEmpty(appId)) {
				AdLogger.log(2, settings.getAdType() + " invalid appid!", adUnitId);
				callback.onFailure(new MIGUAdError(71005));
				return;
			}
			json.put("appid", appId);
		} catch (JSONException e) {
			// A JSONException while building the body is reported as 71003, the same code used for
			// no network.
			callback.onFailure(new MIGUAdError(71003));
			return;
		}
		HttpRequest request = new HttpRequest();
		request.setMethod(HttpRequest.METHOD_POST);
		byte[] body = Encryption.encrypt(json.toString().getBytes(StandardCharsets.UTF_8));
		// Preview mode posts to the preview URL with no cid query.
		if (MIGUAdKeys.IS_PREVIEW) {
			request.setRequest(AdConstants.fallbackRequestUrl, null, body);
		} else {
			request.setRequest(AdConstants.requestUrl, "cid=" + adUnitId, body);
		}
		request.setTimeout(timeout);
		request.execute(new HttpRequest.HttpResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				callback.onResponse(new String(data, StandardCharsets.UTF_8));
			}

			@Override
			public void onFailure(Exception e, int errorCode) {
				AdLogger.log(1, "request failed: " + e.getMessage(), adUnitId);
				// The HTTP error code goes straight into MIGUAdError, so codes outside the known
				// list get the generic message.
				callback.onFailure(new MIGUAdError(errorCode));
			}

			@Override
			public void onProgress(byte[] data) {
			}
		});
	}
}
