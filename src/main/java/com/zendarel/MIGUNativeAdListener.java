/*
 * Receives a native ad load result: either the item list or an error.
 */
package com.zendarel;

import java.util.List;

/**
 * 原生广告加载监听
 */
public interface MIGUNativeAdListener {
	void onAdLoaded(List<MIGUNativeAdDataRef> list);

	void onAdFailed(MIGUAdError adError);
}
