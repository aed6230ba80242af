package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.ad.AdInfoProvider;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Logger;
import com.zendarel.view.AdLayout;
import com.zendarel.view.FullScreenAdView;

/**
 * 全屏广告
 */
public class MIGUFullScreenAd extends AdLayout {

	/**
	 * Each instance has its own view. currentInstance is set to the latest instance created.
	 */
	public FullScreenAdView fullScreenAdView;
	private static MIGUFullScreenAd currentInstance;
	private String adUnitId = "";
	

	private MIGUFullScreenAd(Context context) {
		super(context);
	}

	private MIGUFullScreenAd(Context context, String migu_ad_id, float ratio) {
		super(context);
		this.adUnitId = migu_ad_id;
		fullScreenAdView = new FullScreenAdView(context, this, migu_ad_id, destroyListener, ratio);
	}
	
	/**
	 * 创建全屏广告位，manifest完成配置后可以执行本方法。
	 * 
	 * @param ctx 上下文
	 * @param migu_ad_id 设置广告ID
	 */
	public static synchronized MIGUFullScreenAd createFullScreenAd(Context ctx, String migu_ad_id) {
		// A ratio of 1.0 is the default.
		return createFullScreenAd(ctx, migu_ad_id, 1.0f);
	}


	/**
	 * 创建全屏广告位，manifest完成配置后可以执行本方法。
	 * 
	 * @param ctx context
	 * @param ratio 比例，取值0~1，超出范围则为1
	 * @param migu_ad_id 设置广告ID
	 */
	public static synchronized MIGUFullScreenAd createFullScreenAd(Context ctx, String migu_ad_id, float ratio) {
		if (null==ctx||TextUtils.isEmpty(migu_ad_id)) {
			AdLogger.log(2, "Ad_Android_SDK MIGUFullScreenAd context is null or adUnitId is null", migu_ad_id);
			throw new NullPointerException("Ad_Android_SDK MIGUFullScreenAd context is null or adUnitId is null");
		}
		AdInfoProvider.init(ctx);
		
		if(!checkManifest(ctx)){
			return null;
		}
		
		// Values outside 0..1 become 1, for example 1.5 becomes 1.0 and -0.2 becomes 1.0. Zero is
		// kept.
		if (ratio < 0 || ratio > 1) {
			ratio = 1.0f;
		}
		// Unlike the interstitial ad, every call builds a new instance.
		currentInstance = new MIGUFullScreenAd(ctx, migu_ad_id, ratio);
		return currentInstance;
	}

	/**
	 * Only resets the view's web view. The teardown is done by destroy().
	 */
	public void destroyAd(){
		if(fullScreenAdView != null){

			fullScreenAdView.initWebView();
			
		}
	}
	
	/**
	 * 销毁广告
	 */
	@Override
	protected synchronized void destroy() {
		try {
			
			if(fullScreenAdView !=null){
				super.destroy();
			
				fullScreenAdView.closeAd();
			
				// The view is destroyed, and the field cleared if it still holds that view, in a task
				// posted to the view, so the field stays set until that task runs.
				final FullScreenAdView view = fullScreenAdView;
				view.post(new Runnable() {
					
					@Override
					public void run() {
						view.destroy();
						if (fullScreenAdView == view) {
							fullScreenAdView=null;
						}
					}
				});
				// Cleared at once, unlike fullScreenAdView.
				currentInstance = null;
			}
		} catch (Exception e) {
			AdLogger.log(1, e.getMessage(), adUnitId);
			e.printStackTrace();
		}
	}

	/**
	 * 请求广告
	 * 
	 * @param adListener 广告监听
	 */
	public synchronized void loadAd(MIGUAdListener adListener) {
		if (fullScreenAdView != null){
			fullScreenAdView.requestAd(adListener); // request a ad
		}
	}

	/**
	 * 分离视图时通知销毁监听
	 */
	@Override
	protected void onDetachedFromWindow() {
		try {
			// The listener is told before super runs. Exceptions are logged and not rethrown.
			destroyListener.onDetach();
			super.onDetachedFromWindow();
		} catch (Exception e) {
			AdLogger.log(1, "MIGUFullScreenAd " + e.getMessage(), adUnitId);
			Logger.info("Ad_Android_SDK", "Error in FullscreenAd's onDetachedFromWindow: " + e.toString());
		}

	}

	/**
	 * 广告尺寸
	 * 
	 * @param miguAdSize
	 */
	public void setAdSize(MIGUAdSize miguAdSize) {
		if (fullScreenAdView != null) {
			fullScreenAdView.setAdSize(miguAdSize);
		}
	}

	/**
	 * 设置广告参数
	 * 
	 * @param key 参数名称
	 * @param value 参数值
	 */
	public void setParameter(String key, String value) {
		if (fullScreenAdView != null) {
			fullScreenAdView.setAdParam(key, value);
		}
	}


	/**
	 * 设置广告参数
	 * 
	 * @param key 参数名称
	 * @param parameterValues 广告参数
	 */
	public void setParameter(String key, String... parameterValues) {
		if (fullScreenAdView != null) {
			fullScreenAdView.addExtraParam(key, parameterValues);
		}
	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeout 超时时间
	 */

	public void setTimeOut(int timeout) {
		if (fullScreenAdView != null) {
			fullScreenAdView.setTimeOut(timeout);
		}
	}

	/**
	 * 显示广告
	 */

	public synchronized void showAd() {
		if (fullScreenAdView != null) {
			fullScreenAdView.onTimeout();
		}
	}
}
