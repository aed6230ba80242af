/*
 * Banner ad view built only through createBannerAd. The factory validates input, initialises
 * AdInfoProvider, checks the manifest and then wraps a new BannerAdView. The view is held only
 * through a WeakReference, so every public method first checks that the reference and its referent
 * still exist and silently does nothing otherwise. destroy clears the reference, so after it runs
 * all later calls are no-ops; showAd works by calling the view's onTimeout.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.ad.AdInfoProvider;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Logger;
import com.zendarel.view.AdLayout;
import com.zendarel.view.BannerAdView;

import java.lang.ref.WeakReference;

/**
 * 横幅广告
 */
public class MIGUBannerAd extends AdLayout {

	private String adUnitId = "";
	public WeakReference<BannerAdView> bannerAdView;

	private MIGUBannerAd(Context context) {
		super(context);
	}

	/**
	 * The view is given this layout and the inherited destroyListener. Because only a weak
	 * reference is kept, the view can be garbage-collected when nothing else holds it.
	 */
	private MIGUBannerAd(Context context,String migu_ad_id) {
		super(context);
		BannerAdView adView = new BannerAdView(context, this, migu_ad_id, destroyListener);
		bannerAdView = new WeakReference<BannerAdView>(adView);
		this.adUnitId = migu_ad_id;
	}

	/**
	 * 广告位
	 * 
	 * @param context
	 *            上下文
	 * @param migu_ad_id
	 *            设置广告位ID
	 * @return
	 */
	public static MIGUBannerAd createBannerAd(Context context,String migu_ad_id) {
		// An empty id is rejected with the same NullPointerException as a null context.
		if (null==context||TextUtils.isEmpty(migu_ad_id)) {
			AdLogger.log(2, "Ad_Android_SDK MIGUBannerAd context is null or adUnitId is null", migu_ad_id);
			throw new NullPointerException("Ad_Android_SDK MIGUBannerAd context is null or adUnitId is null");
		}
		AdInfoProvider.init(context);
		// When the manifest check fails, the factory returns null rather than throwing, so callers
		// must null-check the result.
		if(!checkManifest(context)){
			Logger.debug("Ad_Android_SDK", "please check your uses-permission");
			return null;
		}
		return new MIGUBannerAd(context, migu_ad_id);
	}
	
	/**
	 * 
	 * 销毁广告
	 */
	@Override
	public synchronized void destroy() {
		try {
			
			if(bannerAdView!=null){
				
				super.destroy();
				
				// get() is checked again because the referent may already have been collected even
				// though the reference object is still set.
				if(bannerAdView!=null && bannerAdView.get()!=null)
					bannerAdView.get().closeAd();
				
				bannerAdView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during teardown is logged at level 1 with the ad unit id and
			// swallowed, and the method still returns normally.
			AdLogger.log(1, e.getMessage(), adUnitId);
		}
	}

	/**
	 * 广告类型
	 * 
	 * @return
	 */
	public synchronized String getAdType() {
		if (bannerAdView==null||bannerAdView.get()==null) {
			return null;
		}
		return bannerAdView.get().getAdType();
	}

	/**
	 * 加载广告
	 * 
	 * @param adListener
	 *            广告监听
	 */
	public synchronized void loadAd(MIGUAdListener adListener) {
		if (bannerAdView==null||bannerAdView.get()==null) {
			return;
		}
		bannerAdView.get().requestAd(adListener); // request a ad
	}

	/**
	 * 设置广告大小
	 * 
	 * @param miguAdSize
	 *            广告尺寸
	 */
	public void setAdSize(MIGUAdSize miguAdSize) {
		if (bannerAdView==null||bannerAdView.get()==null) {
			return;
		}
		bannerAdView.get().setAdSize(miguAdSize);
	}

	/**
	 * 设置参数
	 * 
	 * @param key
	 * @param value
	 */
	public void setParameter(String key, String value) {
		
		if (bannerAdView==null||bannerAdView.get()==null) {
			return;
		}
		bannerAdView.get().setAdParam(key, value);
	}

	/**
	 * set parameter use string array
	 */
	public void setParameter(String key, String... parameterValues) {
		if (bannerAdView==null||bannerAdView.get()==null) {
			return;
		}
		bannerAdView.get().addExtraParam(key, parameterValues);
	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeout
	 */
	public void setTimeOut(int timeout) {
		if (bannerAdView==null||bannerAdView.get()==null) {
			return;
		}
		bannerAdView.get().setTimeOut(timeout);
	}

	/**
	 * 显示广告
	 */
	public synchronized void showAd() {

		if (bannerAdView==null||bannerAdView.get()==null) {
			return;
		}
		bannerAdView.get().onTimeout();
	}

}
