package com.zendarel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendarel.ad.AdConstants;
import com.zendarel.ad.AdInfoProvider;
import com.zendarel.ad.AdSettings;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.bussiness.videoad.VideoAdBannerData;
import com.zendarel.bussiness.videoad.VideoAdNativeData;
import com.zendarel.bussiness.videoad.VideoAdResponse;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Encryption;
import com.zendarel.utils.NetworkChecker;
import com.zendarel.utils.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * 视频广告（贴片、暂停、原生视频）。material_style_2 为 0 的物料是 VideoAdBannerData，其余是 VideoAdNativeData。
 * 回调在主线程。
 */
public class MIGUVideoAd {

	private final Context context;
	private final String adUnitId;
	private final MIGUVideoAdListener listener;
	private final AdSettings settings;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int timeout = 5000;

	public MIGUVideoAd(Context context, String migu_ad_id, MIGUVideoAdListener listener) {
		if (null == context || TextUtils.isEmpty(migu_ad_id)) {
			AdLogger.log(2, "Ad_Android_SDK MIGUVideoAd context is null or adUnitId is null", migu_ad_id);
			throw new NullPointerException("Ad_Android_SDK MIGUVideoAd context is null or adUnitId is null");
		}
		AdInfoProvider.init(context);
		this.context = context;
		this.adUnitId = migu_ad_id;
		this.listener = listener;
		this.settings = new AdSettings(context, AdBusiness.AdType.VIDEO, migu_ad_id);
	}

	public void setParameter(String key, String value) {
		settings.put(key, value);
	}

	public void setParameter(String key, String... values) {
		settings.addExtraParam(key, values);
	}

	public void setAdSize(int width, int height) {
		settings.setAdSize(new MIGUAdSize(width, height));
	}

	public void setTimeOut(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 请求视频广告，count 取值 1~30
	 */
	public void startRequestAd(int count) {
		count = Math.max(1, Math.min(30, count));
		if (!NetworkChecker.isNetworkAvailable(context)) {
			fail(new MIGUAdError(71003));
			return;
		}
		JSONObject json = AdInfoProvider.getBaseParams();
		try {
			json.put("adunitid", adUnitId);
			json.put("isboot", settings.getBootFlag());
			json.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
			json.put("batch_cnt", String.valueOf(count));
			for (String key : new String[] { MIGUAdKeys.ADSIZE, MIGUAdKeys.CONTEXT, MIGUAdKeys.VIDEO_CONTENTID,
					MIGUAdKeys.VIDEO_MINDURATION, MIGUAdKeys.VIDEO_MAXDURATION, MIGUAdKeys.VIDEO_PLAYERSOURCE,
					MIGUAdKeys.CONTEXT_CHANNELID, MIGUAdKeys.STBID, MIGUAdKeys.USERGROUP }) {
				String value = settings.get(key);
				if (!TextUtils.isEmpty(value)) {
					json.put(key, value);
				}
			}
			for (Map.Entry<String, String[]> entry : settings.getExtraParams().entrySet()) {
				JSONArray values = new JSONArray();
				for (String v : entry.getValue()) {
					values.put(v);
				}
				json.put(entry.getKey(), values);
			}
			String appId = settings.get(MIGUAdKeys.APPID);
			if (TextUtils.isEmpty(appId)) {
				appId = AdInfoProvider.getAppId(context);
			}
			if (TextUtils.isEmpty(appId)) {
				AdLogger.log(2, "VideoAd invalid appid!", adUnitId);
				fail(new MIGUAdError(71005));
				return;
			}
			json.put("appid", appId);
		} catch (JSONException e) {
			fail(new MIGUAdError(71003));
			return;
		}
		HttpRequest request = new HttpRequest();
		request.setMethod(HttpRequest.METHOD_POST);
		byte[] body = Encryption.encrypt(json.toString().getBytes(StandardCharsets.UTF_8));
		if (MIGUAdKeys.IS_PREVIEW) {
			request.setRequest(AdConstants.fallbackRequestUrl, null, body);
		} else {
			request.setRequest(AdConstants.requestUrl, "cid=" + adUnitId, body);
		}
		request.setTimeout(timeout);
		request.execute(new HttpRequest.HttpResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				VideoAdResponse response = new VideoAdResponse(context);
				try {
					response.parseResponse(new String(data, StandardCharsets.UTF_8));
				} catch (MIGUAdError e) {
					fail(e);
					return;
				}
				if (response.resultCode != 70200) {
					fail(new MIGUAdError(response.resultCode));
					return;
				}
				final ArrayList<MIGUVideoAdDataRef> refs = new ArrayList<MIGUVideoAdDataRef>();
				JSONArray items = response.batchMaterials;
				for (int i = 0; items != null && i < items.length(); i++) {
					JSONObject item = items.optJSONObject(i);
					if (item == null) {
						continue;
					}
					if (item.optInt("material_style_2", MIGUAdKeys.VIDEO_MATERIAL_VIDEO) == MIGUAdKeys.VIDEO_MATERIAL_BANNER) {
						refs.add(new VideoAdBannerData(item, context, settings));
					} else {
						refs.add(new VideoAdNativeData(item, context, settings));
					}
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onAdLoaded(refs);
						}
					}
				});
			}

			@Override
			public void onFailure(Exception e, int errorCode) {
				AdLogger.log(1, "VideoAd request failed: " + e.getMessage(), adUnitId);
				fail(new MIGUAdError(errorCode));
			}

			@Override
			public void onProgress(byte[] data) {
			}
		});
	}

	private void fail(final MIGUAdError error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailed(error);
				}
			}
		});
	}
}
