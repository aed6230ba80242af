/*
 * Tests the native ad flow against the AdServerStub from AdTestBase. It covers loading ads for
 * requested material styles, exposure and click handling on the host activity's image view, and
 * the landing page, deep link, dial and download kinds. It also covers event ads served from a
 * cached list. Loads and Events record listener callbacks. Most tests load ads through the load
 * helper, call exposure and click methods on the returned data objects, and check the started
 * intents, the error codes and the tracking URLs the stub received.
 */
package com.zendarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zendarel.bussiness.nativead.MIGUNativeBigImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeJSDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeSmallImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeThreeImgDataRef;
import com.zendarel.bussiness.nativead.NativeImgData;
import com.zendarel.bussiness.nativead.NativeVideoData;
import com.zendarel.utils.browser.BrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Native ads: loadAd by material style, exposure and click, landing kinds, download, event ads. */
public class NativeAdTest extends AdTestBase {

    /**
     * Counts both callbacks in calls, which the tests await; the last list or error stays in its
     * field.
     */
    static class Loads implements MIGUNativeAdListener {
        List<MIGUNativeAdDataRef> list;
        MIGUAdError error;
        int calls;

        public void onAdLoaded(List<MIGUNativeAdDataRef> l) { list = l; calls++; }
        public void onAdFailed(MIGUAdError e) { error = e; calls++; }
    }

    static class Events implements MIGUAdItemNativeEventListener {
        final List<Integer> exposures = new ArrayList<>();
        final List<String> clicks = new ArrayList<>();
        /**
         * Stays -1 until the first download progress callback arrives.
         */
        int percent = -1;

        /**
         * Keeps only the error code of each exposure report; the tests compare it with the codes
         * expected for visible and hidden views.
         */
        public void onAdExposure(MIGUAdError e) { exposures.add(e.getErrorCode()); }
        public void onAdClick(String type, MIGUClickReturnDataRef data) { clicks.add(type); }
        public void onAdDownloadPrecent(int p) { percent = p; }
    }

    /**
     * Loads count ads for a unit with app id app-1 and the given styles, optionally restricting ad
     * types. It waits for the first callback and fails the test if that callback was an error.
     */
    private List<MIGUNativeAdDataRef> load(String unit, int count, int[] styles, String... adtypes) throws Exception {
        Loads l = new Loads();
        MIGUNativeAd ad = new MIGUNativeAd(activity, unit, l);
        ad.setParameter("appid", "app-1");
        ad.setParameter("materialstyles", styles);
        // adtypes is set only when some are passed; with empty varargs the parameter stays unset.
        if (adtypes.length > 0) {
            ad.setParameter("adtypes", adtypes);
        }
        ad.loadAd(count);
        await("native ads", () -> l.calls > 0);
        assertNull(l.error);
        return l.list;
    }

    @Test
    public void loadAdBuildsOneDataRefPerMaterialStyle() throws Exception {
        List<MIGUNativeAdDataRef> list = load("native-1", 6, new int[] {0, 3, 4, 5, 6, 7});
        // One data object per style, in request order: style 0 gives the default image type, 3 the
        // JS type, 4 small image, 5 big image, 6 three images and 7 video.
        assertEquals(6, list.size());
        assertTrue(list.get(0) instanceof MIGUNativeDefaultImgDataRef);
        assertTrue(list.get(1) instanceof MIGUNativeJSDataRef);
        assertTrue(list.get(2) instanceof MIGUNativeSmallImgDataRef);
        assertTrue(list.get(3) instanceof MIGUNativeBigImgDataRef);
        assertTrue(list.get(4) instanceof MIGUNativeThreeImgDataRef);
        assertTrue(list.get(5) instanceof NativeVideoData);
        // Asset URLs follow the unit name and ad index, so index 0 of native-1 is
        // /img/native-1-0.png.
        assertEquals(server.baseUrl() + "/img/native-1-0.png", ((MIGUNativeDefaultImgDataRef) list.get(0)).getImage());
        assertEquals(3, ((MIGUNativeThreeImgDataRef) list.get(4)).getImages().length());
        assertEquals(server.baseUrl() + "/video/native-1-5.mp4", ((NativeVideoData) list.get(5)).getVideoUrl());
        JSONObject request = server.requests().get(0);
        // The request carries the ad count as the string "6" in batch_cnt, and materialstyles in
        // the given order, so index 5 holds 7.
        assertEquals("6", request.getString("batch_cnt"));
        assertEquals(7, request.getJSONArray("materialstyles").getInt(5));
    }

