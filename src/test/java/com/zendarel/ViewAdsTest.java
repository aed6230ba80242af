/*
 * Tests the banner, full-screen and interstitial ads as the host activity would call them: created
 * through their static factory methods, loaded with a Recorder listener, then shown. Timed
 * behaviour, namely banner refresh and full-screen auto-close, is driven by advancing
 * Robolectric's main looper clock with idleFor rather than by waiting in real time. Network
 * results are polled with the inherited await, and the server's request and hit logs show what was
 * sent. The last tests cover failure paths that return null, throw, or report an error code
 * without sending any request.
 */
package com.zendarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zendarel.utils.browser.BrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Banner, full-screen and interstitial ads, run from their calls in the host activity. */
public class ViewAdsTest extends AdTestBase {

    /**
     * Counts each listener callback so tests can assert exact numbers; only the most recent error
     * is kept.
     */
    static class Recorder implements MIGUAdListener {
        int loaded, exposed, clicked, closed;
        MIGUAdError error;

        public void onAdLoaded() { loaded++; }
        public void onAdFailed(MIGUAdError e) { error = e; }
        public void onAdExposure() { exposed++; }
        public void onAdClicked() { clicked++; }
        public void onAdClosed() { closed++; }
    }

    @Test
    public void bannerLoadsShowsClicksRefreshesAndIsDestroyed() throws Exception {
        // The unit's answer carries refresh_interval 30, which the looper advance of 31 s below
        // relies on to trigger a second load.
        server.putUnit("banner-1", new JSONObject().put("refresh_interval", 30));
        MIGUBannerAd banner = MIGUBannerAd.createBannerAd(activity, "banner-1");
        // The banner is attached to the layout with a 200 px height before loading, and tap below
        // acts on it on screen.
        activity.root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        banner.setParameter("appid", "app-1");
        Recorder l = new Recorder();
        banner.loadAd(l);
        // showAd is called right after loadAd, before the load has finished; the test expects
        // display once the ad arrives.
        banner.showAd();

        await("banner loaded", () -> l.loaded == 1);
        WebView web = banner.bannerAdView.get();
        // The WebView is given HTML through loadDataWithBaseURL, and that HTML must contain the ad
        // image URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(server.baseUrl() + "/img/banner-1-0.png"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("redirect", banner.getAdType());
        await("impression tracked", () -> server.hits("/track/impr").size() == 1);
        assertEquals("banner-1", server.requests().get(0).getString("adunitid"));

        tap(web);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/landing/banner-1-0", browser.getStringExtra(BrowserActivity.EXTRA_URL));
        await("click tracked", () -> server.hits("/track/click").size() == 1);
        // The click URL carries a URL-encoded JSON parameter s; decoding shows it holds the tap
        // position under down_x.
        assertTrue(java.net.URLDecoder.decode(server.hits("/track/click").get(0), "UTF-8").contains("s={\"down_x\":"));

        // 31 s of looper time passes the 30 s refresh interval, so one refresh runs and makes the
        // second server request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await("refreshed", () -> l.loaded == 2);
        assertEquals(2, server.requests().size());

        // destroy reports onAdClosed once and removes the banner from its parent.
        banner.destroy();
        assertEquals(1, l.closed);
        assertNull(banner.getParent());
    }

