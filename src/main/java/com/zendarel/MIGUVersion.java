/*
 * Returns the SDK version string, choosing the variant by comparing AdConstants.currentHost with
 * OTT_HOST and then MST_HOST; a null currentHost throws NullPointerException.
 */
package com.zendarel;

import com.zendarel.ad.AdConstants;

/**
 * AD SDK 版本信息
 */
public class MIGUVersion {

	/**
	 * 获取版本
	 * @return 版本号
	 */
	public static String getVersion() {
		String version = "5.0.3_MIGU_SDK";
		if (AdConstants.currentHost.equals(AdConstants.OTT_HOST)) {
			version = "5.0.3_MIGU_SDK_MSJ";
		} else if(AdConstants.currentHost.equals(AdConstants.MST_HOST)){
			version = "5.0.3_MIGU_SDK_MST";
		}
		return version;
	}
}
