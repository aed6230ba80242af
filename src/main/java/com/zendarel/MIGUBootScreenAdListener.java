/*
 * Receives a boot-screen ad load result: either the loaded data or an error.
 */
package com.zendarel;

/**
 * 开屏广告加载监听
 */
public interface MIGUBootScreenAdListener {
	void onAdLoaded(MIGUBootScreenAdDataRef data);

	void onAdFailed(MIGUAdError adError);
}
