/*
 * Interstitial ad layout that keeps both its view and its instance in static fields, so the whole
 * process shares one interstitial at a time. The factory validates input, initialises
 * AdInfoProvider and checks the manifest. It creates an instance only when none exists. The
 * setters, loadAd and showAd forward to the shared view when it is non-null. destroy clears both
 * statics, which lets the next create call build a fresh instance.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.ad.AdInfoProvider;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Logger;
import com.zendarel.view.AdLayout;
import com.zendarel.view.InterstitialAdView;

/**
 * 插屏广告
 */
public class MIGUInterstitialAd extends AdLayout {

	/**
	 * The constructor writes this static field, so the view belongs to the class rather than to
	 * any single instance.
	 */
	public static InterstitialAdView interstitialAdView;
	private static MIGUInterstitialAd currentInstance;
	private String adUnitId = "";
	
	private MIGUInterstitialAd(Context context) {
		super(context);
	}

	private MIGUInterstitialAd(Context context, String migu_ad_id) {
		super(context);
		this.adUnitId = migu_ad_id;
		interstitialAdView = new InterstitialAdView(context, this, migu_ad_id, destroyListener);
	}

	/**
	 * 创建插屏广告
	 * 
	 * @param context 上下文
	 * @param migu_ad_id 设置广告ID
	 */
	public static synchronized MIGUInterstitialAd createInterstitialAd(Context context, String migu_ad_id) {
		if (null==context||TextUtils.isEmpty(migu_ad_id)) {
			AdLogger.log(2, "Ad_Android_SDK MIGUInterstitialAd context is null or adUnitId is null", migu_ad_id);
			throw new NullPointerException("Ad_Android_SDK MIGUInterstitialAd context is null or adUnitId is null");
		}
		AdInfoProvider.init(context);
		if(!checkManifest(context)){
			return null;
		}
		// An existing instance is returned as is, ignoring the new context and id; for example,
		// calling with "A" and then "B" returns the instance whose adUnitId is "A".
		if (null == currentInstance) {
			currentInstance = new MIGUInterstitialAd(context, migu_ad_id);
		}
		return currentInstance;
	}

	public void destroyAd(){
		if(interstitialAdView != null){
			interstitialAdView.initWebView();
		}
	}
	
	/**
	 * 销毁插屏广告
	 */
	@Override
	protected void destroy() {
		
		try {
			// Teardown runs in this order: layout teardown, then closeAd, then destroy on the
			// view, then clearing both statics. Exceptions are only printed.
			if(interstitialAdView !=null){
				super.destroy();	
				interstitialAdView.closeAd();
				interstitialAdView.destroy();
				interstitialAdView=null;
				currentInstance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载广告
	 * 
	 * @param adListener 广告监听
	 */
	public synchronized void loadAd(MIGUAdListener adListener) {
		if (interstitialAdView != null)
			interstitialAdView.requestAd(adListener); // request a ad
	}

	/**
	 * 分离视图时通知销毁监听
	 */
	@Override
	protected void onDetachedFromWindow() {

		try {
			// Here the superclass detach runs before destroyListener.onDetach; a failure in either
			// is logged with the ad unit id.
			super.onDetachedFromWindow();
			destroyListener.onDetach();
		} catch (Exception e) {
			AdLogger.log(1, "InterstitialAd " + e.getMessage(), adUnitId);
			Logger.info("Ad_Android_SDK", "Error in InterstitialAd's onDetachedFromWindow: " + e.toString());
		}
	}

	/**
	 * 广告尺寸
	 * 
	 * @param miguAdSize 广告尺寸
	 */
	public void setAdSize(MIGUAdSize miguAdSize) {
		if (interstitialAdView != null) {
			interstitialAdView.setAdSize(miguAdSize);
		}
	}

	/**
	 * 设置广告参数
	 * 
	 * @param key 广告参数名
	 * @param value 广告参数值
	 */
	public void setParameter(String key, String value) {
		if (interstitialAdView != null) {
			interstitialAdView.setAdParam(key, value);
		}
	}

	/**
	 * 设置广告参数
	 * 
	 * @param key 广告参数名
	 * @param parameterValues 广告参数值
	 */
	public void setParameter(String key, String... parameterValues) {
		if (interstitialAdView != null) {
			interstitialAdView.addExtraParam(key, parameterValues);
		}
	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeout 超时时间
	 */
	public void setTimeOut(int timeout) {
		if (interstitialAdView != null) {
			interstitialAdView.setTimeOut(timeout);
		}
	}

	/**
	 * 显示广告
	 */
	public synchronized void showAd() {
		if (interstitialAdView != null) {
			// Display is triggered through the view's onTimeout.
			interstitialAdView.onTimeout();
		}
	}

}
