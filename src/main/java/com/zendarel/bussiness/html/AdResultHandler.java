/*
 * Moves ad load results from whatever thread posts them to the main thread and hands them to one
 * listener. The message's what code picks the callback, and its obj must match that code: ad data
 * for MSG_AD_LOADED, an error for MSG_AD_FAILED.
 */
package com.zendarel.bussiness.html;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUHtmlAdDataRef;
import com.zendarel.MIGUHtmlAdListener;

/**
 * 处理 加载广告回调数据 传递数据
 */
public class AdResultHandler extends Handler {
    public static final int MSG_AD_LOADED = 0;
    public static final int MSG_AD_FAILED = 1;

    /**
     * Must be set before the first message is handled, because handleMessage calls it without a
     * check.
     */
    private MIGUHtmlAdListener listener;

    /**
     * Binding to the main looper makes handleMessage run on the main thread even when postResult
     * is called from a network callback.
     */
    public AdResultHandler() {
        super(Looper.getMainLooper());
    }

    public void postEmpty(int msgType) {
        sendMessage(obtainMessage(msgType));
    }

    public void postResult(int msgType, Object result) {
        sendMessage(obtainMessage(msgType, result));
    }

    public void setListener(MIGUHtmlAdListener l) {
        listener = l;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_AD_LOADED:
                listener.onAdLoaded((MIGUHtmlAdDataRef) msg.obj);
                break;

            case MSG_AD_FAILED:
                listener.onAdFailed((MIGUAdError) msg.obj);
                break;
            default:
                break;
        }
    }
}
