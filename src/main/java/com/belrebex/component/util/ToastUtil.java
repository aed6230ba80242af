/*
 * Shows short toasts, always on the main thread.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread. Empty text shows nothing.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * The text is read from resources on the calling thread, then goes through the text path.
     */
    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void show(final Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // From the main thread the toast is shown at once; from any other thread the work is
        // posted to the main looper, so the call returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Uses the application context, so the toast keeps no reference to the caller's
            // context.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
