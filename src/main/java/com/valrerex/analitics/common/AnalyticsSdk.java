/*
 * init ties the single instance to one application context: it stores the context in
 * AppContextHolder and DeviceInfo, starts EventTracker, queues the config request and, without a
 * token, a token request, registers lifecycle callbacks and starts the heartbeat. Tasks share one
 * worker thread and run one at a time in submission order.
 */
package com.valrerex.analitics.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.valrerex.analitics.core.service.AppContextHolder;
import com.valrerex.analitics.core.service.HeartbeatManager;
import com.valrerex.analitics.core.service.TokenManager;
import com.valrerex.analitics.report.EventTracker;
import com.valrerex.analitics.report.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * SDK 启动：设置 Context、注册 Activity 生命周期回调，并在后台线程请求配置和 token
 */
public class AnalyticsSdk {
    private static final AnalyticsSdk instance = new AnalyticsSdk();
    /**
     * A daemon thread, so queued tasks never keep the process alive and never run at the same
     * time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "analytics-sdk");
            t.setDaemon(true);
            return t;
        }
    });
    private Context appContext;

    public static AnalyticsSdk getInstance() {
        return instance;
    }

    /**
     * False before init and for a context whose application context differs from the stored one.
     */
    public synchronized boolean isInitialized(Context context) {
        return appContext != null && appContext == toAppContext(context);
    }

    /**
     * 同一 Application 只初始化一次
     */
    public synchronized void init(Context context) {
        Context app = toAppContext(context);
        // Same application context as the last init: return without queuing work or registering
        // callbacks again.
        if (app == appContext) {
            return;
        }
        appContext = app;
        AppContextHolder.setContext(app);
        DeviceInfo.appContext = app;
        EventTracker.getInstance(app);
        executor.submit(new ConfigRequestTask(this));
        if (TextUtils.isEmpty(TokenManager.getInstance().getToken())) {
            executor.submit(new EmptyTokenRefreshTask(this));
        }
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new SessionActivityCallbacks());
        } else {
            Logger.info("context is not an Application, activity lifecycle not tracked");
        }
        HeartbeatManager.getInstance().startHeartbeat();
    }

    /**
     * 重新申请 token
     * @param token 过期的 token，为空表示还没有 token
     */
    public Future<?> refreshToken(String token) {
        // A null or empty token picks the empty-token task; the returned Future lets callers wait
        // for the request.
        return executor.submit(TextUtils.isEmpty(token) ? new EmptyTokenRefreshTask(this) : new TokenRefreshTask(this, token));
    }

    private static Context toAppContext(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the context itself when getApplicationContext returns null.
        return app != null ? app : context;
    }
}
