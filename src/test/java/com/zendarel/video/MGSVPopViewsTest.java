package com.zendarel.video;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevik.player.view.MGVideoView;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVVideoControllerView;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;
import com.zendarel.video.stub.VideoContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The player's controller and its pop views (episodes, more, channels), in landscape. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land", instrumentedPackages = VideoStandIns.OWN_SANDBOX)
public class MGSVPopViewsTest {
    /**
     * Started fresh in setUp and stopped in tearDown; content serves both the media and the
     * channel lists.
     */
    private VideoStandIns servers;
    private MGSVPlayingWidget widget;
    /**
     * Parallel to extras: entry i of both lists comes from the same click callback.
     */
    private final List<MGSVViewClickEvents> clicks = new ArrayList<>();
    private final List<Map<String, Object>> extras = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        servers = VideoStandIns.start();
        servers.content.putMedia("ep.wav", VideoContentServer.wav(5000));
        // Channel data under the key 70002091 has two groups and two LIVE channels. The first
        // group lists no pIDs and the second names only tv2, so the second group holds exactly one
        // channel; the channel test relies on that.
        servers.content.putTv("70002091", new JSONObject()
                .put("liveList", new JSONArray().put(new JSONObject().put("name", "央视"))
                        .put(new JSONObject().put("name", "卫视").put("pIDs", new JSONArray().put("tv2"))))
                .put("dataList", new JSONArray()
                        .put(new JSONObject().put("pID", "tv1").put("name", "CCTV-1").put("videoType", "LIVE")
                                .put("now", new JSONObject().put("playName", "新闻联播")))
                        .put(new JSONObject().put("pID", "tv2").put("name", "湖北卫视").put("videoType", "LIVE")
                                .put("now", new JSONObject().put("playName", "电视剧")))));
        // The activity is fully set up first because the widget needs it both as its context and
        // as the first argument of initVideoView.
        Activity activity = Robolectric.buildActivity(VideoStandIns.HostActivity.class).setup().get();
        widget = new MGSVPlayingWidget(activity);
        activity.setContentView(widget);
        widget.initVideoView(activity, MGSVBaseIxveVik.VideoType.NORMAL, VideoStandIns.CONFIG_KEY, "1.0", new IMGSVPlayerListener() {
            @Override
            public void completion(MGSVPlayingWidget w, int position) {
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
                // Starting playback here lets the player move on without a click, which the wait
                // for state 3 below depends on.
                w.start();
            }
        }, (event, extra) -> {
            clicks.add(event);
            extras.add(extra);
        });
        widget.setVideoPath(servers.content.mediaUrl("ep.wav"));
        // Blocks until state 3, which controllerPausesAndResumes treats as its starting state.
        VideoStandIns.waitFor(() -> widget.getPlayerState() == 3);
        // the host hands over the program's qualities once it has them; in landscape this fills the panels
        com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean rate = new com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean();
        rate.setRateDesc("标清");
        rate.setUrl(servers.content.mediaUrl("ep.wav"));
        rate.setVideoCurrentRate(true);
        widget.initRateData(java.util.Collections.singletonList(rate));
        // Rebuilds the controller after the rate data is handed over, so the panels are built with
        // it in place.
        widget.resetControllerView(true);
        VideoStandIns.advance(10);
        // Emptied so that index and indexOf checks in the tests see only clicks made inside the
        // test.
        clicks.clear();
        extras.clear();
    }

    @After
    public void tearDown() {
        widget.onDestroy();
        servers.stop();
    }

    /**
     * Fetched on every call rather than cached, so lookups after resetControllerView go through
     * whichever controller the widget holds at that moment.
     */
    private MGSVVideoControllerView controller() {
        return widget.getControllerView();
    }

    private View view(int id) {
        return controller().findViewById(id);
    }

    @Test
    public void controllerPausesAndResumes() {
        // The first click moves the player to state 4 and the second back to 3. The event check
        // needs a pause event followed later by a play event. If no play event is recorded,
        // indexOf gives -1, and the comparison fails.
        view(R.id.iv_play).performClick();
        assertEquals(4, widget.getPlayerState());
        view(R.id.iv_play).performClick();
        assertEquals(3, widget.getPlayerState());
        assertTrue(clicks.toString(), clicks.indexOf(MGSVViewClickEvents.MGSV_VIDEO_PAUSE) >= 0
                && clicks.indexOf(MGSVViewClickEvents.MGSV_VIDEO_PAUSE) < clicks.indexOf(MGSVViewClickEvents.MGSV_VIDEO_PLAY));
    }

    /** 30 episodes in pages of 25; picking one reports it to the host */
    @Test
    public void episodesPopViewPagesAndPicks() {
        List<MGSVVideoEpisodeBean> episodes = new ArrayList<>();
        // Builds episodes ep1 to ep30 with indexes 1 to 30; only the third one is marked selected.
        for (int i = 1; i <= 30; i++) {
            MGSVVideoEpisodeBean e = new MGSVVideoEpisodeBean();
            e.setpID("ep" + i);
            e.setIndex(String.valueOf(i));
            e.setSelected(i == 3);
            episodes.add(e);
        }
        widget.initEpisodeData(episodes);
        VideoStandIns.advance(10);
        // tv_list opens the episode pop view; the longer advance gives it time to appear before
        // its visibility is read.
        view(R.id.tv_list).performClick();
        VideoStandIns.advance(50);
        assertEquals(View.VISIBLE, view(R.id.rl_episode_pop_view).getVisibility());
        ViewGroup tabs = (ViewGroup) view(R.id.tab_layout);
        // With 30 episodes in pages of 25, the first tab covers 1-25 and the second covers the
        // remaining five, 26-30.
        assertEquals("1-25", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("26-30", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Child 4 of the first RecyclerView found under the page is the fifth cell. Its text is
        // therefore 5 and its bean is ep5, which holds only while the first page starts at episode
        // 1.
        View cell = MGSVSmallAndVrPlayerTest.find(view(R.id.episode_page), android.support.v7.widget.RecyclerView.class)
                .getChildAt(4);
        assertEquals("5", ((TextView) cell.findViewById(R.id.episode_item_text)).getText().toString());
        cell.performClick();
        // The newest recorded click is the one the cell caused; its extras carry the picked bean
        // under the key MGSVContentInfoDataBean.
        int last = clicks.size() - 1;
        assertEquals(MGSVViewClickEvents.MGSV_CHANGE_EPISODE, clicks.get(last));
        assertEquals("ep5", ((MGSVVideoEpisodeBean) extras.get(last).get("MGSVContentInfoDataBean")).getpID());
    }

    /** the more panel sets the player's speed and picture scale */
    @Test
    public void morePopViewSetsSpeedAndScale() {
        view(R.id.iv_more).performClick();
        // Checked without advancing time, so the more panel must become visible during the click
        // itself.
        assertEquals(View.VISIBLE, view(R.id.rl_more_pop_view).getVisibility());
        view(R.id.tv_speed_1_5x).performClick();
        // The player's own video view is found by a type search over the widget's view tree.
        MGVideoView video = MGSVSmallAndVrPlayerTest.find(widget, MGVideoView.class);
        assertEquals(1.5f, video.getPlaybackRate(), 0.001f);

        // The test only requires that the mode changes, not to which mode. It then checks the
        // label against the string that scaleText gives for the new mode.
        MGVideoView.MGScaleMode before = video.getScaleMode();
        view(R.id.ll_scale_mode).performClick();
        assertTrue(before != video.getScaleMode());
        assertEquals(controller().getContext().getString(scaleText(video.getScaleMode())),
                ((TextView) view(R.id.tv_scale_mode)).getText().toString());
    }

    /**
     * Maps a scale mode to the label the controller is expected to show; every mode not named here
     * maps to scale_fit.
     */
    private static int scaleText(MGVideoView.MGScaleMode mode) {
        switch (mode) {
            case MG_SCALE_MODE_ASPECT_FILL:
                return R.string.scale_fill;
            case MG_SCALE_MODE_FIT_16_9:
                return R.string.scale_16_9;
            case MG_SCALE_MODE_FIT_4_3:
                return R.string.scale_4_3;
            default:
                return R.string.scale_fit;
        }
    }

    /** the channel panel lists the live channels of the content server by group; a pick goes to the host */
    @Test
    public void channelsPopViewListsAndPicksAChannel() throws Exception {
        view(R.id.iv_channel).performClick();
        assertEquals(View.VISIBLE, view(R.id.rl_channel_pop_view).getVisibility());
        // The channel data arrives asynchronously, so each poll advances time and then checks the
        // pager. It waits for two pages, matching the two groups in setUp, with the second page
        // current.
        VideoStandIns.waitFor(() -> {
            VideoStandIns.advance(10);
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(R.id.vp_channel_content);
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1;
        });
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(R.id.vp_channel_content);
        android.support.v7.widget.RecyclerView page = null;
        // Keeps the page whose adapter holds exactly one item, the group containing only tv2; if
        // several matched, the last one found would be kept.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) pager.getChildAt(i);
            if (rv.getAdapter().getItemCount() == 1) page = rv;
        }
        VideoStandIns.advance(10);
        View row = page.getChildAt(0);
        // The only row shows the name given to tv2 in dataList.
        assertEquals("湖北卫视", ((TextView) row.findViewById(R.id.station_channel_name)).getText().toString());
        row.performClick();
        int last = clicks.size() - 1;
        assertEquals(MGSVViewClickEvents.MSGV_STATION_CHANNEL_ITEM_CLICK, clicks.get(last));
        // The extra is read as an Object, so it must be an Integer equal to 1 for assertEquals to
        // pass; a Long 1 would not match.
        assertEquals(1, extras.get(last).get("MGSVStationBean.StationBean.Position"));
    }

    /** the channel panel offers a retry when the content server cannot be reached */
    @Test
    public void channelsPopViewOffersARetryWhenTheServerIsDown() throws Exception {
        // the landscape controller fetched the channels when it was built; it fetches again when rebuilt
        VideoStandIns.waitFor(() -> view(R.id.pb_loading_channel).getVisibility() == View.GONE);
        // Stopped only after the first fetch has finished and its spinner is gone, so the fetch
        // made by the rebuilt controller is the one that fails.
        servers.content.stop();
        widget.resetControllerView(true);
        view(R.id.iv_channel).performClick();
        VideoStandIns.waitFor(() -> view(R.id.err_view_retry).getVisibility() == View.VISIBLE);
        // The failed fetch must also hide the loading spinner, not just show the retry view.
        assertEquals(View.GONE, view(R.id.pb_loading_channel).getVisibility());
    }
}
