/*
 * Read-only click data of a shareable ad: display fields, landing link, deeplink and share fields.
 */
package com.zendarel;

/**
 * 可分享广告点击时回传给宿主的数据
 */
public interface MIGUClickReturnDataRef {
	String getIcon();

	String getTitle();

	String getSubTitle();

	String getLandingUrl();

	String getDeeplink();

	String getShareTitle();

	String getShareSubTitle();

	String getShareUrl();
}
