/*
 * Validates input, initialises AdInfoProvider and builds the BootScreenAd that receives the
 * listener. Each public method then forwards to that object.
 */
package com.zendarel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendarel.ad.AdInfoProvider;
import com.zendarel.bussiness.bootscreenad.BootScreenAd;
import com.zendarel.utils.AdLogger;

public class MIGUBootScreenAd {

	private BootScreenAd bootScreenAd;
	private String mAdUnitId = "";

	public MIGUBootScreenAd(Context context, String migu_ad_id, final MIGUBootScreenAdListener adListener) {
		// The id is stored before validation, so the failure log still receives whatever id was
		// passed, even an empty one.
		this.mAdUnitId = migu_ad_id;
		if (null==context||TextUtils.isEmpty(migu_ad_id)) {
			AdLogger.log(2, "Ad_Android_SDKMIGUBootScreenAd context is null or adUnitId is null", this.mAdUnitId);
			throw new NullPointerException("Ad_Android_SDKMIGUBootScreenAd context is null or adUnitId is null");
		}
		AdInfoProvider.init(context);
		
		bootScreenAd = new BootScreenAd(context, migu_ad_id, adListener);
	}
	
	/**
	 * 加载广告
	 * 
	 * @param count 
	 * 广告个数<br>
	 * 注意：count取值范围是1~30，超出范围时取最近的边界值。
	 */
	public void loadAd(int count) {
		// The count is clamped to 1 to 30; for example 45 becomes 30 and 0 or -3 becomes 1.
		if (count > 30) {
			count = 30;
		}
		if (count < 1) {
			count = 1;
		}
		// There is no null check here because the constructor either assigns bootScreenAd or
		// throws.
		bootScreenAd.loadAd(count);
	}
	
	/**
	 * 设置超时时间
	 * 
	 * @param timeout 超时时间
	 */
	public void setTimeout(long timeout) {
		if (bootScreenAd != null) {
			bootScreenAd.setTimeout(timeout);
		}
	}
	
	/**
	 * 设置类名
	 * 
	 * @param className 类名
	 */
	public void setClassName(String className) {
		if (bootScreenAd != null) {
			// The class name is passed to setExtraParam.
			bootScreenAd.setExtraParam(className);
		}
	}
	
	/**
	 * 设置参数
	 * 
	 * @param key 参数名
	 * @param value 参数值
	 */
	public void setParameter(String key, String value) {
		if (bootScreenAd != null) {
			bootScreenAd.setParameter(key, value);
		}
	}
	
	/**
	 * 设置数组类型的参数
	 * 
	 * @param key 参数名
	 * @param parameterValues 参数值
	 */
	public void setParameter(String key, String... parameterValues) {
		if (bootScreenAd != null) {
			bootScreenAd.setStringArrayParameter(key, parameterValues);
		}
	}

	/**
	 * 设置数组类型的参数
	 * 
	 * @param key 参数名
	 * @param parameterValues 参数值
	 */
	public void setParameter(String key, int... parameterValues) {
		// A call with a key and no values matches both the String... and int... overloads, which
		// the Java compiler rejects as ambiguous.
		if (bootScreenAd != null) {
			bootScreenAd.setIntArrayParameter(key, parameterValues);
		}
	}

	public void setActBundle(Bundle actBundle) {
		if (bootScreenAd != null) {
			bootScreenAd.setExtras(actBundle);
		}
	}

}