    @Test
    public void exposureAndClickAreTrackedAndTheLandingPageOpens() throws Exception {
        MIGUNativeDefaultImgDataRef ref = (MIGUNativeDefaultImgDataRef) load("native-2", 1, new int[] {0}).get(0);
        Events events = new Events();
        ref.onEventListener(events);
        // onClick registers the view for clicks; the tap right after it must open nothing while
        // the ad is not yet exposed.
        ref.onClick(activity.adImage);
        tap(activity.adImage);
        assertNull("no click before exposure", shadowOf(activity).getNextStartedActivity());

        ref.onExposured(activity.adImage);
        // A second exposure of the same view is reported only once.
        ref.onExposured(activity.adImage);
        assertEquals("one exposure", 1, events.exposures.size());
        // 71012 is the code that exposure of a visible view reports; the hidden-view test expects
        // 71013 instead.
        assertEquals(71012, (int) events.exposures.get(0));
        tap(activity.adImage);

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The redirect ad opens the in-app browser at its landing URL.
        assertEquals(server.baseUrl() + "/landing/native-2-0", browser.getStringExtra(BrowserActivity.EXTRA_URL));
        assertEquals("redirect", events.clicks.get(0));
        // Impression and click tracking run asynchronously, so the test waits until exactly one
        // hit of each reaches the stub.
        await("impression and click hits", () -> server.hits("/track/impr").size() == 1
                && server.hits("/track/click").size() == 1);
    }

    @Test
    public void exposureFailsWhileTheViewIsHidden() throws Exception {
        NativeImgData ref = (NativeImgData) load("native-3", 1, new int[] {5}).get(0);
        Events events = new Events();
        ref.onEventListener(events);
        // With the view invisible, onExposured reports 71013, and no impression is sent even after
        // the looper is idled.
        activity.adImage.setVisibility(android.view.View.INVISIBLE);
        ref.onExposured(activity.adImage);
        assertEquals(71013, (int) events.exposures.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.hits("/track/impr").isEmpty());
    }

    @Test
    public void deepLinkWithoutAnAppFallsBackToTheLandingPageAndDialOpensTheDialer() throws Exception {
        // Two ads with different adtypes: index 0 is a deep link and index 1 a dial number.
        List<MIGUNativeAdDataRef> list = load("native-4", 2, new int[] {0}, "deeplink", "dialnumber");
        NativeImgData deeplink = (NativeImgData) list.get(0);
        deeplink.onExposured(activity.adImage);
        // The deep link click ends in the browser at the landing page, which is the fallback the
        // test name describes.
        deeplink.onClicked(1, 2, 3, 4, activity.adImage);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/landing/native-4-0", next.getStringExtra(BrowserActivity.EXTRA_URL));

        NativeImgData dial = (NativeImgData) list.get(1);
        dial.onExposured(activity.adImage);
        dial.onClicked(1, 2, 3, 4, activity.adImage);
        Intent dialer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        // Dial ads start ACTION_DIAL with a tel: Uri instead of opening the browser.
        assertEquals("tel:100861", dialer.getDataString());
    }

    @Test
    public void downloadAdAsksFollowsRedirectsDownloadsAndReportsProgress() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network, not WIFI, makes the download ask for confirmation first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NativeImgData ref = (NativeImgData) load("native-dl", 1, new int[] {0}, "download").get(0);
        Events events = new Events();
        ref.onEventListener(events);
        ref.onExposured(activity.adImage);
        // Exposure comes first, since clicks before it are ignored; the download is then requested
        // with click coordinates.
        ref.onDownloaded(1, 2, 3, 4, activity.adImage);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("not on WIFI: asked first", confirm);
        // The confirm button is looked up by name in the SDK's dialog layout.
        int ok = activity.getResources().getIdentifier("miguad_diag_confirm", "id", activity.getPackageName());
        confirm.findViewById(ok).performClick();

