package com.belrebex.base.core.util;

import android.app.Activity;

/**
 * A DataCallback tied to a screen: results that arrive after the screen is finished are dropped,
 * and errors are shown on it unless onException is overridden.
 */
public class ActivityCallback<T> extends DataCallback<T> {

    private final Activity activity;

    public ActivityCallback(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onDataReceived(T data) {
        if (!activity.isFinishing()) {
            super.onDataReceived(data);
        }
    }
}
