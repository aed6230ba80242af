package com.zendarel.video;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.video.components.R;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.widgets.MGSVWidgetsList;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The video home view: page, groups, components, recommend feed with native ads, load more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = VideoStandIns.OWN_SANDBOX)
public class MGSVWidgetsListTest {
    private VideoStandIns servers;
    private Activity activity;
    /**
     * Null until open runs; tearDown destroys it only when set.
     */
    private MGSVWidgetsList list;

    @Before
    public void setUp() throws Exception {
        servers = VideoStandIns.start();
        activity = Robolectric.buildActivity(VideoStandIns.HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The list is destroyed before the servers stop.
        if (list != null) list.onDestroy();
        servers.stop();
    }

    /**
     * Page component with id, type and style; every one asks for four displayed items.
     */
    private static JSONObject component(String id, String type, String style) throws Exception {
        return new JSONObject().put("id", id).put("compType", type).put("compStyle", style).put("displayCount", 4);
    }

    /**
     * Content item whose action is a JUMP_DETAIL_PAGE JSON string, passed as a string, with
     * contentID equal to pid.
     */
    private static JSONObject item(String pid, String name) throws Exception {
        return new JSONObject().put("pID", pid).put("name", name).put("title", name + " title")
                .put("videoType", "VOD").put("pics", new JSONObject().put("highResolutionH", "http://127.0.0.1:1/none.png"))
                .put("action", new JSONObject().put("type", "JUMP_DETAIL_PAGE")
                        .put("params", new JSONObject().put("contentID", pid)).toString());
    }

    /** A page of three groups: a label, a grid of contents, and a big-play group that starts the feed. */
    private void storeHomePage(boolean withAds) throws Exception {
        storeHomePage(withAds, true);
    }

    /**
     * The page lists groups g1 to g3, or only g3 when withGroups is false. Each group request
     * answers with data keyed by component id: g1 gets a label component, g2 gets two grid items,
     * and g3 gets the big-play component that starts the feed.
     */
    private void storeHomePage(boolean withAds, boolean withGroups) throws Exception {
        JSONObject label = component("label1", "LABEL", "LABEL-01").put("extraData", new JSONObject()
                .put("labels", new JSONArray().put(new JSONObject().put("title", "热门推荐"))));
        JSONObject grid = component("grid1", "TOP_IMG_BOTTOM_TXT", "TOP_IMG_BOTTOM_TXT-01");
        JSONObject big = component("big1", "BIG_PLAY_IMG", "BIG_PLAY_IMG-01");
        if (withAds) {
            // Ad settings on the feed component: unit "feed-unit", material style 5, startPosition
            // 1, displayStride 3.
            big.put("adInfo", new JSONObject().put("adID", new JSONArray().put("feed-unit"))
                    .put("materialStyle", new JSONArray().put("5")).put("startPosition", 1).put("displayStride", 3));
        }
        JSONArray groups = new JSONArray();
        if (withGroups) {
            groups.put(new JSONObject().put("id", "g1").put("components", new JSONArray().put(label)))
                    .put(new JSONObject().put("id", "g2").put("components", new JSONArray().put(grid)));
        }
        groups.put(new JSONObject().put("id", "g3").put("components", new JSONArray().put(big)));
        servers.content.putPage("home", new JSONObject().put("id", "home").put("groups", groups));
        servers.content.putGroup("g1", new JSONObject().put("id", "g1").put("components", new JSONArray().put(new JSONObject().put("id", "label1"))));
        servers.content.putGroup("g2", new JSONObject().put("id", "g2").put("components", new JSONArray()
                .put(new JSONObject().put("id", "grid1").put("data", new JSONArray().put(item("p1", "山河")).put(item("p2", "星海"))))));
        servers.content.putGroup("g3", new JSONObject().put("id", "g3").put("components", new JSONArray().put(new JSONObject().put("id", "big1"))));
        // Six feed items, each with its own play URL and a 2000 ms WAV. The first page yields
        // four; the load-more test expects the next page to end on 短视频2.
        for (int i = 1; i <= 6; i++) {
            servers.content.addFeedItem(new JSONObject().put("pID", "f" + i).put("name", "短视频" + i)
                    .put("duration", "00:0" + i).put("videoType", "VOD").put("pics", new JSONObject()));
            servers.content.putPlayUrl("f" + i, MGSVSDKTest.playUrl("f" + i, servers.content.mediaUrl("f" + i + ".wav")));
            servers.content.putMedia("f" + i + ".wav", com.zendarel.video.stub.VideoContentServer.wav(2000));
        }
    }

    /**
     * Attaches and resumes the list, then requests page "home". Answers are posted to the main
     * looper, so callers must poll with waitFor.
     */
    private void open() {
        list = new MGSVWidgetsList(activity, MGSVWidgetsList.MGSVListType.MGSV_LIST_NORMAL);
        activity.setContentView(list);
        list.onResume();
        list.requestWidgetsData("home");
    }

    @SuppressWarnings("unchecked")
    private List<MGSVWidgetItemDataBean> rows() throws Exception {
        // groupDatas holds every row, group rows and feed rows alike.
        Field f = MGSVWidgetsList.class.getDeclaredField("groupDatas");
        f.setAccessible(true);
        return (List<MGSVWidgetItemDataBean>) f.get(list);
    }

    private List<MGSVRecommendFeedBean> feed() throws Exception {
        List<MGSVRecommendFeedBean> feed = new ArrayList<>();
        for (MGSVWidgetItemDataBean row : rows()) {
            if (row.getmMGSVRecommendFeedBean() != null) feed.add(row.getmMGSVRecommendFeedBean());
        }
        return feed;
    }

    /**
     * Collects the text of visible, non-empty TextViews, depth first. Only each view's own
     * visibility is checked.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Ads are excluded, so waits do not depend on how many ads were filled.
     */
    private int feedCount() throws Exception {
        int n = 0;
        for (MGSVRecommendFeedBean b : feed()) if (b.getMiguNativeAdDataRef() == null) n++;
        return n;
    }

    @Test
    public void homePageShowsGroupsThenTheFeedWithAdsAndLoadsMore() throws Exception {
        storeHomePage(true);
        open();
        VideoStandIns.waitFor(() -> feedCount() == 4);
        VideoStandIns.advance(10);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("热门推荐"));
        assertTrue(shown.toString(), shown.contains("山河") && shown.contains("星海"));

        // groups, then the feed; an ad goes in front of a feed item when the rows since the feed
        // began, less startPosition (1), are a multiple of displayStride (3)
        assertEquals("G G G 短视频1 AD 短视频2 短视频3 AD 短视频4", layout());
        // Row 4 is the first ad; its material style 5 comes from the adInfo stored above.
        MIGUNativeAdDataRef ad = rows().get(4).getmMGSVRecommendFeedBean().getMiguNativeAdDataRef();
        assertEquals(5, ad.getMaterialStyle());
        // The first ad request must name the configured unit.
        assertTrue(servers.ads.requests().get(0).toString().contains("feed-unit"));

        // load more: the footer asks for the next page, which continues the server's feed
        LRecyclerView recycler = (LRecyclerView) list.findViewById(R.id.program_container);
        // Scrolls to the last row and lets layout run, so loadMoreIfAtEnd finds the list at its
        // end and asks for the next page.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        VideoStandIns.advance(10);
        recycler.loadMoreIfAtEnd();
        VideoStandIns.waitFor(() -> feedCount() == 8);
        assertEquals("短视频2", lastFeedName());
    }

