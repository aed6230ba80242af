package com.zendarel.video;

import android.app.Activity;
import android.app.Application;

import com.ixvevik.player.sqm.MGSqm;
import com.valrerex.stub.ReportServer;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.stub.VideoContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player statistics: with the statistics switch of the online configuration on, the SDK's
 * events and the player's quality reports reach the statistics server; with it off, none do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = VideoStandIns.OWN_SANDBOX)
public class MGSVSqmTest {
    private VideoStandIns servers;
    private ReportServer report;
    private Application app;
    private Activity activity;
    private MGSVPlayingWidget widget;

    /**
     * Shared listener that only starts playback on prepared, so playback proceeds without input.
     */
    private final IMGSVPlayerListener startWhenPrepared = new IMGSVPlayerListener() {
        @Override
        public void completion(MGSVPlayingWidget w, int status) {
        }

        @Override
        public boolean error(MGSVPlayingWidget w, int what, int extra) {
            return false;
        }

        @Override
        public boolean info(MGSVPlayingWidget w, int what, int extra) {
            return false;
        }

        @Override
        public void prepared(MGSVPlayingWidget w) {
            w.start();
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servers = VideoStandIns.start();
        report = servers.startReport();
        servers.content.putMedia("main.wav", VideoContentServer.wav(2000));
        activity = Robolectric.buildActivity(VideoStandIns.HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (widget != null) widget.onDestroy();
        MGSVSqm.unregisterPlayerSqm();
        servers.stop();
    }

    /** the player view fetches the online configuration; then the host's number starts the statistics */
    private void openPlayerAndStart(boolean sqmOn, String phone) throws Exception {
        // Both flags are combined with bitwise OR into the single sqmFlags value the configuration
        // carries.
        int flags = MGSqm.kSQMCreatePlayerEnable | MGSqm.kSQMSetURLEnable;
        servers.config.putConfig(VideoStandIns.CONFIG_KEY, new JSONObject()
                .put("sqm", new JSONObject().put("enableSqmSwitch", sqmOn).put("sqmFlags", flags)));
        widget = new MGSVPlayingWidget(activity);
        activity.setContentView(widget);
        widget.initVideoView(activity, MGSVBaseIxveVik.VideoType.NORMAL, VideoStandIns.CONFIG_KEY, "1.0", startWhenPrepared, null);
        // The configuration is fetched asynchronously; waiting for the parsed sqm bean makes sure
        // the switch is known before statistics are registered.
        VideoStandIns.waitFor(() -> MGSVPlayerParseTool.getSqmBean() != null);
        // The number is padded with spaces, while the account and userId checks expect it trimmed.
        MGSVSDK.setPhoneNumber(app, " " + phone + " ");
        // Registered last, once both the configuration and the number are in place.
        MGSVSqm.registerPlayerSqm();
    }

    /** plays the media once inside a screen of the host, whose closing uploads the statistics */
    private void playInsideAHostScreen() throws Exception {
        // A second host activity, separate from the one holding the widget; pausing and stopping
        // it at the end is what leads to the upload.
        ActivityController<VideoStandIns.HostActivity> screen = Robolectric.buildActivity(VideoStandIns.HostActivity.class).setup();
        widget.setVideoPath(servers.content.mediaUrl("main.wav"));
        VideoStandIns.waitFor(() -> widget.getPlayerState() == 3);
        widget.stopPlayback();
        Thread.sleep(200); // the player's quality builder hands its reports over on its own thread
        // Paused before stopped, following the activity lifecycle order.
        screen.pause().stop();
    }

    /**
     * Collects the customInfo entries of every session upload whose text mentions the media URL.
     * The URL is matched either plainly or with its slashes escaped as \/, since JSON text may
     * escape them.
     */
    private List<JSONObject> qualityReports(String mediaUrl) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String body : report.received("/session/upload")) {
            JSONArray info = new JSONObject(body).getJSONArray("customInfo");
            for (int i = 0; i < info.length(); i++) {
                if (info.get(i).toString().contains(mediaUrl.replace("/", "\\/")) || info.get(i).toString().contains(mediaUrl)) {
                    out.add(info.getJSONObject(i));
                }
            }
        }
        return out;
    }

    /** the custom events of every event upload */
    private String customEvents() throws Exception {
        // Flattens all customEvent arrays into one array, whose JSON text the tests search with
        // contains.
        JSONArray events = new JSONArray();
        for (String body : report.received("/event/upload")) {
            JSONArray list = new JSONObject(body).getJSONArray("customEvent");
            for (int i = 0; i < list.length(); i++) events.put(list.get(i));
        }
        return events.toString();
    }

    @Test
    public void switchedOnTheEventsAndPlayerReportsReachTheServer() throws Exception {
        openPlayerAndStart(true, "13800000000");
        playInsideAHostScreen();
        String url = servers.content.mediaUrl("main.wav");
        // Waits until an event upload mentions MGSDKINIT and a session report for the URL carries
        // type 70000000.
        VideoStandIns.waitFor(() -> String.valueOf(report.received("/event/upload")).contains("MGSDKINIT")
                && qualityReports(url).toString().contains("70000000"));

        // the SDK's own events, with the host's number as the account
        for (String body : report.received("/event/upload")) {
            if (body.contains("MGSDKINIT")) {
                assertEquals("13800000000", new JSONObject(body).getJSONObject("sdkSessionInfo").getString("account"));
            }
        }
        String events = customEvents();
        // Fragments are matched in the combined JSON text, so keys and values must appear exactly
        // as quoted; the two fragments of one check may come from different events.
        assertTrue(events, events.contains("\"eventName\":\"MGSV_LOGIN\"") && events.contains("\"userId\":\"13800000000\""));
        assertTrue(events, events.contains("\"eventName\":\"MGSDKINIT\"") && events.contains("\"ChannelID\":\"40010000\"")); // the manifest value without its quotes

        // the player's reports on the address played: the set-URL stage (switched on by the flags),
        // first frame, traffic and shutdown
        String all = qualityReports(url).toString();
        // Each listed type must appear as an exact type field somewhere in the reports for this
        // URL.
        for (String type : new String[]{"56100001", "56000004", "57000000", "70000000"}) {
            assertTrue(type + " in " + all, all.contains("\"type\":\"" + type + "\""));
        }
        assertTrue(all, all.contains("\"CurNetType\":\"Wifi\""));
    }

    @Test
    public void switchedOffNothingIsSent() throws Exception {
        openPlayerAndStart(false, "13900000001");
        playInsideAHostScreen();
        // First waits for a session upload, so the screen-close upload has happened, then sleeps
        // to let late reports arrive before requiring that none mention the URL.
        VideoStandIns.waitFor(() -> !report.received("/session/upload").isEmpty());
        Thread.sleep(300);
        assertTrue(qualityReports(servers.content.mediaUrl("main.wav")).isEmpty());
        // The number set for this test must appear in no custom event.
        assertTrue(!customEvents().contains("13900000001"));
    }
}
