package com.belrebex.base.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Result of a manager call, delivered on the main thread. Managers call onDataReceived or onException;
 * a callback made with a Context shows the error message when onException is not overridden.
 */
public abstract class DataCallback<T> {

    private Context context;

    public DataCallback() {
    }

    public DataCallback(Context context) {
        this.context = context;
    }

    public void onDataReceived(T data) {
        onDataSuccess(data);
    }

    protected void onDataSuccess(T data) {
    }

    public void onException(int errorCode, String errorMessage) {
        if (context != null && !TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /** How far a long call (an upload, a download) has come; nothing by default. */
    public void onProgress(Object progress, int percent) {
    }
}
