package com.zendarel;

/**
 * 横幅、全屏、插屏广告监听
 */
public interface MIGUAdListener {

	/** 广告加载成功 */
	void onAdLoaded();

	/** 广告加载失败 */
	void onAdFailed(MIGUAdError adError);

	/** 广告展示（曝光） */
	void onAdExposure();

	/** 广告被点击 */
	void onAdClicked();

	/** 广告关闭 */
	void onAdClosed();
}
