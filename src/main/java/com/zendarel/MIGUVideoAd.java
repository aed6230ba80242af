/*
 * Requests video ads for one ad unit. The constructor registers the context with AdInfoProvider
 * and builds an AdSettings, the setters fill that settings object, and startRequestAd sends it
 * through AdServerRequest. VideoAdResponse parses the body, and each batch item becomes banner or
 * native video data depending on material_style_2. Results and failures are posted to the main
 * looper, so the listener runs on the UI thread whichever thread AdServerRequest calls back on.
 */
package com.zendarel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendarel.ad.AdServerRequest;
import com.zendarel.ad.AdInfoProvider;
import com.zendarel.ad.AdSettings;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.bussiness.videoad.VideoAdBannerData;
import com.zendarel.bussiness.videoad.VideoAdNativeData;
import com.zendarel.bussiness.videoad.VideoAdResponse;
import com.zendarel.utils.AdLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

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
	/**
	 * Passed unchanged to AdServerRequest on each request; 5000 unless setTimeOut changes it, with
	 * no range check.
	 */
	private int timeout = 5000;

	public MIGUVideoAd(Context context, String migu_ad_id, MIGUVideoAdListener listener) {
		// Logs and throws NullPointerException when the context is missing or the unit id is
		// empty. The listener may be null, in which case results are dropped.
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

	/**
	 * A call with exactly one value resolves to the single-String overload. Use this form with two
	 * or more values, or with an explicit array, to get a JSON array in the request.
	 */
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
		// Clamps the count to 1..30: 0 or a negative number becomes 1, and 50 becomes 30.
		count = Math.max(1, Math.min(30, count));
		// Only these keys, plus the appid, are copied from the settings into the body. Other
		// values stored with setParameter are not sent by this request.
		AdServerRequest.send(context, settings, count, new String[] { MIGUAdKeys.ADSIZE, MIGUAdKeys.CONTEXT,
				MIGUAdKeys.VIDEO_CONTENTID, MIGUAdKeys.VIDEO_MINDURATION, MIGUAdKeys.VIDEO_MAXDURATION,
				MIGUAdKeys.VIDEO_PLAYERSOURCE, MIGUAdKeys.CONTEXT_CHANNELID, MIGUAdKeys.STBID, MIGUAdKeys.USERGROUP },
				timeout, new AdServerRequest.Callback() {
					@Override
					public void onResponse(String body) {
						VideoAdResponse response = new VideoAdResponse(context);
						try {
							response.parseResponse(body);
						} catch (MIGUAdError e) {
							fail(e);
							return;
						}
						// A parsed body whose code is anything other than 70200 becomes an error
						// carrying that code, for example 70204 for no ad.
						if (response.resultCode != 70200) {
							fail(new MIGUAdError(response.resultCode));
							return;
						}
						final ArrayList<MIGUVideoAdDataRef> refs = new ArrayList<MIGUVideoAdDataRef>();
						JSONArray items = response.batchMaterials;
						// A missing batch array or non-object entries produce an empty or shorter
						// list. An empty list is still delivered through onAdLoaded.
						for (int i = 0; items != null && i < items.length(); i++) {
							JSONObject item = items.optJSONObject(i);
							if (item == null) {
								continue;
							}
							// Items without the field get VIDEO_MATERIAL_VIDEO, so only items that
							// match VIDEO_MATERIAL_BANNER become banner data.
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
					public void onFailure(MIGUAdError error) {
						fail(error);
					}
				});
	}

	/**
	 * Every failure path ends here: network and appid checks, parse errors, non-success codes and
	 * HTTP failures.
	 */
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
