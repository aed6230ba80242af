/*
 * Interstitial ad centred in the host Activity's content. `loadAdView` sets the width to the
 * smaller screen side minus 40 and scales the height by the request's width/height ratio. It
 * attaches the container through `onInit` and then sizes it. `onAdShown` adds one tagged close
 * icon when there are no extra params or `target_id` is "0". `onDownloadStart` puts a download
 * button near the bottom of the ad, and `initWebView` closes the ad.
 */
package com.zendarel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.MIGUAdSize;
import com.zendarel.ad.AdInfoProvider;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.bussiness.AdCloseListener;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Logger;
import com.zendarel.utils.image.BitmapLoader;
import com.zendarel.utils.image.ImageLoadOptions;

public class InterstitialAdView extends AdView {
	private static final String TAG = "InterstitialAdView";
	private String adId="";

	private InterstitialAdView(Context context) {
		super(context);
	}

	public InterstitialAdView(Context context,RelativeLayout parentView, String adId, AdCloseListener dListener) {
		super(context, parentView, adId,AdBusiness.AdType.INTERSTITIAL, dListener);
		// The context must be an Activity; it is kept for screen sizes, image loading and logging.
		activity3 = (Activity) context;
		this.adId = adId;
	}

	private void loadCloseImage(final ImageView closeImage) {
		ImageLoadOptions options = new ImageLoadOptions();
		options.setUrl(adSettings.closeIcon);
		options.setCacheMode(ImageLoadOptions.CacheMode.INTERNAL_CACHE);
		new BitmapLoader(activity3, options)
				.load(new BitmapLoader.BitmapCallback() {

					@Override
					public void onLoaded(Bitmap bitmap) {
						if (bitmap != null) {
							closeImage.setImageBitmap(bitmap);
						}
					}
				});
	}

	/**
	 * 判断插屏大小是否为支持的尺寸
	 */
	@Override
	public boolean isSizeSupported(MIGUAdSize adSize) {
		// Accepts only a size equal to `MIGUAdSize.INTERSTITIAL`, not any size that passes
		// `isSizeValid`.
		return adSize.equals(MIGUAdSize.INTERSTITIAL);
	}
	@Override
	protected void onPreLoad() {
	}

	/**
	 * Adds the close icon only when there are no extra params or `target_id` is "0" (any case);
	 * otherwise the ad gets no close icon from here.
	 */
	@Override
	public void onAdShown() {
		// 仅在没有附加参数或target_id为0时添加关闭按钮
		if (this.adSettings.extraParams != null
				&& !this.adSettings.extraParams.optString("target_id")
						.equalsIgnoreCase("0")) {
			return;
		}

		ViewGroup vgParent = (ViewGroup) getParent();
		for (int i = 0; i < vgParent.getChildCount(); i++) {
			// 子视图tag等于标识，说明关闭控件已经加载过了
			if ("close_widget".equals(vgParent.getChildAt(i).getTag())) {
				return;
			}
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		float dp = dm.density;
		// `sw` matches the ad width from `loadAdView`. At density 3, with a 1080-px smaller side,
		// `sw` is 1040, the icon 75 px and the margin 22 px (75 × 0.3 = 22.5 truncated). So
		// `leftMargin` is 1040 − 75 − 22 = 943.
		int sw = Math.min(dm.widthPixels, dm.heightPixels) - 40;
		int cutWidth = (int) (25 * dp);// 图标单位一般为dp
		int marginTop = (int) (cutWidth * 0.3);

		ImageView closeImage = new ImageView(activity3);
		RelativeLayout.LayoutParams twoParams = new RelativeLayout.LayoutParams(
				cutWidth, cutWidth);
		twoParams.topMargin = marginTop;
		twoParams.leftMargin = sw - cutWidth - marginTop;

		closeImage.setTag("close_widget");
		vgParent.addView(closeImage, twoParams);
		loadCloseImage(closeImage);
		closeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InterstitialAdView.this.closeHelper.tryClose();
			}
		});
	}

	@Override
	protected void onDownloadStart() {

		// Uses the same height formula as `loadAdView`. At 1040 with ratio 3:4 that is 780, giving
		// a button 780 / 7 = 111 px tall with top margin 780 − 111 − 10 = 659.
		int height = (Math.min(
				AdInfoProvider.getScreenWidth(activity3),
				AdInfoProvider.getScreenHeight(activity3)) - 40)
				* adRequest.getWidthRatio() / adRequest.getHeightRatio();
		progressText = new TextView(hostActivity);
		progressText.setEnabled(true);
		progressText.setClickable(true);
		progressText.setId(downloadButtonId);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, height / 7 * 1);
		progressText.setBackgroundColor(0xdd4898dd);
		progressText.setText("点击下载");
		progressText.setGravity(Gravity.CENTER);
		progressText.setTextColor(0xffffffff);
		buttonParams.topMargin = height - height / 7 * 1 - 10;
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		((ViewGroup) getParent()).addView(progressText, buttonParams);

		progressText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getRawX();
					downY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					upX = (int) event.getRawX();
					upY = (int) event.getRawY();
					// Before exposure, releasing the button resumes the ad and shows the preparing
					// text; returning false leaves click handling to the view.
					if (!exposed) {
						InterstitialAdView.this.resumeAd();
						InterstitialAdView.this.progressText.setText("准备下载...");
					}
					return false;
				}
				return false;
			}
		});
	}

	@Override
	public void loadAdView() {
		int adWidth = Math.min(
				AdInfoProvider.getScreenWidth(activity3),
				AdInfoProvider.getScreenHeight(activity3)) - 40;
		// Multiplication comes before the integer division: a 1080 × 1920 screen gives width 1040,
		// and ratio 3:4 gives 3 × 1040 / 4 = 780.
		int adHeight = adRequest.getWidthRatio() * adWidth
				/ adRequest.getHeightRatio();
		Logger.debug("Ad_Android_SDK", "InterstitialAdView adWidth=" + adWidth
				+ ", adHeight=" + adHeight);
		Logger.log(activity3, "InterstitialAdView adWidth=" + adWidth
				+ ", adHeight=" + adHeight, 2);
		container.setGravity(Gravity.CENTER);
		// Here the container is attached before `setLayoutParam2` sizes it.
		onInit();
		setLayoutParam2(adWidth, adHeight);
	}

	@Override
	protected void onInit() {
		try {
			Logger.debug("Ad_Android_SDK",
					"InterstitialAdView putLayoutOnActivity()");
			Logger.log(activity3,
					"InterstitialAdView putLayoutOnActivity()", 2);
			// Adds the container full size to the Activity only when it has no parent yet; a
			// failure is logged, not rethrown.
			if (container.getParent() == null) {
				hostActivity.addContentView(container,
						new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		} catch (Exception e) {
			Logger.fatal("Ad_Android_SDK",
					"InterstitialAdView attachToActivity:" + e.toString());
			AdLogger.log(1, TAG + e.getMessage(), adId);
		}
	}

	/**
	 * Only asks `closeHelper` to close the ad.
	 */
	public void initWebView() {
		this.closeHelper.tryClose();
	}

	/**
	 * The constructor's context cast to Activity.
	 */
	private Activity activity3;
}
