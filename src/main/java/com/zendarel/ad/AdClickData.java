/*
 * Mutable holder behind MIGUClickReturnDataRef. Setters fill the fields, and getters return them
 * unchanged, or null until they are set.
 */
package com.zendarel.ad;

import com.zendarel.MIGUClickReturnDataRef;

/**
 * 可分享广告点击后交给宿主的数据（标题、落地页、分享信息、deeplink）
 */
public class AdClickData implements MIGUClickReturnDataRef {
	/**
	 * AdResponse fills every field from the first material using optString, which gives an empty
	 * string for an absent key. The share fields fall back to the title, subtitle and landing URL,
	 * so objects built there hold no nulls.
	 */
	private String icon;
	private String title;
	private String subTitle;
	private String landingUrl;
	private String deeplink;
	private String shareTitle;
	private String shareSubTitle;
	private String shareUrl;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public String getDeeplink() {
		return deeplink;
	}

	public void setDeeplink(String deeplink) {
		this.deeplink = deeplink;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareSubTitle() {
		return shareSubTitle;
	}

	public void setShareSubTitle(String shareSubTitle) {
		this.shareSubTitle = shareSubTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
