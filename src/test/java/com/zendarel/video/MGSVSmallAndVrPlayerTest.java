package com.zendarel.video;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevik.player.view.MGVRVideoView;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVSmallVideoWidget;
import com.zendarel.video.stub.VideoContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The inline small player and the VR player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = VideoStandIns.OWN_SANDBOX)
public class MGSVSmallAndVrPlayerTest {
    private VideoStandIns servers;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        servers = VideoStandIns.start();
        servers.content.putMedia("clip.wav", VideoContentServer.wav(1500));
        activity = Robolectric.buildActivity(VideoStandIns.HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** A host listener that records the calls and starts playback once prepared. */
    private MGSVBasePlayerListener hostListener(final MGSVSmallVideoWidget[] widget) {
        // One proxy implements every listener method. It logs the method name, starts the widget
        // on prepared, and returns false for boolean methods and null for the rest.
        return (MGSVBasePlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MGSVBasePlayerListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    if (method.getName().equals("prepared")) widget[0].start();
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private MGSVSmallVideoWidget smallWidget() {
        // The one-element array lets the proxy's lambda reach the widget; it is filled before
        // initVideoView, so a prepared callback finds it set.
        MGSVSmallVideoWidget[] holder = new MGSVSmallVideoWidget[1];
        holder[0] = new MGSVSmallVideoWidget(activity);
        activity.setContentView(holder[0]);
        holder[0].initVideoView(MGSVBaseIxveVik.VideoType.NORMAL, VideoStandIns.CONFIG_KEY, "1.0", hostListener(holder), null);
        return holder[0];
    }

    @Test
    public void smallPlayerPlaysInlineOnWifi() throws Exception {
        MGSVSmallVideoWidget widget = smallWidget();
        widget.setVideoPath(servers.content.mediaUrl("clip.wav"));
        VideoStandIns.waitFor(() -> widget.getPlayerState() == 3);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.small_fl_player_container).getVisibility());
        assertTrue(events.toString(), events.contains("prepared") && events.contains("info"));
        // Advances 1600, past the 1500 the clip was made with, so playback reaches its end;
        // completion must then have been reported and the state must be 6.
        VideoStandIns.advance(1600);
        assertTrue(events.contains("completion"));
        assertEquals(6, widget.getPlayerState());
    }

    /** on mobile data the small player asks first; the confirm button plays */
    @Test
    public void smallPlayerAsksOnMobileData() throws Exception {
        // With wifi off, the alert must show at once, and the /media log stays empty even after
        // time passes, so nothing is fetched before confirmation.
        VideoStandIns.setWifi(false);
        MGSVSmallVideoWidget widget = smallWidget();
        widget.setVideoPath(servers.content.mediaUrl("clip.wav"));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.small_play_free_alert).getVisibility());
        VideoStandIns.advance(100);
        assertTrue(servers.content.log("/media").isEmpty());
        // The confirm button starts loading; once state 3 is reached, the alert must be hidden.
        widget.findViewById(R.id.small_tv_icon_ok).performClick();
        VideoStandIns.waitFor(() -> widget.getPlayerState() == 3);
        assertEquals(View.GONE, widget.findViewById(R.id.small_play_free_alert).getVisibility());
    }

    /** the VR player plays in glasses mode with the anti-dizziness mode on */
    @Test
    public void vrPlayerPlaysInGlassesMode() throws Exception {
        MGSVPlayingWidget widget = new MGSVPlayingWidget(activity);
        activity.setContentView(widget);
        // Same setup as the landscape widget but with VideoType.VR, which must place an
        // MGVRVideoView in the tree.
        widget.initVideoView(activity, MGSVBaseIxveVik.VideoType.VR, VideoStandIns.CONFIG_KEY, "1.0", new IMGSVPlayerListener() {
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
                w.start();
            }
        }, null);
        widget.setVideoPath(servers.content.mediaUrl("clip.wav"));
        VideoStandIns.waitFor(() -> widget.getPlayerState() == 3);
        MGVRVideoView vr = find(widget, MGVRVideoView.class);
        assertNotNull(vr);
        // Glasses display mode and anti mode are expected without the test setting either one.
        assertEquals(MGVRVideoView.MGVRDisplayMode.MGVR_GLASS, vr.getDisplayMode());
        assertTrue(vr.isAntiModeEnable() && vr.isPlaying());
        // Both transitions are checked right after the calls, so pause must reach state 4 and
        // stopPlayback state 7 synchronously.
        widget.pause();
        assertEquals(4, widget.getPlayerState());
        widget.stopPlayback();
        assertEquals(7, widget.getPlayerState());
    }

    /**
     * Pre-order search: returns root itself if it matches, otherwise the first match among its
     * children in index order, or null when nothing in the tree matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
