/*
 * Read-only strings for an ad item's type, marks, owner, title, icon, duration and template.
 */
package com.zendarel;

/**
 * 广告物料的公共数据
 */
public interface MIGUAdDataRef {
	String getAdType();

	String getAdMark();

	String getAdMarkFlag();

	String getAdOwner();

	String getAdOwnerFlag();

	String getTitle();

	String getSubTitle();

	String getIcon();

	String getDuration();

	String getImgeTextTemplate();
}
