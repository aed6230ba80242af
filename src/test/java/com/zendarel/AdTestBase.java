/*
 * Shared base for the ad SDK tests. Before each test it starts an AdServerStub, points AdConstants
 * at the stub's base URL and builds the AdHostActivity through its full lifecycle, and after each
 * test it stops the stub. Subclasses use await to wait for asynchronous results while pumping the
 * main looper, and tap to click views through real touch events.
 */
package com.zendarel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zendarel.ad.AdConstants;
import com.zendarel.host.AdHostActivity;
import com.zendarel.stub.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * Starts the ad server stand-in, points the SDK at it and opens the host activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class AdTestBase {
    protected AdServerStub server;
    protected AdHostActivity activity;

    @Before
    public void startServerAndHost() throws Exception {
        server = new AdServerStub(0);
        // The server address is set before the host activity is built, so anything the activity
        // starts already uses the stub.
        AdConstants.setServer(server.baseUrl());
        activity = Robolectric.buildActivity(AdHostActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Idling the main looper on each pass lets posted callbacks run; without it, a
            // condition set from such a callback would never become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** A finger press and release on the view. */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN and ACTION_UP share one down time, with the up 50 ms later and 2 px away, so
        // the view sees a short tap and fires its click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 22, 0));
    }
}
