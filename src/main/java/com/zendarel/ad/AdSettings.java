/*
 * Per-ad-unit request state shared by the ad classes and AdServerRequest. String params and array
 * params live in two maps guarded by the instance lock. The ad type decides the boot flag and the
 * default size. setAdSize also writes an "adsize" string param, so the size is sent like any other
 * key.
 */
package com.zendarel.ad;

import android.content.Context;

import com.zendarel.MIGUAdSize;
import com.zendarel.bussiness.AdBusiness;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 一个广告位的请求参数：类型、广告位ID、宿主设置的键值参数、数组参数和广告尺寸。
 */
public class AdSettings {

	private final Context context;
	private final AdBusiness.AdType adType;
	private final String adUnitId;
	private final Map<String, String> params = new HashMap<String, String>();
	/**
	 * Insertion order is kept, so array params are sent in the order they were first added;
	 * re-adding a key keeps its original position.
	 */
	private final Map<String, String[]> extraParams = new LinkedHashMap<String, String[]>();
	private MIGUAdSize adSize;
	/**
	 * Empty until the first newRequestId call, then replaced on every request.
	 */
	private String requestId = "";

	public AdSettings(Context context, AdBusiness.AdType adType, String adUnitId) {
		this.context = context;
		this.adType = adType;
		this.adUnitId = adUnitId;
	}

	public synchronized String get(String key) {
		return params.get(key);
	}

	/**
	 * 同 get，未设置时为 ""
	 */
	public synchronized String getSetting(String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}

	public synchronized void put(String key, String value) {
		params.put(key, value);
	}

	public synchronized void remove(String key) {
		params.remove(key);
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public AdBusiness.AdType getAdType() {
		return adType;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 开屏标识："1" 为开屏广告位，其他为 "0"
	 */
	public String getBootFlag() {
		return adType == AdBusiness.AdType.BOOTSCREEN ? "1" : "0";
	}

	/** 为一次新的请求生成请求号 */
	public String newRequestId() {
		requestId = UUID.randomUUID().toString();
		return requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	public synchronized void addExtraParam(String key, String... values) {
		// A null or empty array is ignored and cannot clear an earlier value, and remove only
		// affects the string map.
		if (values != null && values.length > 0) {
			extraParams.put(key, values);
		}
	}

	public synchronized Map<String, String[]> getExtraParams() {
		// Returns a copy so callers can iterate without holding the lock; the value arrays are
		// still the same objects.
		return new LinkedHashMap<String, String[]>(extraParams);
	}

	public void setAdSize(MIGUAdSize size) {
		adSize = size;
		// Stores a string such as "640x100". A null size throws NullPointerException here.
		put("adsize", size.getWidth() + "x" + size.getHeight());
	}

	public MIGUAdSize getAdSize() {
		return adSize;
	}

	/**
	 * 广告高 = 宽 * getWidthRatio() / getHeightRatio()，即返回尺寸的高、宽两项。
	 */
	public int getWidthRatio() {
		// With no size set, a FULLSCREEN unit returns 1280 here and 720 from getHeightRatio, so
		// height = width * 1280 / 720.
		return sizeOrDefault().getHeight();
	}

	public int getHeightRatio() {
		return sizeOrDefault().getWidth();
	}

	private MIGUAdSize sizeOrDefault() {
		if (adSize != null) {
			return adSize;
		}
		// NATIVE, BOOTSCREEN, VIDEO and BANNER all fall back to the banner size.
		switch (adType) {
		case FULLSCREEN:
			return MIGUAdSize.FULLSCREEN;
		case INTERSTITIAL:
			return MIGUAdSize.INTERSTITIAL;
		default:
			return MIGUAdSize.BANNER;
		}
	}
}
