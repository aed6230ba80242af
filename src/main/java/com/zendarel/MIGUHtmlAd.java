/*
 * Validates input, initialises AdInfoProvider and creates the HtmlAdRequest that gets the
 * listener. The two methods forward to that request.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.ad.AdInfoProvider;
import com.zendarel.bussiness.html.HtmlAdRequest;
import com.zendarel.utils.AdLogger;

public class MIGUHtmlAd {

	private HtmlAdRequest htmlAd;
	
	public MIGUHtmlAd(Context context, String migu_ad_id, final MIGUHtmlAdListener adListener) {
		
		if (null==context||TextUtils.isEmpty(migu_ad_id)) {
			AdLogger.log(2, "Ad_Android_SDK MIGUHtmlAd context is null or adUnitId is null", migu_ad_id);
			throw new NullPointerException("Ad_Android_SDK MIGUHtmlAd context is null or adUnitId is null");
		}
		AdInfoProvider.init(context);
		
		htmlAd = new HtmlAdRequest(context, migu_ad_id, adListener);
	}
	
	/**
	 * 加载广告
	 */
	public void loadAd() {
		
		// No null check is needed because the constructor either assigns htmlAd or throws.
		htmlAd.requestAd();
		
	}
	
	
	/**
	 * 设置参数
	 * @param key
	 * @param value
	 */
	public void setParameter(String key, String value) {
		if (htmlAd != null) {
			// Each key and value pair is passed to addParam.
			htmlAd.addParam(key, value);
		}
	}
	
	
	
	
}
