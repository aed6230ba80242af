/*
 * Calls a host makes on an ad item to report exposure and clicks (with touch coordinates) and to
 * register a listener.
 */
package com.zendarel;

import android.view.View;

/**
 * 宿主上报给广告物料的事件：曝光、点击、监听注册
 */
public interface MIGUAdDataEvent {
	void onExposured(View view);

	void onClick(View view);

	void onClicked(int downX, int downY, int upX, int upY, View view);

	void onEventListener(MIGUAdItemNativeEventListener listener);
}
