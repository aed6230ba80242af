/*
 * Receives a video ad load result: either the item list, which may be empty, or an error.
 */
package com.zendarel;

import java.util.ArrayList;

/**
 * 视频广告加载监听
 */
public interface MIGUVideoAdListener {
	void onAdLoaded(ArrayList<MIGUVideoAdDataRef> list);

	void onAdFailed(MIGUAdError adError);
}
