/*
 * Entry point for loading boot-screen ads. The constructor builds AdSettings for the ad unit and a
 * BootScreenAdHandler bound to the caller's listener. Setters collect the load timeout, extra
 * parameters and array parameters. loadAd hands all of them to a new BootScreenAdRequest and
 * starts it. Results come back to the listener on the main thread through the handler. Set
 * everything before loadAd, because the request builds its body inside that call.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.zendarel.MIGUBootScreenAdListener;
import com.zendarel.ad.AdSettings;
import com.zendarel.bussiness.AdBusiness.AdType;
import com.zendarel.utils.Logger;

 /** 
 * @ClassName: BootScreenAd 
 * @Description: 开屏广告公共业务类
 */
public class BootScreenAd {
	private static final String             TAG        = "BootScreenAd ";
	// 默认开屏广告加载超时时长
	private static final long               DEFAULT_TIMEOUT  = 1500L;
	protected Context                       context;
	protected AdSettings                    adInfo;
	private BootScreenAdHandler             handler;
	// 开屏广告回调listener
	private MIGUBootScreenAdListener       listener;
	private BootScreenAdRequest             request    = null;
	// 加载开屏广告超时时长(default:1500)此处为超时加载时长，而不是广告展示时长
	private long                            timeout    = DEFAULT_TIMEOUT;
	// 扩展参数
	private String                          extraParam = null;
	private Bundle                          extras     = null;
	/**
	 * Both maps are created on the first non-empty set and stay null otherwise; the request treats
	 * null as no array parameters.
	 */
	private ArrayMap<String, int[]>         intArrayParams    = null;
	private ArrayMap<String, String[]>      stringArrayParams = null;

	/**
	 * 
	 * @param context
	 * @param adUnitId          广告位ID
	 * @param listener          具体的事件回调listener
	 *
	 */
	public BootScreenAd(Context context, String adUnitId, MIGUBootScreenAdListener listener) {
		// setParameter writes into these settings, which are shared with every request. The
		// request reads keys such as appid, keyword, cacheable and debug_mode from them.
		adInfo = new AdSettings(context, AdType.BOOTSCREEN, adUnitId);
		this.context = context;
		this.listener = listener;
		handler = new BootScreenAdHandler();
		handler.setListener(this.listener);
	}

	/**
	 * 获取开屏广告加载超时时长
	 * 
	 * @return
	 */
	public long getTimeout() {
		return timeout;
	}

	/**
	 * 加载开屏广告
	 * @Title: loadAd 
	 * @param batchCount      批量请求数量上限        
	 * @return: void
	 */
	public void loadAd(int batchCount) {
		// Each call builds its own request, so it carries the settings current at that moment.
		request = new BootScreenAdRequest(context, adInfo, handler);
		request.setTimeout(timeout);
		request.setExtraParam(extraParam);
		request.setExtras(extras);
		request.setIntArrayParams(intArrayParams);
		request.setStringArrayParams(stringArrayParams);
		request.requestAds(batchCount);
	}

	/**
	 * 设置开屏广告加载超时时长
	 * 
	 * @param timeout
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * 设置初始化操作的扩展参数
	 * 
	 * @param extras
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	/**
	 * 设置请求广告的扩展参数
	 * 
	 * @param extraParam
	 */
	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}

	/**
	 * 设置广告参数
	 * 
	 * @param key
	 * @param value
	 */
	public void setParameter(String key, String value) {
		adInfo.put(key, value);
	}

	/**
	 * 设置请求广告的字符串扩展参数（数组形式）
	 * 
	 * @param key
	 * @param params
	 */
	public void setStringArrayParameter(String key, String... params) {
		// Null or empty varargs are ignored and leave any existing entry unchanged; a repeated key
		// replaces the earlier array. For example, ("tags", "a", "b") is sent as "tags":["a","b"].
		if (params != null && params.length > 0) {
			if (stringArrayParams == null) {
				stringArrayParams = new ArrayMap<String, String[]>();
			}
			stringArrayParams.put(key, params);
		}
	}

	/**
	 * 设置请求广告的整型扩展参数（数组形式）
	 * 
	 * @param key
	 * @param params
	 */
	public void setIntArrayParameter(String key, int... params) {
		if (params != null && params.length > 0) {
			if (intArrayParams == null) {
				intArrayParams = new ArrayMap<String, int[]>();
			}
			// As for strings, an int array such as ("pos", 1, 2) is sent as "pos":[1,2].
			intArrayParams.put(key, params);
		}
	}

	/**
	 * 资源释放
	 */
	public synchronized void destroy() {
		Logger.verbose("Ad_Android_SDK", "destroy");
	}
}
