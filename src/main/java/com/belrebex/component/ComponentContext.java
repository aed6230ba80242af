package com.belrebex.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and a main-thread handler, set once by the Application at start.
 */
public class ComponentContext {

    private static final ComponentContext INSTANCE = new ComponentContext();

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ComponentContext getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    public Handler getHandler() {
        return handler;
    }
}