    @Test
    public void fullScreenAdClosesItselfAfterItsShowTime() throws Exception {
        // The 0.8 ratio sets the ad view height to the display height times 0.8, cast to int; on
        // an 800 px tall display that is 640 px.
        MIGUFullScreenAd ad = MIGUFullScreenAd.createFullScreenAd(activity, "full-1", 0.8f);
        ad.setParameter("appid", "app-1");
        // Show time is 4000 ms: at 3900 ms the ad is still attached, and after 200 more (4100 ms)
        // it has closed itself.
        ad.setParameter(MIGUAdKeys.SHOW_TIME_FULLSCREEN, "4000");
        Recorder l = new Recorder();
        ad.loadAd(l);
        ad.showAd();
        await("full-screen loaded", () -> l.loaded == 1);
        assertNotNull("attached to the activity", ad.getParent());
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8f),
                ad.fullScreenAdView.getLayoutParams().height);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNotNull(ad.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, l.closed);
        assertNull(ad.getParent());
    }

    @Test
    public void twoFullScreenAdsEachLoadAndCloseTheirOwnView() throws Exception {
        MIGUFullScreenAd first = MIGUFullScreenAd.createFullScreenAd(activity, "full-a");
        MIGUFullScreenAd second = MIGUFullScreenAd.createFullScreenAd(activity, "full-b");
        first.setParameter("appid", "app-1");
        second.setParameter("appid", "app-1");
        Recorder l1 = new Recorder();
        first.loadAd(l1);
        first.showAd();
        await("first loaded", () -> l1.loaded == 1);
        // Only the first ad is requested until it is destroyed, so the first logged request has
        // unit full-a.
        assertEquals("full-a", server.requests().get(0).getString("adunitid"));

        first.destroyAd();
        // Removal is posted to the main looper, so it runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.getParent());
        Recorder l2 = new Recorder();
        second.loadAd(l2);
        second.showAd();
        await("second loaded", () -> l2.loaded == 1);
        assertNotNull(second.getParent());
    }

    @Test
    public void interstitialAdGetsACloseButtonThatClosesIt() throws Exception {
        MIGUInterstitialAd ad = MIGUInterstitialAd.createInterstitialAd(activity, "inter-1");
        ad.setParameter("appid", "app-1");
        Recorder l = new Recorder();
        ad.loadAd(l);
        ad.showAd();
        await("interstitial loaded", () -> l.loaded == 1);
        // The close control is found by its view tag close_widget.
        View close = ad.findViewWithTag("close_widget");
        assertNotNull(close);

        close.performClick();
        // The click's close work is posted to the main looper, so it must idle before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, l.closed);
        assertNull(ad.getParent());
    }

    @Test
    public void everyAdKindRefusesAnEmptyAdUnitId() {
        // A null held in a typed variable makes the call bind to the constructor that takes
        // MIGUNativeAdListener.
        MIGUNativeAdListener nativeListener = null;
        // Each ad kind throws NullPointerException for an empty unit id, and the empty log shows
        // no request went out.
        assertThrows(NullPointerException.class, () -> MIGUBannerAd.createBannerAd(activity, ""));
        assertThrows(NullPointerException.class, () -> MIGUFullScreenAd.createFullScreenAd(activity, ""));
        assertThrows(NullPointerException.class, () -> MIGUInterstitialAd.createInterstitialAd(activity, ""));
        assertThrows(NullPointerException.class, () -> new MIGUNativeAd(activity, "", nativeListener));
        assertThrows(NullPointerException.class, () -> new MIGUBootScreenAd(activity, "", null));
        assertThrows(NullPointerException.class, () -> new MIGUHtmlAd(activity, "", null));
        assertThrows(NullPointerException.class, () -> new MIGUVideoAd(activity, "", null));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void viewAdsNeedTheBrowserActivityInTheManifest() {
        Context app = RuntimeEnvironment.getApplication();
        // With BrowserActivity removed from the package manager, createBannerAd returns null
        // instead of a view.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, BrowserActivity.class));
        assertNull(MIGUBannerAd.createBannerAd(activity, "banner-2"));
    }

    @Test
    public void withoutAnAppIdNoRequestIsSentAndTheAdFailsWith71005() throws Exception {
        MIGUBannerAd banner = MIGUBannerAd.createBannerAd(activity, "banner-3");
        activity.root.addView(banner);
        Recorder l = new Recorder();
        banner.loadAd(l);
        await("failure", () -> l.error != null);
        // 71005 is expected when no appid has been set.
        assertEquals(71005, l.error.getErrorCode());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void withoutANetworkTheAdFailsWith71003() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the load fail with 71003 before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        MIGUBannerAd banner = MIGUBannerAd.createBannerAd(activity, "banner-4");
        activity.root.addView(banner);
        banner.setParameter("appid", "app-1");
        Recorder l = new Recorder();
        banner.loadAd(l);
        await("failure", () -> l.error != null);
        assertEquals(71003, l.error.getErrorCode());
        assertTrue(server.requests().isEmpty());
    }
}
