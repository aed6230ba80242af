/*
 * Event contract for image native ads, covering dial and download actions and a switch that limits
 * how many times the ad is reported.
 */
package com.zendarel.bussiness.nativead;

import android.view.View;

import com.zendarel.MIGUAdDataEvent;

/**
 * 图片类原生广告的事件：在曝光、点击之外还有拨号、下载，以及是否只曝光一次
 */
public interface NativeImgDataEvent extends MIGUAdDataEvent {
	boolean isDownLoading();

	void isLimitedTimes(boolean isLimitedTimes);

	void onCalled();

	void onDownload(View view);

	void onDownloaded(int downX, int downY, int upX, int upY, View view);
}
