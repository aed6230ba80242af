/*
 * Native ad item. On top of the common ad fields it adds a style code, download state, click and
 * download reporting with optional touch coordinates, a call action and listener registration.
 */
package com.zendarel;

import android.view.View;

/**
 * 原生广告物料；按 getMaterialStyle() 转成具体类型（默认图、JS、小图、大图、三图、视频）
 */
public interface MIGUNativeAdDataRef extends MIGUAdDataRef {
	int getMaterialStyle();

	boolean isDownLoading();

	void onClick(View view);

	void onClicked(int downX, int downY, int upX, int upY, View view);

	void onDownload(View view);

	void onDownloaded(int downX, int downY, int upX, int upY, View view);

	void onCalled();

	void onEventListener(MIGUAdItemNativeEventListener listener);
}
