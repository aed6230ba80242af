/*
 * Delivers ad results to the listener on the main thread. The constructor binds the Handler to the
 * main Looper, and request code posts messages through sendMessageWhat or sendMessageWithObject.
 * handleMessage then calls onAdLoaded or onAdFailed. setListener must be called before those
 * messages arrive, because handleMessage uses the listener without a null check.
 */
package com.zendarel.bussiness.bootscreenad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUBootScreenAdListener;

 /** 
 * @ClassName: BootScreenAdHandler 
 * @Description: 开屏广告消息处理器，在主线程回调请求结果
 */
public class BootScreenAdHandler extends Handler {

	/**
	 *  广告加载完成
	 */
	public static final int                    MSG_AD_LOADED    = 0;
	public static final int                    MSG_AD_CLICKED   = 1;
	/**
	 *  广告加载失败
	 */
	public static final int                    MSG_AD_FAILED    = 2;
	public static final int                    MSG_AD_SHOWN     = 3;
	public static final int                    MSG_AD_CLOSED    = 4;

	private static final int                   DEFAULT_DELAY    = 1000;
	/**
	 *  外界调用页面的listener接口
	 */
	private MIGUBootScreenAdListener          listener;

	public BootScreenAdHandler() {
		// With the main Looper, every callback runs on the UI thread no matter which thread sent
		// the message.
		super(Looper.getMainLooper());
	}

	/**
	 * 发送不带obj的msg.what
	 * @param msgWhat            操作特定标识
	 */
	public void sendMessageWhat(int msgWhat) {
		// obtainMessage takes a pooled Message that already targets this handler.
		sendMessage(obtainMessage(msgWhat));
	}
	
	/**
	 * 发送带obj的消息
	 * @param msgWhat           操作特定标识
	 * @param obj               传输对象
	 */
	public void sendMessageWithObject(int msgWhat, Object obj) {
		sendMessage(obtainMessage(msgWhat, obj));
	}

	/**
	 * 设置listener
	 * @param listener
	 */
	public void setListener(MIGUBootScreenAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AD_LOADED:

			// An MSG_AD_LOADED message must carry a BootScreenData in obj, or the cast throws.
			BootScreenData ads = (BootScreenData) msg.obj;

			listener.onAdLoaded(ads);

			break;
		case MSG_AD_FAILED:
			// An MSG_AD_FAILED message must carry a MIGUAdError in obj.
			MIGUAdError adError = (MIGUAdError) msg.obj;
			listener.onAdFailed(adError);
			break;
		// Clicked, shown, closed and any other codes get no callback.
		default:
			break;
		}
	}
}
