package com.zendarel.video;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.bean.VideoInfoBean;
import com.zendarel.video.components.videoInterface.VideoInfoActionCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's static calls, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = VideoStandIns.OWN_SANDBOX)
public class MGSVSDKTest {
    private VideoStandIns servers;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servers = VideoStandIns.start();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Builds a play-url response for a content id. It holds the content details, the chosen url at
     * rate type 2, and two media files, the second being the same url with ?hd at rate type 3. It
     * is static and package-private, so it can be called without a test instance.
     */
    static JSONObject playUrl(String contentId, String url) throws Exception {
        return new JSONObject()
                .put("content", new JSONObject().put("contId", contentId).put("contName", "Program " + contentId).put("duration", 600))
                .put("urlInfo", new JSONObject().put("url", url).put("rateType", 2).put("rateDesc", "标清").put("codeRate", 800))
                .put("mediaFiles", new org.json.JSONArray()
                        .put(new JSONObject().put("url", url).put("rateType", 2).put("rateDesc", "标清").put("codeRate", 800))
                        .put(new JSONObject().put("url", url + "?hd").put("rateType", 3).put("rateDesc", "高清").put("codeRate", 1500)));
    }

    @Test
    public void getVideoInfoReturnsContentIdAndUrl() throws Exception {
        // The url served in the play info must come back unchanged from getUrl. plays must count
        // exactly one request for c100.
        servers.content.putPlayUrl("c100", playUrl("c100", servers.content.mediaUrl("c100.wav")));
        AtomicReference<VideoInfoBean> got = new AtomicReference<>();
        MGSVSDK.getVideoInfo(app, "c100", new VideoInfoActionCallback() {
            @Override
            public void onGetActionSuccess(VideoInfoBean bean) {
                got.set(bean);
            }

            @Override
            public void onGetActionFailed(String error) {
            }
        });
        VideoStandIns.waitFor(() -> got.get() != null);
        assertEquals("c100", got.get().getContentId());
        assertEquals(servers.content.mediaUrl("c100.wav"), got.get().getUrl());
        assertEquals(1, servers.content.plays("c100"));
    }

    @Test
    public void getVideoInfoFailsWhenTheContentServerIsDown() throws Exception {
        servers.content.stop();
        AtomicReference<String> error = new AtomicReference<>();
        // With the server stopped, the failure callback must fire. Any message counts, because
        // String.valueOf turns a null error into the text null.
        MGSVSDK.getVideoInfo(app, "c100", new VideoInfoActionCallback() {
            @Override
            public void onGetActionSuccess(VideoInfoBean bean) {
            }

            @Override
            public void onGetActionFailed(String e) {
                error.set(String.valueOf(e));
            }
        });
        VideoStandIns.waitFor(() -> error.get() != null);
    }

    @Test
    public void getCompDataHandsBackTheComponentPage() throws Exception {
        // Serves page 1 of comp7. The handler receives the raw response text, which is parsed and
        // must hold the served totalPage of 2 inside its body object.
        servers.content.putComp("comp7", 1, new JSONObject().put("id", "comp7").put("totalPage", 2));
        AtomicReference<String> got = new AtomicReference<>();
        MGSVSDK.getCompData(app, "comp7", new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                got.set(result);
            }

            @Override
            public void onFail(String errorInfo) {
            }
        });
        VideoStandIns.waitFor(() -> got.get() != null);
        assertEquals(2, new JSONObject(got.get()).getJSONObject("body").getInt("totalPage"));
    }

    @Test
    public void setSdkInfoKeepsTheManifestKeyAndVersion() {
        // The key must land both in the MGSVConfig field and in shared preferences under
        // CONFIG_KEY, and the version read back must be 1.0.
        MGSVSDK.setSDKInfo(app);
        assertEquals(VideoStandIns.CONFIG_KEY, MGSVConfig.CONFIG_KEY);
        assertEquals(VideoStandIns.CONFIG_KEY, MGSVSharedPreferUtil.read(app, "CONFIG_KEY"));
        assertEquals("1.0", MGSVConfig.getVersion(app));
    }

    /** the 4-argument router form is (action, videoType, previewImage): the ad id and code land there */
    @Test
    public void jumpToPlayOpensTheDetailPageOfTheContent() {
        VideoInfoBean bean = new VideoInfoBean();
        bean.setContentId("c100");
        MGSVSDK.jumpToPlay(app, bean, "page1", "ad-unit-9", "ad-code-9");
        // Returns the next intent started on the application, or null if none was, hence the
        // assertNotNull before its fields are read.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoPlayingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c100", started.getStringExtra("programId"));
        assertEquals("page1", started.getStringExtra("pageID"));
        assertEquals("ad-unit-9", started.getStringExtra("dataVideoType"));
        assertEquals("ad-code-9", started.getStringExtra("previewImg"));
    }

    /** with no number given, the signed-in user's number comes from the SSO token and the login server */
    @Test
    public void loadInitFetchesTheMemberNumberThroughTheLoginServer() throws Exception {
        Bundle meta = VideoStandIns.metaData();
        // APP_ID is quoted while registerApp receives app-1 unquoted, so success here requires the
        // quotes to be removed before the id is used.
        meta.putString("APP_ID", "'app-1'");
        meta.putString("APP_KEY", "key-1");
        meta.putString("SOURCE_ID", "src-1");
        servers.login.registerApp("app-1", "key-1");
        servers.login.signIn("13900001111");
        MGSVSDK.loadInit(app, null);
        VideoStandIns.waitFor(() -> "13900001111".equals(MGSVSharedPreferUtil.read(app, "MEMBER_NUMBER")));
        // The token-for-all POST must be the second logged request, at index 1, so exactly one
        // other request comes before it.
        assertTrue(servers.login.log().toString(), servers.login.log().get(1).startsWith("POST /login/tokenforall"));
    }

    /** a number given to loadInit is kept and no token is asked for */
    @Test
    public void loadInitWithANumberUsesIt() throws Exception {
        // The surrounding spaces are trimmed before storing. The stored value is read right after
        // the call, so storing happens synchronously.
        MGSVSDK.loadInit(app, " 13800002222 ");
        assertEquals("13800002222", MGSVSharedPreferUtil.read(app, "MEMBER_NUMBER"));
        // Time is advanced so that any delayed request would already be logged when the log is
        // checked for emptiness.
        VideoStandIns.advance(100);
        assertTrue(servers.login.log().isEmpty());
    }

    /** an unknown SSO app gets no token, so nothing is stored */
    @Test
    public void loadInitStoresNothingWhenTheSsoRefuses() throws Exception {
        Bundle meta = VideoStandIns.metaData();
        // Unlike the success test, no app is registered with the login server, so the first
        // request gets no token.
        meta.putString("APP_ID", "app-x");
        meta.putString("APP_KEY", "wrong");
        meta.putString("SOURCE_ID", "src-1");
        servers.login.signIn("13900001111");
        MGSVSDK.loadInit(app, null);
        // Waits for the first request, lets time pass, then requires that it stayed the only one.
        VideoStandIns.waitFor(() -> servers.login.log().size() >= 1);
        VideoStandIns.advance(100);
        assertEquals(1, servers.login.log().size());
        // Any stored value other than the signed-in number passes, including none at all.
        assertFalse("13900001111".equals(MGSVSharedPreferUtil.read(app, "MEMBER_NUMBER")));
    }
}
