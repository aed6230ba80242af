/*
 * Extends the shared video response parsing with fields for event ads, refresh interval, extra
 * params and the first material. The two-argument parseResponse first runs the inherited
 * one-argument parse, which supplies batchMaterials, then parses the CDN-rewritten text again to
 * read the extra keys. Only the first batch item fills the per-material fields.
 */
package com.zendarel.ad;

import android.content.Context;

import com.zendarel.MIGUAdError;
import com.zendarel.bussiness.videoad.VideoAdResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告服务器的返回报文。在 VideoAdResponse 的公共字段（rc、batch_ma、image_cache ...）之外，
 * 还读取事件广告列表、刷新间隔、附加参数，以及第一条物料的落地页和监测地址（Html 广告用）。
 */
public class AdResponse extends VideoAdResponse {

	public String adUnitId;
	/** 本广告位缓存的事件（产品编码）列表 */
	public JSONArray adEventList;
	/** 事件广告的投放树 */
	public JSONArray eventMaArray;
	/** 自动刷新间隔（秒），0 为不刷新 */
	public int refreshInterval;
	public JSONObject extraParams;

	public String adType;
	public String material;
	public String landingUrl;
	public String deeplinkUrl;
	public String downloadUrl;
	/** 浏览器标题与副标题 */
	public String browserConfig;
	public String browserExtras;
	public JSONArray impressionTrackers;
	public JSONArray clickTrackers;
	public JSONArray startAppTracking;
	public JSONArray endAppTracking;
	public JSONArray installedTracking;
	public JSONArray activatedTracking;
	public AdClickData shareInfo;

	public AdResponse(Context context) {
		super(context);
	}

	public void parseResponse(String data, String adUnitId) throws MIGUAdError {
		this.adUnitId = adUnitId;
		// Runs first, so an error from the base parse propagates unchanged before any field below
		// is set.
		parseResponse(data);
		try {
			// Parses the text returned by the inherited replaceCdnHosts, not the raw body.
			JSONObject json = new JSONObject(replaceCdnHosts(data));
			adEventList = json.optJSONArray("event_list");
			eventMaArray = json.optJSONArray("event_ma");
			// optInt returns 0 when refresh_interval is absent or not numeric, and 0 means no
			// refresh.
			refreshInterval = json.optInt("refresh_interval");
			extraParams = json.optJSONObject("extra_params");
			// An absent or empty batch leaves the material fields at their previous values, which
			// are null on a fresh object.
			JSONObject first = batchMaterials != null ? batchMaterials.optJSONObject(0) : null;
			if (first != null) {
				readMaterial(first);
			}
		} catch (JSONException e) {
			// A JSON syntax error maps to 70500, the invalid-response code.
			throw new MIGUAdError(70500);
		}
	}

	private void readMaterial(JSONObject item) {
		adType = item.optString("adtype");
		material = item.optString("code");
		landingUrl = item.optString("landing_url");
		deeplinkUrl = item.optString("deep_link");
		downloadUrl = item.optString("deep_link_download");
		browserConfig = item.optString("title");
		browserExtras = item.optString("sub_title");
		impressionTrackers = item.optJSONArray("impr_url");
		clickTrackers = item.optJSONArray("click_url");
		startAppTracking = item.optJSONArray("inst_downstart_url");
		endAppTracking = item.optJSONArray("inst_downsucc_url");
		installedTracking = item.optJSONArray("inst_installsucc_url");
		activatedTracking = item.optJSONArray("inst_installstart_url");
		// A new share object is built on each parse. sharetitle, sharedesc and shareurl fall back
		// to title, sub_title and landing_url; for example, a missing shareurl makes the landing
		// page the share link.
		shareInfo = new AdClickData();
		shareInfo.setIcon(item.optString("icon"));
		shareInfo.setTitle(browserConfig);
		shareInfo.setSubTitle(browserExtras);
		shareInfo.setLandingUrl(landingUrl);
		shareInfo.setDeeplink(deeplinkUrl);
		shareInfo.setShareTitle(item.optString("sharetitle", browserConfig));
		shareInfo.setShareSubTitle(item.optString("sharedesc", browserExtras));
		shareInfo.setShareUrl(item.optString("shareurl", landingUrl));
	}
}
