package com.belrebex.component;

import android.app.Application;

/**
 * Base of the app's Application: keeps the running instance and fills {@link ComponentContext}
 * before anything else starts.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ComponentContext.init(this);
    }
}
