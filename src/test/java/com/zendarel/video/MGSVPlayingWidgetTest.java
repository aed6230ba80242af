/*
 * Drives the MGSVPlayingWidget player view inside a Robolectric host activity against local
 * content, config, ad and flow servers that VideoStandIns starts anew for each test. The player
 * listener logs callbacks into events in order and starts playback as soon as the player is
 * prepared; the host callback logs click event names and answers a bitrate change by handing the
 * chosen rate to updateRateData. Tests change config, metadata, Wi-Fi or the stored member number
 * before open, then wait for what initVideoView fetches and stores in preferences.
 * VideoStandIns.waitFor polls conditions, and VideoStandIns.advance moves the clock so that
 * playback and ads can finish. tearDown destroys the widget and stops the servers.
 */
package com.zendarel.video;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.stub.VideoContentServer;
import com.belrebex.ysx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The player view: path, start/pause/stop, pre/post-roll ads, the mobile-data alert, rate switch, lock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = VideoStandIns.OWN_SANDBOX)
public class MGSVPlayingWidgetTest {
    /**
     * Created in setUp and stopped in tearDown, so servers and their request logs never carry over
     * between tests.
     */
    private VideoStandIns servers;
    private Activity activity;
    private MGSVPlayingWidget widget;
    /**
     * Assertions compare this list by content and order, so each callback adds exactly one entry.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> clicks = new ArrayList<>();

    /**
     * Listener passed to initVideoView for every test.
     */
    private final IMGSVPlayerListener listener = new IMGSVPlayerListener() {
        @Override
        public void completion(MGSVPlayingWidget w, int status) {
            events.add("completion " + status);
        }

        @Override
        public boolean error(MGSVPlayingWidget w, int what, int extra) {
            events.add("error " + what);
            return false;
        }

        @Override
        public boolean info(MGSVPlayingWidget w, int what, int extra) {
            // Only info code 3 is logged, as first frame; other info codes are ignored.
            if (what == 3) events.add("first frame");
            return false;
        }

        @Override
        public void prepared(MGSVPlayingWidget w) {
            events.add("prepared");
            // Starting on prepared is what lets the tests wait for state 3 after setVideoPath
            // without calling start themselves.
            w.start();
        }
    };

