/*
 * Static ad-server endpoints. requestUrl and fallbackRequestUrl are built from currentHost when
 * the class loads, and setServer replaces both together.
 */
package com.zendarel.ad;

/**
 * 广告服务器地址。requestUrl / fallbackRequestUrl 是设置项：宿主（或测试）在加载广告前把它们指向实际的广告服务器。
 */
public class AdConstants {

	public static final String OTT_HOST = "ott.ad.example";
	public static final String MST_HOST = "mst.ad.example";
	public static final String BESTV_HOST = "bestv.ad.example";
	/** 该部署下不做曝光可见性检查（如电视盒子） */
	public static final String NO_CHECK_HOST = "box.ad.example";

	/** 当前部署 */
	public static String currentHost = "ad.example";

	/** 广告请求地址，追加 "?cid=广告位ID" */
	public static String requestUrl = "http://" + currentHost + "/adapi/request";

	/** 预览模式的请求地址 */
	public static String fallbackRequestUrl = "http://" + currentHost + "/adapi/preview";

	/**
	 * 指向一个广告服务器，如 "http://127.0.0.1:8080"。
	 */
	public static void setServer(String baseUrl) {
		requestUrl = baseUrl + "/adapi/request";
		fallbackRequestUrl = baseUrl + "/adapi/preview";
	}
}
