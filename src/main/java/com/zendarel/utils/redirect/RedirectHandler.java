/*
 * Delivers the result of a redirect lookup to a FileDownloadCallback on the main thread, because
 * the handler is bound to the main looper. A success message carries the final URL and the
 * starting URL in its data bundle. An error message carries its text in obj.
 */
package com.zendarel.utils.redirect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Description: redirect request's callback class
 */
public class RedirectHandler extends Handler {
    public static final int MSG_FIRST = 1;
    public static final int MSG_SECOND = 2;
    public static final String KEY_REDIRECT_URL = "redirect_url";
    public static final String KEY_OLD_URL = "old_url";
    public static final int MSG_SUCCESS = 0x1110;
    public static final int MSG_ERROR = 0x1111;

    private FileDownloadCallback callback;

    public RedirectHandler(FileDownloadCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no callback, every message is dropped.
        if (callback == null) {
            return;
        }
        switch (msg.what) {
            case MSG_SUCCESS:
                Bundle bundle = msg.getData();
                if(bundle !=null) {
                    // Missing keys come back as empty strings, not null.
                    String redirectUrl = bundle.getString(KEY_REDIRECT_URL,"");
                    String oldUrl = bundle.getString(KEY_OLD_URL,"");
                    callback.onSuccess(redirectUrl,oldUrl);
                }else{
                    callback.onError("No Redirect Path");
                }
                break;
            case MSG_ERROR:
                // obj must be a String or null; RedirectRequest puts e.getMessage() here, and that
                // can be null.
                String error = (String) msg.obj;
                callback.onError(error);
                break;
            default:
                // Any other what, including MSG_FIRST and MSG_SECOND, is reported as an error.
                callback.onError("unknown state");
                break;
        }
    }
}
