package com.ixvevik.player.sqm;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Audio/video drift watch window. The player opens it (info 26100016) for a time; while it is
 * open, drift is judged with the wide tolerance, after it closes with the normal one.
 */
public class StallTimer {
    public static final int NORMAL_TOLERANCE_MS = 100;
    public static final int OPEN_TOLERANCE_MS = 200;

    private Timer timer;
    private volatile boolean open = false;

    /**
     * Opens the window for timeoutMs, restarting it if it is already open.
     */
    public synchronized void start(int timeoutMs) {
        stop();
        open = true;
        timer = new Timer("SQMStallTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                open = false;
            }
        }, timeoutMs);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        open = false;
    }

    public boolean isRunning() {
        return open;
    }

    public int getTolerance() {
        return open ? OPEN_TOLERANCE_MS : NORMAL_TOLERANCE_MS;
    }
}