    private final IMGSVUserAndSDKCallback host = new IMGSVUserAndSDKCallback() {
        @Override
        public void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> extra) {
            clicks.add(event.name());
            // The chosen rate bean arrives in the extra map under the event's own name; passing it
            // to updateRateData with 0 is what lets the rate-switch test see the new URL fetched.
            if (event == MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE) {
                widget.updateRateData((MGSVVideoRateBean) extra.get(event.name()), 0);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        servers = VideoStandIns.start();
        // Both media files are 3000 ms long; playsThePathAndFollowsStartPauseStop expects exactly
        // that duration.
        servers.content.putMedia("main.wav", VideoContentServer.wav(3000));
        servers.content.putMedia("main-hd.wav", VideoContentServer.wav(3000));
        activity = Robolectric.buildActivity(VideoStandIns.HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // widget stays null if a test failed before open, so it is checked first.
        if (widget != null) widget.onDestroy();
        servers.stop();
    }

    private void open() {
        widget = new MGSVPlayingWidget(activity);
        activity.setContentView(widget);
        // initVideoView takes the activity, video type, config key, the string 1.0, and both
        // callbacks; it reads the config and metadata set up before open.
        widget.initVideoView(activity, MGSVBaseIxveVik.VideoType.NORMAL, VideoStandIns.CONFIG_KEY, "1.0", listener, host);
    }

    private boolean visible(int id) {
        return widget.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void playsThePathAndFollowsStartPauseStop() throws Exception {
        open();
        widget.setVideoPath(servers.content.mediaUrl("main.wav"));
        // Reaching state 3 follows prepared and first frame, in that order.
        VideoStandIns.waitFor(() -> widget.getPlayerState() == 3);
        assertEquals(Arrays.asList("prepared", "first frame"), events);
        assertTrue(!visible(R.id.video_preview));
        assertEquals(3000, widget.getDuration());

        widget.pause();
        // pause moves the state to 4 and start brings it back to 3.
        assertEquals(4, widget.getPlayerState());
        widget.start();
        assertEquals(3, widget.getPlayerState());
        // 3100 ms is past the 3000 ms length, so completion with status 0 is reported.
        VideoStandIns.advance(3100);
        assertTrue(events.toString(), events.contains("completion 0"));

        widget.stopPlayback();
        assertEquals(7, widget.getPlayerState());
        // After stopPlayback (state 7) the media file has been fetched only once, so pause and
        // resume reused the same stream.
        assertEquals(1, servers.content.log("/media/main.wav").size());
    }

    @Test
    public void contentServerDownReportsAnError() throws Exception {
        open();
        // Stopping the content server before setVideoPath makes the player end in state -1 with a
        // single error 1 callback.
        servers.content.stop();
        widget.setVideoPath(servers.content.mediaUrl("main.wav"));
        VideoStandIns.waitFor(() -> widget.getPlayerState() == -1);
        assertEquals(Arrays.asList("error 1"), events);
    }

    /** start ad, then the program, then the end ad; the host hears of the end only after the end ad */
    @Test
    public void preAndPostRollAdsFrameTheProgram() throws Exception {
        // needAd true in the config plus the start and end unit ids in the metadata switch on both
        // ad slots.
        servers.config.putConfig(VideoStandIns.CONFIG_KEY, new JSONObject().put("ad", new JSONObject().put("needAd", true)));
        Bundle meta = VideoStandIns.metaData();
        meta.putString("ID_VIDEO_START_AD", "start-unit");
        meta.putString("ID_VIDEO_END_AD", "end-unit");
        open();
        // Waits until the fetched config has been written to preferences; setting the path earlier
        // would run without ads.
        VideoStandIns.waitFor(() -> !MGSVSharedPreferUtil.read(activity, "config").isEmpty());
        widget.setVideoAdInfo("c1", "1", 600, "VOD");
        widget.setVideoPath(servers.content.mediaUrl("main.wav"));

        // While the start ad plays the widget is active and the program has not been fetched yet.
        VideoStandIns.waitFor(() -> servers.ads.hits("/video/start-unit").size() == 1 && widget.getPlayerState() == 3);
        assertTrue(widget.isActive());
        assertTrue(servers.content.log("/media/main.wav").isEmpty());
        // Each poll advances the clock 200 ms so the start ad can run out, after which the program
        // is fetched once and the widget is no longer active.
        VideoStandIns.waitFor(() -> {
            VideoStandIns.advance(200);
            return servers.content.log("/media/main.wav").size() == 1 && !widget.isActive() && widget.getPlayerState() == 3;
        });
        VideoStandIns.waitFor(() -> {
            VideoStandIns.advance(200);
            return events.contains("completion 0");
        });
        // The end ad is fetched once and some tracking hit reached the ad server.
        assertEquals(1, servers.ads.hits("/video/end-unit").size());
        assertTrue(servers.ads.hits().toString(), !servers.ads.hits("/track").isEmpty());
        // Exactly one completion 0, so the end of the program alone does not reach the host before
        // the end ad.
        assertEquals(1, events.stream().filter("completion 0"::equals).count());
    }

    /** a start ad whose video cannot be fetched gives way to the program */
    @Test
    public void aStartAdThatCannotBeFetchedGivesWayToTheProgram() throws Exception {
        servers.config.putConfig(VideoStandIns.CONFIG_KEY, new JSONObject().put("ad", new JSONObject().put("needAd", true)));
        VideoStandIns.metaData().putString("ID_VIDEO_START_AD", "start-unit");
        open();
        VideoStandIns.waitFor(() -> !MGSVSharedPreferUtil.read(activity, "config").isEmpty());
        widget.setVideoAdInfo("c1", "1", 600, "VOD");
        widget.setVideoPath(servers.content.mediaUrl("main.wav"));
        // the ad server answers, then is gone before the player fetches the ad's video
        for (int i = 0; i < 500 && servers.ads.requests().isEmpty(); i++) Thread.sleep(10);
        Thread.sleep(500);
        servers.ads.stop();
        // The failed ad fetch must still lead to the program being fetched and the widget leaving
        // the ad state.
        VideoStandIns.waitFor(() -> {
            VideoStandIns.advance(200);
            return servers.content.log("/media/main.wav").size() == 1 && !widget.isActive() && widget.getPlayerState() == 3;
        });
    }

    /** on mobile data the alert shows the order's remaining traffic (flow server), continue plays */
    @Test
    public void mobileDataAlertShowsTheOrderAndContinues() throws Exception {
        // The order's value 35 is what the widget later stores as KEY_THRESHOLD, which the wait
        // below checks.
        servers.flow.addOrder("13700003333", "flow-10G", 35);
        MGSVSharedPreferUtil.write(RuntimeEnvironment.getApplication(), "MEMBER_NUMBER", "13700003333");
        VideoStandIns.setWifi(false);
        open();
        VideoStandIns.waitFor(() -> "35".equals(MGSVSharedPreferUtil.read(activity, "KEY_THRESHOLD")));
        widget.setVideoPath(servers.content.mediaUrl("main.wav"));
        // On mobile data setVideoPath shows the alert instead of fetching media, as the empty
        // content log confirms.
        assertTrue(visible(R.id.free_alert));
        assertEquals(activity.getString(R.string.alert_network_play), text(R.id.tv_button_text));
        assertEquals(activity.getString(R.string.alert_network_free), text(R.id.video_size_text));
        assertTrue(servers.content.log("/media").isEmpty());

        widget.findViewById(R.id.tv_icon_ok).performClick();
        VideoStandIns.waitFor(() -> widget.getPlayerState() == 3);
        assertTrue(!visible(R.id.free_alert));
        // The third flow request, index 2, is the order lookup by the user pseudo code.
        assertTrue(servers.flow.log().toString(), servers.flow.log().get(2).contains("order-infos?userPseudoCode=PC"));
    }

    /** a number without an order gets the buy offer; none at all on Wi-Fi */
    @Test
    public void mobileDataAlertOffersToBuyWithoutAnOrder() throws Exception {
        MGSVSharedPreferUtil.write(RuntimeEnvironment.getApplication(), "MEMBER_NUMBER", "13700004444");
        VideoStandIns.setWifi(false);
        open();
        // Without an order the stored threshold is -1, which brings the buy offer up in the alert.
        VideoStandIns.waitFor(() -> "-1".equals(MGSVSharedPreferUtil.read(activity, "KEY_THRESHOLD")));
        // 10485760 bytes is 10 × 1024 × 1024, shown as 10.0MB.
        widget.setVideoSize("10485760");
        widget.setVideoPath(servers.content.mediaUrl("main.wav"));
        assertTrue(visible(R.id.free_alert) && visible(R.id.buy_tip_view));
        assertEquals("10.0MB", text(R.id.video_size_text));

        widget.findViewById(R.id.buy_tip_view).performClick();
        // Tapping the buy offer reaches the host as MGSV_CLICK_PAY.
        assertTrue(clicks.contains("MGSV_CLICK_PAY"));
    }

    /** a failed order check leaves the plain alert with the file size */
    @Test
    public void mobileDataAlertWhenTheFlowServerIsDown() throws Exception {
        servers.flow.stop();
        MGSVSharedPreferUtil.write(RuntimeEnvironment.getApplication(), "MEMBER_NUMBER", "13700005555");
        VideoStandIns.setWifi(false);
        open();
        // The clock is advanced instead of waiting on a preference, since a failed order check
        // stores nothing the test can poll.
        VideoStandIns.advance(200);
        widget.setVideoPath(servers.content.mediaUrl("main.wav"));
        // With no order result the alert shows but the buy offer stays hidden, and the button
        // reads alert_network_continue.
        assertTrue(visible(R.id.free_alert) && !visible(R.id.buy_tip_view));
        assertEquals(activity.getString(R.string.alert_network_continue), text(R.id.tv_button_text));
    }

    /** picking another rate in the controller's rate list (landscape) switches the playing URL */
    @Test
    @Config(qualifiers = "land")
    public void rateSwitchPlaysTheOtherQuality() throws Exception {
        // Runs in landscape because the rate list lives in the landscape controller.
        open();
        MGSVVideoRateBean sd = new MGSVVideoRateBean();
        sd.setRateDesc("标清");
        sd.setCodeRate(800);
        sd.setUrl(servers.content.mediaUrl("main.wav"));
        // sd is marked as the current rate and played first; hd is the one the test switches to.
        sd.setVideoCurrentRate(true);
        MGSVVideoRateBean hd = new MGSVVideoRateBean();
        hd.setRateDesc("高清");
        hd.setCodeRate(1500);
        hd.setUrl(servers.content.mediaUrl("main-hd.wav"));
        widget.setVideoPath(sd.getUrl());
        VideoStandIns.waitFor(() -> widget.getPlayerState() == 3);
        widget.initRateData(Arrays.asList(sd, hd));

        // A short advance lets the controller build its rate list from initRateData.
        VideoStandIns.advance(10);
        android.view.ViewGroup rates = (android.view.ViewGroup) widget.getControllerView().findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.rate_list);
        assertEquals(2, rates.getChildCount());
        assertEquals("高清", ((TextView) rates.getChildAt(1)).getText().toString());
        // Tapping the second entry sends MGSV_CHANGE_VIDEO_BITRATE to the host, which feeds the
        // bean back through updateRateData.
        rates.getChildAt(1).performClick();
        // The switch is done once the hd file has been fetched and the tip text equals
        // switch_rate_finished.
        VideoStandIns.waitFor(() -> servers.content.log("/media/main-hd.wav").size() == 1 && text(R.id.rate_tip_text).length() > 0
                && text(R.id.rate_tip_text).equals(activity.getString(R.string.switch_rate_finished)));
        assertTrue(clicks.contains("MGSV_CHANGE_VIDEO_BITRATE"));
    }

    /** the lock hides the controls and is reported to the host; unlocking brings them back */
    @Test
    public void lockHoldsTheControls() throws Exception {
        open();
        widget.setVideoPath(servers.content.mediaUrl("main.wav"));
        VideoStandIns.waitFor(() -> widget.getPlayerState() == 3);
        View lock = widget.getControllerView().findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.iv_lock);
        lock.performClick();
        assertTrue(clicks.contains("MGSV_SCREEN_LOCKED"));
        // While locked, the bottom control bar is GONE; a second tap unlocks and is reported as
        // MGSV_SCREEN_UNLOCKED.
        assertEquals(View.GONE, widget.getControllerView().findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.rl_bottom_control).getVisibility());
        lock.performClick();
        assertTrue(clicks.contains("MGSV_SCREEN_UNLOCKED"));
    }
}
