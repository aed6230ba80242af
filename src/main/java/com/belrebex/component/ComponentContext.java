package com.belrebex.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * What every module may reach without a Context of its own: the application context, a handler
 * on the main thread and the one player that voice messages share (so starting one stops the
 * other). Filled by {@link BaseApplication#onCreate()}.
 */
public final class ComponentContext {

    private static final ComponentContext INSTANCE = new ComponentContext();

    private Context context;
    private MediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ComponentContext() {
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ComponentContext getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    /** A handler on the main thread's looper (one shared instance, so posts and removals match). */
    public Handler getHandler() {
        return handler;
    }

    public synchronized MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }
}
