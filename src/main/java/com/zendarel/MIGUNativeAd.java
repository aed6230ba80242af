/*
 * Wraps a NativeAdLoader built after input validation and AdInfoProvider initialisation. loadAd
 * clears the AD_EVENT parameter and requests 1 to 30 ads. loadEventAd reads a JSON array of
 * product codes that AdCache stores under the ad unit id. Only on a match does it set AD_EVENT and
 * request a single ad; otherwise it reports through the loader's adHandler. The setParameter
 * overloads and removeParameter forward to the loader.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.ad.AdInfoProvider;
import com.zendarel.bussiness.nativead.NativeAdLoader;
import com.zendarel.utils.AdCache;
import com.zendarel.utils.AdLogger;

import org.json.JSONArray;
import org.json.JSONException;

public class MIGUNativeAd {
	private Context mContext = null;
	private String mAdUnitId = "";
	private NativeAdLoader nativeAd;

	public MIGUNativeAd(Context context, String migu_ad_id, final MIGUNativeAdListener adListener) {
		if (null==context||TextUtils.isEmpty(migu_ad_id)) {
			AdLogger.log(2, "Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null", migu_ad_id);
			throw new NullPointerException("Ad_Android_SDK MIGUNativeAd context is null or adUnitId is null");
		}
		AdInfoProvider.init(context);
		this.mContext = context;
		this.mAdUnitId = migu_ad_id;
		nativeAd = new NativeAdLoader(context, migu_ad_id, adListener);
	}

	/**
	 * 加载广告<br>
	 * @param count 广告个数<br>
	 * 注意：count取值范围是1~30，超出范围时取最近的边界值。
	 */
	public void loadAd(int count) {
		// 移除带入参数-事件广告
		removeParameter(MIGUAdKeys.AD_EVENT);
		// The count is clamped to 1 to 30; for example 100 becomes 30.
		if (count > 30) {
			count = 30;
		}
		if (count < 1) {
			count = 1;
		}
		nativeAd.loadAd(count);
	}

	/**
	 * 加载事件广告<br>
	 * 仅当事件在该广告位缓存的事件列表中时才请求广告，否则回调错误
	 * @param productCode 事件
	 */
	public void loadEventAd(final String productCode) {
		// 移除带入参数-事件广告
		removeParameter(MIGUAdKeys.AD_EVENT);

		if (nativeAd == null) {
			return;
		}
		String homeProductCode = "";
		// A missing or empty cache entry falls through to the final else and reports error 70204.
		String data = (String) AdCache.get(mContext, mAdUnitId, "");
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONArray proCodeArray = new JSONArray(data);

				for (int i = 0; i < proCodeArray.length(); i++) {
					homeProductCode = (String) proCodeArray.get(i);
					// A null productCode throws NullPointerException here once the array has an
					// element, and an element that is not a String throws ClassCastException,
					// which the catch below does not handle.
					if (!productCode.equals(homeProductCode)) {
						continue;
					} else {
						// 设置带入参数-事件广告
						setParameter(MIGUAdKeys.AD_EVENT, productCode);
						// Calling the loader directly skips the public loadAd, which would remove
						// the AD_EVENT value just set. For example, a cache of ["P1","P2"] and
						// productCode "P2" match on the second element and load one ad.
						nativeAd.loadAd(1);
						return;
					}
				}
				// With no match in the array, the error 70204 is sent only if a handler exists;
				// otherwise the call ends with no callback.
				if (nativeAd.adHandler != null) {
					MIGUAdError error = new MIGUAdError(70204);
					nativeAd.adHandler.onError(1, error);
				}

			} catch (JSONException e) {
				// Malformed JSON reports the exception message, wrapped in a MIGUAdError.
				e.printStackTrace();
				// The handler receives the exception's message string, and the log line is written
				// only when a handler exists.
				if (nativeAd.adHandler != null) {
					nativeAd.adHandler.onError(1, e.getMessage());
					AdLogger.log(2, e.getMessage(), mAdUnitId);
				}
			}
		} else {
			if (nativeAd.adHandler != null) {
				MIGUAdError error = new MIGUAdError(70204);
				nativeAd.adHandler.onError(1, error);
			}
		}

	}

	/**
	 * 设置超时时间
	 * @param timeout 超时时间
	 */
	public void setTimeOut(int timeout) {
		if (nativeAd != null) {
			nativeAd.setTimeout(timeout);
		}
	}

	/**
	 * 设置参数
	 * @param key 参数名 
	 * @param value 参数值
	 */
	public void setParameter(String key, String value) {
		if (nativeAd != null) {
			nativeAd.setCustomParam(key, value);
		}
	}

	/**
	 * 设置数组类型的参数
	 * @param key 参数名 
	 * @param parameterValues 参数值 
	 */
	public void setParameter(String key, String... parameterValues) {
		if (nativeAd != null) {
			nativeAd.addStringParam(key, parameterValues);
		}
	}

	/**
	 * 设置数组类型的参数
	 * @param key 参数名 
	 * @param parameterValues 参数值 
	 */
	public void setParameter(String key, int... parameterValues) {
		if (nativeAd != null) {
			nativeAd.addIntParam(key, parameterValues);
		}
	}

	/**
	 * 移除参数
	 * @param key 参数名 
	 */
	public void removeParameter(String key) {
		if (nativeAd != null) {
			// Removing a key works by passing it to setAppData.
			nativeAd.setAppData(key);
		}
	}

}