        // Progress reaching 100 marks the end of the file transfer.
        await("download finished", () -> events.percent == 100);
        await("download tracking", () -> server.hits("/track/downstart").size() == 1
                && server.hits("/track/downsucc").size() == 1 && server.hits("/track/installstart").size() == 1);
        // The download went through the /r/0 redirect path and then fetched the APK, so redirects
        // were followed.
        assertTrue(server.hits().contains("/r/0/native-dl-0"));
        assertTrue(server.hits().contains("/apk/native-dl-0.apk"));
        // The installer intent is started from the application, not from the activity.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("the installer gets a content Uri", "content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            // The content Uri must give back the whole downloaded file of 65536 bytes.
            assertEquals(65536, in.readAllBytes().length);
        }
    }

    @Test
    public void eventAdsComeFromTheCachedListWithinTheirQuota() throws Exception {
        // Event ad times are in Unix seconds: the window runs from an hour ago to an hour from
        // now, with one of one showing left in the period.
        long now = System.currentTimeMillis() / 1000;
        JSONObject event = new JSONObject().put("event", "P1").put("period_type", "0").put("period_num", 1)
                .put("period_left_num", 1).put("period_start_time", String.valueOf(now - 3600))
                .put("mediabuy_end_time", String.valueOf(now + 3600)).put("material_style", 0)
                .put("adtype", "redirect").put("title", "Event ad").put("image", server.baseUrl() + "/img/ev.png")
                .put("landing_url", server.baseUrl() + "/landing/ev")
                .put("impr_url", new JSONArray().put(server.baseUrl() + "/track/impr?event=P1"));
        server.putUnit("native-ev", new JSONObject().put("event_ma", new JSONArray().put(event)));
        Loads l = new Loads();
        MIGUNativeAd ad = new MIGUNativeAd(activity, "native-ev", l);
        ad.setParameter("appid", "app-1");
        // The first load fetches the unit and its event_ma list, which the later loadEventAd calls
        // read without another request.
        ad.loadAd(1);
        await("first load", () -> l.calls == 1);

        ad.loadEventAd("P1");
        await("event ad", () -> l.calls == 2);
        assertEquals("Event ad", l.list.get(0).getTitle());
        // Still only one request after loadEventAd, so the event ad came from the cached list.
        assertEquals("served from the cache", 1, server.requests().size());
        ((NativeImgData) l.list.get(0)).onExposured(activity.adImage);

        // With the single slot used by the exposure above, the next request for P1 fails with
        // 70204.
        ad.loadEventAd("P1");
        await("quota used up", () -> l.calls == 3);
        assertEquals(70204, l.error.getErrorCode());

        // Cleared so the next assertion reads the error from this call and not a stale one; a
        // success would leave it null and fail.
        l.error = null;
        // An event name missing from the list fails with the same 70204.
        ad.loadEventAd("UNKNOWN");
        await("unknown event", () -> l.calls == 4);
        assertEquals(70204, l.error.getErrorCode());
    }

    @Test
    public void withoutAnAppIdTheNativeAdFailsWith71005() throws Exception {
        Loads l = new Loads();
        // No appid parameter is set, so the load fails with 71005 before any request reaches the
        // stub.
        new MIGUNativeAd(activity, "native-5", l).loadAd(1);
        await("failure", () -> l.calls > 0);
        assertEquals(71005, l.error.getErrorCode());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aUnitWithoutAdsFailsWith70204() throws Exception {
        // A unit marked closed returns no ads, which the SDK reports as 70204.
        server.putUnit("native-closed", new JSONObject().put("closed", true));
        Loads l = new Loads();
        MIGUNativeAd ad = new MIGUNativeAd(activity, "native-closed", l);
        ad.setParameter("appid", "app-1");
        ad.loadAd(2);
        await("failure", () -> l.calls == 1);
        assertEquals(70204, l.error.getErrorCode());
    }
}
