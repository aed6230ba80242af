/*
 * Holds the ad type enum, which also drives AdSettings' boot flag and default size, and the
 * request status enum.
 */
package com.zendarel.bussiness;

/**
 * 广告业务类型与请求状态
 */
public class AdBusiness {

	public enum AdType {
		BANNER, FULLSCREEN, INTERSTITIAL, NATIVE, BOOTSCREEN, VIDEO
	}

	/**
	 * idle：未请求；requesting：请求中；end：本次请求已结束（成功或失败）；exit：广告已退出
	 */
	public enum Status {
		idle, requesting, end, exit
	}
}
