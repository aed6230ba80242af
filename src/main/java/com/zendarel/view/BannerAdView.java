/*
 * Banner ad that keeps reloading itself on a timer. `requestAd` ignores calls while a load cycle
 * is flagged. After each request, `onRequestEnd` queues message 1, tagged "banner_recycle", after
 * the recycle interval, or clears the flag when there is no interval. `handleAdMessage` checks
 * each message before passing it on: it closes the ad if the host Activity is finishing. It
 * re-queues message 1 after the interval while the app is in the background or the banner is
 * hidden or off screen. The banner is sized from the smaller screen side and the request's
 * width/height ratio, and `onDownloadStart` lays a download button over it.
 */
package com.zendarel.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.MIGUAdListener;
import com.zendarel.MIGUAdSize;
import com.zendarel.ad.AdInfoProvider;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.bussiness.AdCloseListener;
import com.zendarel.utils.ActivityProvider;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Logger;

public class BannerAdView extends AdView {

    private static final String TAG = "BannerAdView";
    /**
     * Set by `requestAd` and cleared only when a request ends with no recycle interval; while
     * true, further `requestAd` calls return at once.
     */
    private boolean loading = false;
    //首次处理请求时跳过可见性检查
    private boolean firstRecycle = true;

	private BannerAdView(Context context) {
		super(context);
	}

    private String adId="";
    public BannerAdView(Context context,RelativeLayout parentView, String adId, AdCloseListener dListener) {
        super(context, parentView,adId, AdBusiness.AdType.BANNER, dListener);
        activity2 = (Activity)context;
        this.adId=adId;
    }

    /**
     * Synchronized so that two callers cannot both see `loading` as false and start two load
     * cycles.
     */
    @Override
    public synchronized void requestAd(MIGUAdListener listener) {
		if (loading) {
        	return;
        }
        loading = true;
		super.requestAd(listener);
	}

	@Override
	public boolean isSizeSupported(MIGUAdSize adSize) {
		return adSize.isSizeValid(MIGUAdSize.BANNER);
	}

    @Override
    protected synchronized void handleAdMessage(Message message) throws Exception {
        "banner_recycle".equals(message.obj);
        // A finishing host Activity closes the ad and queues nothing more, which ends the reload
        // loop.
        if (hostActivity.isFinishing()) {
            closeHelper.tryClose();
            Logger.info("Ad_Android_SDK", "Activity has destroyed!");
            return;
        }
        // In the background the message is not handled; the same check runs again after one
        // recycle interval.
        if (ActivityProvider.isInBackground(activity2)) {
            Logger.warn("Ad_Android_SDK", "Ad is invisible, please check the app's state!");
            adHandler.sendDelayed(adHandler.obtainMessage(1), this.getRecycleInterval());
            return;
        }
        ViewGroup parent = (ViewGroup) container.getParent();
        // With no parent there is nothing to show into, so the message is dropped and no retry is
        // queued.
        if (parent == null) {
            return;
        }
        // The first message skips the visibility checks; every later one needs the container to be
        // shown and its parent to be on screen.
        if (firstRecycle) {
            firstRecycle = false;
        } else {
            if (!container.isShown()) {
                Logger.info("Ad_Android_SDK", "Ad is invisible, recycle delayed!");
                adHandler.sendDelayed(adHandler.obtainMessage(1), this.getRecycleInterval());
                return;
            }
            if (!ActivityProvider.isOnScreen(activity2, parent)) {
                Logger.info("Ad_Android_SDK", "Ad is invisible,not in screen, recycle delayed!");
                adHandler.sendDelayed(adHandler.obtainMessage(1), this.getRecycleInterval());
                return;
            }
        }
        super.handleAdMessage(message);
    }

    @Override
    protected void onPreRequest() {
    }

    @Override
    protected synchronized void onRequestEnd() {
        Logger.log(this.activity2 , "====>" + this.adType + "," + this.adRequest.getRequestId() + "<=====", 2);
        Logger.debug("Ad_Android_SDK", "recycleLoadAd");
        //父布局为null，没必要新建请求
        if (this.container.getParent() == null) {
            Logger.warn("Ad_Android_SDK", "There isn't valid parent widget!");
    		return;
    	}

        //重复请求，停止重新调度等待拉广告请求
        if (AdBusiness.Status.end != adHandler.getStatus()) {
        	Logger.info("Ad_Android_SDK", "Ad is requesting, can't recycle load ad!");
            return;
        }
        if (hasRecycleInterval()) {
            adHandler.sendDelayed(adHandler.obtainMessage(1, "banner_recycle"), this.getRecycleInterval());
        } else {
            loading = false;
        }
    }

	@Override
	protected void onDownloadStart() {
    	// Button height is (smaller screen side − 40) × widthRatio / heightRatio, multiplied
    	// before the integer division: for a 1080-pixel side with ratio 1:4 it gives 1040 × 1 / 4
    	// = 260, so the text size is 32, and the top margin is 260 − 65 − 10 = 185.
    	int height = (Math.min(AdInfoProvider.getScreenWidth(activity2), AdInfoProvider.getScreenHeight(activity2)) - 40)
    			* adRequest.getWidthRatio() / adRequest.getHeightRatio();
		progressText = new TextView(hostActivity);
        progressText.setEnabled(true);
        progressText.setClickable(true);
        progressText.setId(downloadButtonId);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		progressText.setBackgroundColor(0xdd4898dd);

		progressText.setTextColor(0xffffffff);
		progressText.setGravity(Gravity.CENTER);
		progressText.setTextSize(1*height/8);
		progressText.setText("点击下载");

		buttonParams.topMargin = height - 1*height/4 - 10;
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonParams.rightMargin = 10;

		container.addView(progressText, buttonParams);
		progressText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw coordinates of the press and release are stored in the inherited fields;
				// returning false lets the view's normal click handling still run.
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						downX = (int) event.getRawX();
						downY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						upX = (int) event.getRawX();
						upY = (int) event.getRawY();
                        // Before exposure, the release resumes the ad and shows the preparing
                        // text, and every release cancels the timeout.
                        if (!exposed) {
                            BannerAdView.this.resumeAd();
                            BannerAdView.this.progressText.setText("准备下载...");
                        }
                        BannerAdView.this.cancelTimeout();
                        return false;
				}
				return false;
			}
		});
	}

    @Override
    protected void onDetachedFromWindow() {
        try {
    		// Acts only while the host Activity is finishing, and only on the first successful
    		// close, which also sets the handler status to exit.
    		if(this.hostActivity.isFinishing()){
	            if (this.closeHelper.tryClose()) {
	            	this.adHandler.setStatus(AdBusiness.Status.exit);
	                super.onDetachedFromWindow();
	            }
    		}
        } catch (Exception e) {
        	AdLogger.log(1, TAG+e.getMessage(), adId);
            e.printStackTrace();
        }
    }

    @Override
    public void loadAdView() {
    	// Width is the smaller screen side and height is width × widthRatio / heightRatio: 1080
    	// with ratio 1:4 gives 270.
    	int adWidth = Math.min(AdInfoProvider.getScreenWidth(activity2), AdInfoProvider.getScreenHeight(activity2));
    	int adHeight = adWidth * adRequest.getWidthRatio() / adRequest.getHeightRatio();
        container.setGravity(Gravity.CENTER);
        setLayoutParam2(adWidth, adHeight);
    }

    /**
     * The constructor's context cast to Activity; used for the screen-size, background and
     * on-screen checks.
     */
    private Activity activity2;
}
