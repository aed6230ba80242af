/*
 * Receives an HTML ad load result: either the ad data or an error.
 */
package com.zendarel;

/**
 * Html 广告加载监听
 */
public interface MIGUHtmlAdListener {
	void onAdLoaded(MIGUHtmlAdDataRef data);

	void onAdFailed(MIGUAdError adError);
}