    /** an ad answer that holds no ad (no fill) still lets the feed load, without ads */
    @Test
    public void feedLoadsWhenTheAdAnswerHasNoAds() throws Exception {
        // Ad server on an ephemeral loopback port that answers every path with an empty batch. It
        // replaces the stub that start() configured, and is stopped in finally.
        com.sun.net.httpserver.HttpServer noFill = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        noFill.createContext("/", ex -> {
            byte[] body = "{\"rc\":70200,\"batch_cnt\":0,\"batch_ma\":[]}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        noFill.start();
        try {
            com.zendarel.ad.AdConstants.setServer("http://127.0.0.1:" + noFill.getAddress().getPort());
            storeHomePage(true);
            open();
            VideoStandIns.waitFor(() -> feedCount() == 4);
            assertEquals("G G G 短视频1 短视频2 短视频3 短视频4", layout());
        } finally {
            noFill.stop(0);
        }
    }

    /** G for a group row, AD for an ad, else the feed item's name. */
    private String layout() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (MGSVWidgetItemDataBean r : rows()) {
            MGSVRecommendFeedBean f = r.getmMGSVRecommendFeedBean();
            // A null bean gives G, an ad gives AD, and anything else gives the item's name, with
            // single spaces between entries.
            sb.append(sb.length() == 0 ? "" : " ").append(f == null ? "G" : f.getMiguNativeAdDataRef() != null ? "AD" : f.getName());
        }
        return sb.toString();
    }

    /**
     * Name of the last non-ad feed row, or null when there is none.
     */
    private String lastFeedName() throws Exception {
        String name = null;
        for (MGSVRecommendFeedBean b : feed()) if (b.getMiguNativeAdDataRef() == null) name = b.getName();
        return name;
    }

    /** after the first page, the first feed row plays its video (fetched from the content server) */
    @Test
    public void firstFeedRowPlays() throws Exception {
        // No ads and no groups, so the feed makes up all the rows.
        storeHomePage(false, false);
        open();
        VideoStandIns.waitFor(() -> feedCount() == 4);
        // Time moves forward 1100 ms first, then in 50 ms steps while polling, so delayed posts
        // that start playback can run.
        VideoStandIns.advance(1100);
        VideoStandIns.waitFor(() -> {
            VideoStandIns.advance(50);
            MGSVPlayingWidget w = playing(list);
            return w != null && w.getPlayerState() == 3;
        });
        // Exactly one fetch of f1's media and one play request for f1.
        assertTrue(servers.content.log("/media/f1.wav").size() == 1);
        assertEquals(1, servers.content.plays("f1"));
    }

    /**
     * Depth-first search for the first MGSVPlayingWidget whose own visibility is VISIBLE; null if
     * none.
     */
    static MGSVPlayingWidget playing(View root) {
        if (root instanceof MGSVPlayingWidget && root.getVisibility() == View.VISIBLE) return (MGSVPlayingWidget) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                MGSVPlayingWidget w = playing(((ViewGroup) root).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void contentServerDownShowsTheErrorView() throws Exception {
        // Stopped before open, so the very first page request fails.
        servers.content.stop();
        open();
        View err = list.findViewById(R.id.err_view);
        VideoStandIns.waitFor(() -> err.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.program_container).getVisibility());
    }

    /** a feed page that fails ends the footer with "network error"; tapping it asks again */
    @Test
    public void failedFeedPageOffersARetry() throws Exception {
        storeHomePage(false);
        // Four feed items per page, so one page exactly fills the first wait.
        servers.content.setFeedPageSize(4);
        open();
        VideoStandIns.waitFor(() -> feedCount() == 4);
        // Stopped after the first page, so only the load-more request fails.
        servers.content.stop();
        LRecyclerView recycler = (LRecyclerView) list.findViewById(R.id.program_container);
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        VideoStandIns.advance(10);
        recycler.loadMoreIfAtEnd();
        VideoStandIns.waitFor(() -> recycler.getFooterState() == LRecyclerView.FOOTER_NETWORK_ERROR);
        assertEquals(activity.getString(R.string.loading_error_text), recycler.getFooterHint());
        // The failed page adds no feed rows.
        assertEquals(4, feedCount());
    }

    /** a page whose group request fails still shows the other groups */
    @Test
    public void aMissingGroupIsSkipped() throws Exception {
        storeHomePage(false);
        // Storing null for g1 makes its group request fail. Its label text must be absent while
        // g2's grid still shows.
        servers.content.putGroup("g1", null);
        open();
        VideoStandIns.waitFor(() -> feedCount() == 4);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), !shown.contains("热门推荐") && shown.contains("山河"));
    }
}
