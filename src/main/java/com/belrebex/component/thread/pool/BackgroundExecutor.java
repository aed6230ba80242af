/*
 * Runs work off the calling thread on a single shared cached pool. The pool makes a new thread
 * when no idle thread is free and reuses idle ones otherwise.
 */
package com.belrebex.component.thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for work that must leave the main thread.
 */
public final class BackgroundExecutor {

    /**
     * Numbers the threads background-1, background-2 and so on, in order of creation.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "background-" + COUNT.incrementAndGet());
            // Daemon threads do not keep the process's JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
