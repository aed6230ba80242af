/*
 * Base view for ads shown inside a host Activity; its close listener tears the view down at most
 * once, on the UI thread.
 */
package com.zendarel.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendarel.bussiness.AdCloseListener;
import com.zendarel.utils.Logger;
import com.zendarel.utils.ManifestUtils;
import com.zendarel.utils.download.DownloadService;

public abstract class AdLayout extends RelativeLayout{

	protected Activity activity;
	private boolean destroyed = false;
	/**
	 * The first `tryClose` sets `destroyed`, posts `destroy` to the UI thread and returns true;
	 * every later call returns false and does nothing.
	 */
	protected AdCloseListener destroyListener=new AdCloseListener() {
		
		@Override
		public boolean tryClose() {
			if(!destroyed){
				destroyed=true;
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						AdLayout.this.destroy();
					}
				});
				return true;
			}
			return false;
		}
	};
	
	public AdLayout(Context context) {
		super(context);
		// The context must be an Activity; any other context makes this cast throw
		// `ClassCastException`.
		activity = (Activity) context;
	}

	/**
	 * Returns true only when both the SDK activity class and `DownloadService` are registered in
	 * the app's manifest.
	 */
	protected static boolean checkManifest(Context context) {
		if (!ManifestUtils.isRegistered(context,
				ManifestUtils.ACTIVITY_CLASS)) {
			return false;
		}
		if (!ManifestUtils.isRegistered(context, DownloadService.class)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Removes the view from its parent, which must be non-null, then drops its children and hides
	 * it.
	 */
	protected synchronized void destroy() {
		Logger.debug("Ad_Android_SDK", "destroy() --this.getParent().removeView(this)");
		((ViewGroup) getParent()).removeView(this);
		removeAllViews();
		setVisibility(View.GONE);
	}
	
}
