package com.belrebex.component;

import android.app.Application;

/**
 * Base of the app's Application: makes the instance and the context reachable from anywhere.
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
