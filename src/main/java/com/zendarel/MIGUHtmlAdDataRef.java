/*
 * Abstract handle for an HTML ad: its unit id, its markup, exposure and click reporting, and
 * listener registration.
 */
package com.zendarel;

/**
 * Html 广告数据：素材 HTML（getMa），曝光与点击上报
 */
public abstract class MIGUHtmlAdDataRef {
	public abstract String getAdUnitId();

	public abstract String getMa();

	public abstract void onExposured();

	public abstract void onClicked();

	public abstract void onEventListener(MIGUAdItemNativeEventListener listener);
}
