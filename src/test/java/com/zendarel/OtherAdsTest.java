/*
 * Tests the boot-screen, HTML and video ad loaders, the redirect helper and the user-agent setup
 * against the local server, activity and await helper inherited from AdTestBase. Each ad test
 * builds an ad with a listener that saves its result into a one-element array or list, calls load,
 * and polls with await because the result arrives on another thread. The assertions check the
 * parsed ad objects and also what the server recorded: request parameters such as isboot,
 * js_call_native and adsize, and hits on the tracking paths that exposure, click and playback
 * calls produce.
 */
package com.zendarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zendarel.bussiness.bootscreenad.BootScreenVideoData;
import com.zendarel.bussiness.bootscreenad.MIGUBootScreenDefaultImgDataRef;
import com.zendarel.bussiness.videoad.VideoAdBannerData;
import com.zendarel.bussiness.videoad.VideoAdNativeData;
import com.zendarel.utils.browser.BrowserActivity;
import com.zendarel.utils.redirect.FileDownloadCallback;
import com.zendarel.utils.redirect.RedirectRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Boot-screen, HTML and video ads; the redirect helper; the user agent. */
public class OtherAdsTest extends AdTestBase {

    @Test
    public void bootScreenAdLoadsImageAndVideoItemsAndCachesTheirMaterial() throws Exception {
        // A one-element array lets the anonymous listener store the result while the local
        // variable stays effectively final, as Java requires for captured variables.
        final MIGUBootScreenAdDataRef[] result = new MIGUBootScreenAdDataRef[1];
        MIGUBootScreenAd boot = new MIGUBootScreenAd(activity, "boot-1", new MIGUBootScreenAdListener() {
            public void onAdLoaded(MIGUBootScreenAdDataRef data) { result[0] = data; }
            public void onAdFailed(MIGUAdError e) { }
        });
        boot.setParameter("appid", "app-1");
        boot.setParameter("materialstyles", 0, 9);
        // Asks for two items; the assertions below expect the first to be image data and the
        // second to be video data, in that order.
        boot.loadAd(2);
        await("boot ad", () -> result[0] != null);

        List<MIGUBootScreenAdDataItemRef> items = result[0].getBootScreenAdDataItems();
        assertTrue(items.get(0) instanceof MIGUBootScreenDefaultImgDataRef);
        assertTrue(items.get(1) instanceof BootScreenVideoData);
        // The image cache string is expected to have length 3.
        assertEquals(3, result[0].getImageCache().length());
        assertEquals("1", server.requests().get(0).getString("isboot"));

        MIGUBootScreenDefaultImgDataRef image = (MIGUBootScreenDefaultImgDataRef) items.get(0);
        BootScreenVideoData video = (BootScreenVideoData) items.get(1);
        // Caching runs after onAdLoaded has fired, so a second wait is needed; the test treats a
        // URL that no longer starts with http as replaced by the path of a stored copy.
        await("material cached", () -> !image.getImage().startsWith("http") && !video.getVideoUrl().startsWith("http"));
        // The video URL is now a file path, and the file must be non-empty, so the download
        // actually wrote bytes.
        assertTrue(new java.io.File(video.getVideoUrl()).length() > 0);
    }

    @Test
    public void htmlAdCarriesItsPageAndTracksExposureAndClick() throws Exception {
        final MIGUHtmlAdDataRef[] result = new MIGUHtmlAdDataRef[1];
        MIGUHtmlAd html = new MIGUHtmlAd(activity, "html-1", new MIGUHtmlAdListener() {
            public void onAdLoaded(MIGUHtmlAdDataRef data) { result[0] = data; }
            public void onAdFailed(MIGUAdError e) { }
        });
        html.setParameter("appid", "app-1");
        html.loadAd();
        await("html ad", () -> result[0] != null);
        // The page markup returned by getMa must contain the MIGUSDKJS.onClicked() call, and the
        // request must carry js_call_native=1.
        assertTrue(result[0].getMa().contains("MIGUSDKJS.onClicked()"));
        assertEquals("1", server.requests().get(0).getString("js_call_native"));

        final List<Integer> exposures = new ArrayList<>();
        // Records the code of the MIGUAdError passed to each onAdExposure call.
        result[0].onEventListener(new MIGUAdItemNativeEventListener() {
            public void onAdExposure(MIGUAdError e) { exposures.add(e.getErrorCode()); }
            public void onAdClick(String type, MIGUClickReturnDataRef data) { }
            public void onAdDownloadPrecent(int p) { }
        });
        result[0].onExposured();
        result[0].onClicked();
        // onExposured delivers a MIGUAdError with code 71012 to the listener.
        assertEquals(71012, (int) exposures.get(0));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The click opens BrowserActivity; the URL extra ends in the unit id and item position 0,
        // html-1-0.
        assertEquals(server.baseUrl() + "/landing/html-1-0", browser.getStringExtra(BrowserActivity.EXTRA_URL));
        // Tracking requests are sent off the test thread, so the test waits for exactly one
        // impression hit and one click hit.
        await("tracking", () -> server.hits("/track/impr").size() == 1 && server.hits("/track/click").size() == 1);
    }

