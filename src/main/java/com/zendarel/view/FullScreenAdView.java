/*
 * Full-screen ad placed in the host Activity's content. `loadAdView` sizes the container to the
 * full screen width and `heightRatio` of the screen height, then `onInit` attaches it to the
 * Activity unless it already has a parent. `onAdLoaded` reads the "show_time_fullscreen" setting:
 * -1 keeps the ad open, and any other value queues message 4 after the clamped show time. In the
 * -1 case, `onAdShown` adds one tagged close icon whose click goes to `closeHelper.tryClose`.
 * `onDownloadStart` places a download button centred near the bottom of the computed height.
 */
package com.zendarel.view;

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

public class FullScreenAdView extends AdView {
    private String TAG="FullScreenAdView";
    private String adId="";
    /**
     * Fraction of the screen height the ad takes: 0.8 on a 1920-pixel screen gives 1536.
     */
    private float heightRatio;
    private FullScreenAdView(Context context) {
        super(context);
    }

    public FullScreenAdView(Context context,RelativeLayout parentView, String adId, AdCloseListener dListener,float heightRatio) {
        super(context, parentView, adId,AdBusiness.AdType.FULLSCREEN, dListener);
        this.heightRatio=heightRatio;
        this.adId=adId;
    }

    /**
     * Loads the close icon without blocking; a null bitmap leaves the icon empty but still
     * clickable.
     */
    private void loadCloseImage(final ImageView closeImage) {
        ImageLoadOptions options = new ImageLoadOptions();
        options.setUrl(adSettings.closeIcon);
        options.setCacheMode(ImageLoadOptions.CacheMode.INTERNAL_CACHE);
        new BitmapLoader(context, options).load(new BitmapLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    closeImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 判断全屏大小是否超过范围
     */
    @Override
    public boolean isSizeSupported(MIGUAdSize adSize) {
        return adSize.isSizeValid(MIGUAdSize.FULLSCREEN);
    }

    @Override
    public void onAdShown() {
        //仅在show_time_fullscreen为-1时添加关闭按钮
        if (!this.adRequest.getSetting("show_time_fullscreen").equals("-1")) {
            return;
        }

        ViewGroup vgParent = (ViewGroup) getParent();
        // The tag check keeps repeated `onAdShown` calls from adding a second close icon to the
        // same parent.
        for (int i = 0; i < vgParent.getChildCount(); i++) {
            //子视图tag等于标识，说明关闭控件已经加载过了
            if ("close_widget".equals(vgParent.getChildAt(i).getTag())) {
                return;
            }
        }

    	DisplayMetrics dm = getResources().getDisplayMetrics();
        float dp = dm.density;
        int sw = dm.widthPixels;
        // At density 3 the icon is 75 px and the margin 37 px, so on a 1080-px-wide screen
        // `leftMargin` is 1080 − 75 − 37 = 968, putting the icon 37 px from the right and top
        // edges.
        int cutWidth = (int) (25 * dp);//图标单位一般为dp
        int marginTop = (int) (cutWidth * 0.5);

        ImageView closeImage = new ImageView(context);
        RelativeLayout.LayoutParams twoParams = new RelativeLayout.LayoutParams(cutWidth, cutWidth);
        twoParams.topMargin = marginTop;
        twoParams.leftMargin = sw - cutWidth - marginTop;

        closeImage.setTag("close_widget");
        vgParent.addView(closeImage, twoParams);
        loadCloseImage(closeImage);
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenAdView.this.closeHelper.tryClose();
            }
        });
    }


    @Override
    protected void onDownloadStart() {

    	// Same base height as the banner: (smaller side − 40) × widthRatio / heightRatio. At 1040
    	// the button is 1040 / 15 = 69 px tall with top margin 1040 − 69 − 10 = 961.
    	int height = (Math.min(AdInfoProvider.getScreenWidth(context), AdInfoProvider.getScreenHeight(context)) - 40)
    			* adRequest.getWidthRatio() / adRequest.getHeightRatio();
		progressText = new TextView(hostActivity);
        progressText.setEnabled(true);
        progressText.setClickable(true);
        progressText.setId(downloadButtonId);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height/15 * 1);
		progressText.setBackgroundColor(0xdd4898dd);
		progressText.setText("点击下载");
		progressText.setTextColor(0xffffffff);
		progressText.setGravity(Gravity.CENTER);
		buttonParams.topMargin = height  - height/15 * 1 - 10 ;
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		((ViewGroup) getParent()).addView(progressText, buttonParams);

		progressText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						downX = (int) event.getRawX();
						downY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						// Stores the release position; before exposure the release also resumes
						// the ad and shows the preparing text, and returning false leaves click
						// handling to the view.
						upX = (int) event.getRawX();
						upY = (int) event.getRawY();
                        if (!exposed) {
                        	FullScreenAdView.this.resumeAd();
                            FullScreenAdView.this.progressText.setText("准备下载...");
                        }
                        return false;
				}
				return false;
			}
		});
	}

    @Override
    public void onAdLoaded() {
        // Stays 0 when the setting cannot be parsed, including when it is null, so such settings
        // fall back to the 3-second default below.
        int tInterval = 0;
        //show_time_fullscreen为-1时不自动结束广告
        String dSettingTime = this.adRequest.getSetting("show_time_fullscreen");
        try {
            tInterval = Integer.parseInt(dSettingTime);
        } catch (NumberFormatException e) {
        	AdLogger.log(1, TAG+e.getMessage(), adId);
            Logger.error("Ad_Android_SDK", "Invalid setting of fullscreen show time!");
            e.printStackTrace();
        }
        if (tInterval == -1) {
            return;
        }

        //间隔不在3~10秒内时使用3秒
        if (tInterval >= 3000 && tInterval <= 10000) {
        	this.adHandler.sendDelayed(this.adHandler.obtainMessage(4), tInterval);
        } else {
        	this.adHandler.sendDelayed(this.adHandler.obtainMessage(4), 3000);
        }
    }
    
    @Override
    public void loadAdView() {
    	container.setGravity(Gravity.TOP);
    	int width = AdInfoProvider.getScreenWidth(context);
        int height = (int) (AdInfoProvider.getScreenHeight(context) * heightRatio);
    	setLayoutParam2(width, height);
        // Attaching happens after the size is set, so the container is added already sized.
        onInit();
    }


    @Override
    protected void onInit() {
        try {
            // The parent check stops the container from being added twice; a failure here is
            // logged, not rethrown.
            if (container.getParent() == null) {
            	hostActivity.addContentView(container, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
        	AdLogger.log(1, TAG+e.getMessage(), adId);
        	Logger.fatal("Ad_Android_SDK", "FullScreenAdView attachToActivity:" + e.toString());
        }
    }
    
    /**
     * Only asks `closeHelper` to close the ad.
     */
    public void initWebView() {
        this.closeHelper.tryClose();
    }
}
