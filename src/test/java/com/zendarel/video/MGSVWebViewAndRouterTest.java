package com.zendarel.video;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.mgsv.sdk.download.constants.MGSVDownStatus;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.util.MGSVWebviewInterruptListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 page of the SDK with its JS bridge, and the router's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = VideoStandIns.OWN_SANDBOX)
public class MGSVWebViewAndRouterTest {
    private VideoStandIns servers;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servers = VideoStandIns.start();
    }

    @After
    public void tearDown() {
        MGSVSDK.setInterruptUrl(false);
        servers.stop();
    }

    /**
     * Builds a router action. For example, detailAction("c9") gives type JUMP_DETAIL_PAGE with
     * params contentID "c9" and pageID "h5", which the tests expect to start VideoPlayingActivity
     * with programId "c9".
     */
    private static String detailAction(String contentId) throws Exception {
        return new JSONObject().put("type", "JUMP_DETAIL_PAGE")
                .put("params", new JSONObject().put("contentID", contentId).put("pageID", "h5")).toString();
    }

    /** the page opens with its platform filled in; a JS CallNative with a detail action opens the detail page */
    @Test
    public void webPageOpensAndItsBridgeOpensTheDetailPage() throws Exception {
        // The {PLATFORM} placeholder is filled in before loading, so the last loaded URL must end
        // in os=android.
        String url = servers.content.baseUrl() + "/h5/event?os={PLATFORM}";
        MGSVWebViewActivity activity = Robolectric.buildActivity(MGSVWebViewActivity.class,
                new Intent(app, MGSVWebViewActivity.class).putExtra("web_H5", url)).setup().get();
        android.webkit.WebView web = MGSVSmallAndVrPlayerTest.find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(servers.content.baseUrl() + "/h5/event?os=android", shadow.getLastLoadedUrl());

        // The page registers a JavaScript interface named MGSVJSBridge, and invoking its
        // callHandler reflectively stands in for the page's script calling CallNative.
        Object bridge = shadow.getJavascriptInterface("MGSVJSBridge");
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // The interface's class need not be public, so the method is made accessible before it is
        // invoked.
        call.setAccessible(true);
        call.invoke(bridge, "CallNative", detailAction("c9"), "");
        // Idling the main looper lets any handling the bridge posted run before the started
        // activity is read.
        VideoStandIns.advance(10);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c9", started.getStringExtra("programId"));
    }

    @Test
    public void webPageWithoutAnAddressCloses() {
        // With no web_H5 extra, the activity finishes itself during setup.
        MGSVWebViewActivity activity = Robolectric.buildActivity(MGSVWebViewActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** an H5 action opens the SDK's page, or goes to the host when it takes the links itself */
    @Test
    public void h5ActionOpensTheWebPageOrTheHost() throws Exception {
        String action = new JSONObject().put("type", "JUMP_H5_BY_WEB_VIEW")
                .put("params", new JSONObject().put("url", "http://127.0.0.1:9/promo")).toString();
        // The application context does not implement MGSVWebviewInterruptListener, so the SDK's
        // own page opens with the URL passed in web_H5.
        MGSVRouterUtils.doAction(app, action, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MGSVWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/promo", started.getStringExtra("web_H5"));

        HostWithLinks host = Robolectric.buildActivity(HostWithLinks.class).setup().get();
        // With interrupt mode on and a listener as context, the URL goes to onMGSVUrlClick and no
        // activity is queued.
        MGSVSDK.setInterruptUrl(true);
        // The first doAction just ran; without a new interval this second action would be dropped
        // and clicked would stay null.
        nextTap();
        MGSVRouterUtils.doAction(host, action, "");
        assertEquals("http://127.0.0.1:9/promo", host.clicked);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** after a host took a link, an H5 action from a context that takes no links opens the SDK's page */
    @Test
    public void h5ActionAfterAHostOpensTheWebPage() throws Exception {
        String action = new JSONObject().put("type", "JUMP_H5_BY_WEB_VIEW")
                .put("params", new JSONObject().put("url", "http://127.0.0.1:9/promo")).toString();
        HostWithLinks host = Robolectric.buildActivity(HostWithLinks.class).setup().get();
        MGSVSDK.setInterruptUrl(true);
        MGSVRouterUtils.doAction(host, action, "");
        // Clearing the recorded URL lets the check below show that the next action did not reach
        // the earlier host.
        host.clicked = null;
        nextTap();
        // Interrupt mode is still on, but the application is no listener, so the SDK page opens
        // instead.
        MGSVRouterUtils.doAction(app, action, "");
        assertNull(host.clicked);
        assertEquals(MGSVWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** the router takes one action per tap interval (a second tap within it is dropped); start a new interval */
    private static void nextTap() throws Exception {
        // Writing 0 to the router's static lastDoActionTime makes the last action look long past,
        // so the next doAction is taken.
        java.lang.reflect.Field f = MGSVRouterUtils.class.getDeclaredField("lastDoActionTime");
        f.setAccessible(true);
        f.set(null, 0L);
    }

    /** a second tap inside the interval does nothing */
    @Test
    public void aSecondTapInsideTheIntervalIsDropped() throws Exception {
        MGSVRouterUtils.doAction(app, detailAction("c1"), "");
        // Both calls fall in one interval: only c1 starts, and the queue is then empty.
        MGSVRouterUtils.doAction(app, detailAction("c2"), "");
        assertEquals("c1", shadowOf(app).getNextStartedActivity().getStringExtra("programId"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Host screen that takes links itself, keeping the last URL it was handed in clicked.
     */
    public static class HostWithLinks extends VideoStandIns.HostActivity implements MGSVWebviewInterruptListener {
        String clicked;

        @Override
        public void onMGSVUrlClick(String url) {
            clicked = url;
        }
    }

    /** an action the SDK has no page for goes to the video app, fetched first when it is missing */
    @Test
    public void otherActionsGoToTheVideoApp() throws Exception {
        servers.config.putApk("com.cmcc.valrerex", new byte[2048]);
        String action = new JSONObject().put("type", "JUMP_INNER_NEW_PAGE").put("params", new JSONObject()).toString();
        MGSVRouterUtils.doAction(app, action, "");
        MGSVDownloadSDKServer server = MGSVDownloadSDKServer.getInstance(app);
        // The download does not finish within the call, so waitFor idles the main looper until it
        // reports DOWNLOADED. The saved length of 2048 shows the whole body was written.
        VideoStandIns.waitFor(() -> server.checkAppInstall("com.cmcc.valrerex") == MGSVDownStatus.DOWNLOADED);
        assertEquals(2048, new File(server.getApkSavePath("com.cmcc.valrerex")).length());

        // Installs the package with a launcher activity so getLaunchIntentForPackage returns an
        // intent. The second action then opens that app and passes the action JSON in
        // EXTRA_ACTION.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.cmcc.valrerex";
        shadowOf(app.getPackageManager()).installPackage(installed);
        android.content.ComponentName main = new android.content.ComponentName("com.cmcc.valrerex", "com.cmcc.valrerex.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        assertNotNull(app.getPackageManager().getLaunchIntentForPackage("com.cmcc.valrerex"));
        nextTap();
        MGSVRouterUtils.doAction(app, action, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.cmcc.valrerex", started.getComponent().getPackageName());
        assertEquals(action, started.getStringExtra(MGSVDownloadSDKServer.EXTRA_ACTION));
    }
}
