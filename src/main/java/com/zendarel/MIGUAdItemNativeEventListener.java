package com.zendarel;

/**
 * 广告物料事件监听：曝光、点击、下载进度
 */
public interface MIGUAdItemNativeEventListener {

	/** 曝光结果，71012 成功，71013 失败 */
	void onAdExposure(MIGUAdError error);

	/** 点击；可分享的广告带回点击数据，否则为 null */
	void onAdClick(String adType, MIGUClickReturnDataRef clickData);

	/** 下载进度（百分比） */
	void onAdDownloadPrecent(int percent);
}
