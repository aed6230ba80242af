package com.valrerex.analitics.core.service;

import android.content.Context;

/**
 * SDK 使用的 Application Context，由 SdkConfig.init 设置
 */
public class AppContextHolder {
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