    @Test
    public void htmlAdWithoutAnAppIdFailsWith71005() throws Exception {
        final MIGUAdError[] error = new MIGUAdError[1];
        new MIGUHtmlAd(activity, "html-2", new MIGUHtmlAdListener() {
            public void onAdLoaded(MIGUHtmlAdDataRef data) { }
            public void onAdFailed(MIGUAdError e) { error[0] = e; }
        }).loadAd();
        await("failure", () -> error[0] != null);
        // 71005 is the code expected when no appid is set, and the empty request log shows the
        // check happens before anything is sent.
        assertEquals(71005, error[0].getErrorCode());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void videoAdsLoadAsBannerOrNativeDataAndTrackPlayback() throws Exception {
        final List<MIGUVideoAdDataRef> result = new ArrayList<>();
        MIGUVideoAd video = new MIGUVideoAd(activity, "video-1", new MIGUVideoAdListener() {
            public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> list) { result.addAll(list); }
            public void onAdFailed(MIGUAdError e) { }
        });
        video.setParameter("appid", "app-1");
        video.setParameter("maxduration", "30");
        video.setParameter("material_style_2", "0", "2");
        // setAdSize(1280, 720) reaches the server as the string 1280x720.
        video.setAdSize(1280, 720);
        video.startRequestAd(2);
        await("video ads", () -> result.size() == 2);
        assertTrue(result.get(0) instanceof VideoAdBannerData);
        assertTrue(result.get(1) instanceof VideoAdNativeData);
        assertEquals("1280x720", server.requests().get(0).getString("adsize"));

        MIGUVideoAdDataRef ad = result.get(1);
        // The second item's video URL ends in video-1-1.mp4, the unit id followed by item position
        // 1.
        assertEquals(server.baseUrl() + "/video/video-1-1.mp4", ad.getVideoUrl());
        // Each playback call fires one tracking URL: onStart hits /track/start, onFirstQuartile
        // /track/firstquartile, onPoint(5) /track/point5 and onOver /track/over.
        ad.onStart();
        ad.onFirstQuartile();
        ad.onPoint(5);
        ad.onOver();
        await("playback tracking", () -> server.hits("/track/start").size() == 1
                && server.hits("/track/firstquartile").size() == 1 && server.hits("/track/point5").size() == 1
                && server.hits("/track/over").size() == 1);

        result.get(0).onExposured(activity.adImage);
        // Exposure of the banner-style item is tracked with the unit id and item index 0 in the
        // query string.
        await("banner video exposure", () -> server.hits("/track/impr?unit=video-1&i=0").size() == 1);
    }

    @Test
    public void aVideoAdWithoutStartUrlsStillStartsAndTracksClicks() throws Exception {
        final List<MIGUVideoAdDataRef> result = new ArrayList<>();
        MIGUVideoAd video = new MIGUVideoAd(activity, "video-2", new MIGUVideoAdListener() {
            public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> list) { result.addAll(list); }
            public void onAdFailed(MIGUAdError e) { }
        });
        video.setParameter("appid", "app-1");
        video.startRequestAd(1); // no maxduration: the stand-in's item has no start_url
        await("video ad", () -> result.size() == 1);
        VideoAdNativeData ad = (VideoAdNativeData) result.get(0);
        final List<String> events = new ArrayList<>();
        // A dynamic proxy records the name of every listener method called, in call order, without
        // writing out each method; returning null suits the void callbacks these calls reach.
        ad.onEventListener((MIGUVideoAdItemEventListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {MIGUVideoAdItemEventListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                }));

        ad.onStart();
        ad.onClicked(1, 2, 3, 4, activity.adImage);
        // Even without a start URL, onStart still reaches the listener, before the click.
        assertEquals("[onStart, onAdClick]", events.toString());
        await("click tracked", () -> server.hits("/track/click").size() == 1);
    }

    @Test
    public void redirectRequestFollowsEveryHopToTheFile() throws Exception {
        final List<String> done = new ArrayList<>();
        new RedirectRequest(new FileDownloadCallback() {
            public void onSuccess(String url, String path) { done.add(url + " " + path); }
            public void onError(String err) { done.add("error " + err); }
        }, server.baseUrl() + "/r/3/app").startRequest();
        await("resolved", () -> done.size() == 1);
        // onSuccess gets the final file URL as its first argument and the starting URL as its
        // second.
        assertEquals(server.baseUrl() + "/apk/app.apk " + server.baseUrl() + "/r/3/app", done.get(0));
    }

    /** a failed hop is reported once and ends the walk, with no answer after it */
    @Test
    public void aFailingHopIsReportedAndEndsTheRedirect() throws Exception {
        final List<String> done = new ArrayList<>();
        RedirectRequest request = new RedirectRequest(new FileDownloadCallback() {
            public void onSuccess(String url, String path) { done.add("ok " + url); }
            public void onError(String err) { done.add("error"); }
        }, "httpx://127.0.0.1/app");
        request.startRequest();
        // RedirectRequest is a Thread; joining for up to 5 s and then checking isAlive shows the
        // walk stopped after the failure instead of retrying.
        request.join(5000);
        assertFalse("the request thread ended", request.isAlive());
        await("answers", () -> !done.isEmpty());
        // Exactly one entry, error, so the failure was reported once and no success followed it.
        assertEquals("[error]", done.toString());
    }

    @Test
    public void initUserAgentStoresTheWebViewUserAgentOnce() {
        // Before initUserAgent the stored user agent reads as an empty string.
        assertEquals("", com.zendarel.ad.AdInfoProvider.getUserAgent(activity));
        MIGUBaseApplication.initUserAgent(activity);
        String ua = com.zendarel.ad.AdInfoProvider.getUserAgent(activity);
        assertNotNull(ua);
        assertFalse(ua.isEmpty());
    }
}
