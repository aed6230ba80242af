package com.belrebex.component.utils;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreadUtils() {
    }

    /**
     * Runs at once on the main thread, otherwise queues the work there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
