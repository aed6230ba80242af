/*
 * Stores the application context in a static field and asks AdInfoProvider to set the user agent
 * only when none is saved yet.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.ad.AdInfoProvider;

public class MIGUBaseApplication {

	private static Context mContext;
	
	/**
	 * 初始化userAgent字符串，仅在尚未保存时设置
	 * @param ctx
	 * 设置当前Application
	 */
	public static final void initUserAgent(Context ctx) {
		// A null ctx throws NullPointerException here.
		mContext = ctx.getApplicationContext();
		if (mContext != null) {
			String useAgent = AdInfoProvider.getUserAgent(mContext);
			if (TextUtils.isEmpty(useAgent)) {
				AdInfoProvider.setUserAgent(mContext);
			}
		}
	}

}
