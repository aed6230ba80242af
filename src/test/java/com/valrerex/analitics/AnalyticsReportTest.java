/*
 * Exercises the analytics SDK's upload path against a local ReportServer stub that checks the RSA
 * signature of each request. Setup gives every test a new key pair and a free local port, stores
 * the private key in SdkConfig.signKey and points SdkConfig.serverUrl at that port. A test starts
 * the server on the port only when it wants the server reachable. The SDK changes state while the
 * test thread sleeps, so each step is checked by polling with waitFor. ScreenA and ScreenB are
 * driven through lifecycle calls to produce sessions and uploads.
 */
package com.valrerex.analitics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valrerex.analitics.core.service.ConfigManager;
import com.valrerex.analitics.data.account.AccountInfo;
import com.valrerex.analitics.report.ReportDataManager;
import com.valrerex.analitics.sdk.SdkConfig;
import com.valrerex.stub.ReportServer;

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

import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsReportTest {
    /**
     * Empty activities; only their lifecycle calls are used, to drive the SDK.
     */
    public static class ScreenA extends Activity {
    }

    public static class ScreenB extends Activity {
    }

    private Application app;
    /**
     * The public half goes to ReportServer, which verifies signatures made with the private half.
     */
    private KeyPair keys;
    private int port;
    /**
     * Stays null until a test starts the server, which is why tearDown checks it.
     */
    private ReportServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        keys = newKeyPair();
        // getEncoded on an RSA private key gives PKCS#8 bytes, which are Base64-encoded with the
        // standard alphabet for the SDK.
        SdkConfig.signKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        // Binding port 0 asks the OS for a free port; the socket is closed at once, so nothing
        // listens there until a ReportServer is created on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        SdkConfig.serverUrl = "http://127.0.0.1:" + port;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** two screens, two events; server down (kept and retried), then up: everything arrives */
    @Test
    public void sessionsAndEventsReachServerAfterItComesBack() throws Exception {
        // Every test makes this same init call; the channel "ch01" is later expected as appchannel
        // in the uploaded device info.
        SdkConfig.init(app, "office-app", "ch01", null, "", "");
        Map<String, String> account = new HashMap<>();
        account.put("accountName", "13800000000");
        // This account name must come back as sdkSessionInfo.account in every uploaded event body
        // that is checked.
        AccountInfo.setAccount(account);

        ActivityController<ScreenA> a = Robolectric.buildActivity(ScreenA.class).setup();
        Map<String, String> params = new HashMap<>();
        params.put("topic", "t1");
        SdkConfig.onCustomEvent("topic_open", params, 0);
        SdkConfig.onCustomEvent("topic_send", null, 0);
        Map<String, String> quality = new HashMap<>();
        quality.put("type", "22");
        quality.put("loadTime", "120");
        SdkConfig.onQualityEvent(quality);
        // Events reach the SDK's buffer asynchronously, so the test waits until the last one
        // appears before changing screens.
        waitFor(() -> new ReportDataManager().getCusJsonStr(app, false).contains("topic_send"));
        // The order follows a screen switch: A pauses, B starts, A stops, and then B pauses and
        // stops.
        a.pause();
        ActivityController<ScreenB> b = Robolectric.buildActivity(ScreenB.class).setup();
        a.stop();
        b.pause().stop();

        // server down: the reports are kept for the next upload
        waitFor(() -> pending("/event/upload").contains("topic_send") && pending("/session/upload").contains("startTs"));

        // Same port as before, so the URL the SDK already uses now reaches a server.
        server = new ReportServer(port, keys.getPublic());
        // Another screen visit gives the SDK a new chance to upload the reports it kept.
        ActivityController<ScreenA> again = Robolectric.buildActivity(ScreenA.class).setup();
        again.pause().stop();

        waitFor(() -> String.valueOf(server.received("/event/upload")).contains("topic_send")
                && String.valueOf(server.received("/session/upload")).contains("isBTB"));
        // Events may be split across several upload bodies, so all customEvent entries from the
        // relevant bodies are merged before the checks.
        JSONArray events = new JSONArray();
        for (String body : server.received("/event/upload")) {
            if (!body.contains("topic_send")) continue; // events other tests left in the SDK's buffers
            JSONObject json = new JSONObject(body);
            assertEquals("13800000000", json.getJSONObject("sdkSessionInfo").getString("account"));
            JSONArray list = json.getJSONArray("customEvent");
            for (int i = 0; i < list.length(); i++) events.put(list.getJSONObject(i));
        }
        String all = events.toString();
        assertTrue(all, all.contains("\"eventName\":\"topic_open\"") && all.contains("\"topic\":\"t1\""));
        assertTrue(all, all.contains("\"eventName\":\"topic_send\""));

        // Each flag is OR-ed across bodies, because session start, session end, device info and
        // the quality event may arrive in different uploads.
        boolean started = false, ended = false, device = false, quality22 = false;
        for (String body : server.received("/session/upload")) {
            JSONObject json = new JSONObject(body);
            started |= json.getJSONObject("sessionStart").has("startTs");
            ended |= json.getJSONObject("sessionEnd").has("endTs");
            device |= "ch01".equals(json.getJSONObject("deviceInfo").optString("appchannel"))
                    && json.getJSONObject("deviceInfo").optString("udid").length() == 32;
            quality22 |= json.getJSONArray("customInfo").toString().contains("\"type\":\"22\"");
        }
        assertTrue(started && ended && device && quality22);
        // The server log holds path-and-status entries, and a successful token request must be
        // among them.
        assertTrue(server.log().contains("/token 200"));
    }

    /** the config request at start stores what the server sends */
    @Test
    public void configRequestedAtStart() throws Exception {
        server = new ReportServer(port, keys.getPublic());
        // The server will answer /config with a heartbeat interval of 5.
        server.setConfig("{\"heartbeatInterval\":5}");
        SdkConfig.init(app, "office-app", "ch01", null, "", "");
        waitFor(() -> server.log().contains("/config 200"));
        // The config is applied asynchronously, so the getter is polled as well.
        waitFor(() -> ConfigManager.getInstance().getHeartbeatInterval() == 5);
        assertTrue(server.received("/config").get(0).contains("\"clientId\":\"office-app\""));
    }

    /** an expired token is refreshed and the upload retried */
    @Test
    public void expiredTokenIsRefreshedAndUploadRetried() throws Exception {
        server = new ReportServer(port, keys.getPublic());
        SdkConfig.init(app, "office-app", "ch01", null, "", "");
        waitFor(() -> server.log().contains("/token 200"));
        // The log size just before expiry marks where the entries of interest begin.
        int expiredAt = server.log().size();
        server.expireTokens();

        SdkConfig.onCustomEvent("after_expiry", null, 0);
        waitFor(() -> new ReportDataManager().getCusJsonStr(app, false).contains("after_expiry"));
        Robolectric.buildActivity(ScreenA.class).setup().pause().stop();

        waitFor(() -> String.valueOf(server.received("/event/upload")).contains("after_expiry"));
        List<String> log = server.log().subList(expiredAt, server.log().size());
        int refused = 0;
        while (refused < log.size() && !log.get(refused).endsWith(" 401")) refused++;
        assertTrue(log.toString(), refused < log.size() && log.subList(refused, log.size()).contains("/token 200"));
    }

    /** a report signed with another key is refused and kept by the SDK */
    @Test
    public void wrongSignatureIsRefused() throws Exception {
        server = new ReportServer(port, keys.getPublic());
        // Reports are signed with a second key pair's private key, while the server still verifies
        // with the public key from setUp.
        SdkConfig.signKey = Base64.getEncoder().encodeToString(newKeyPair().getPrivate().getEncoded());
        SdkConfig.init(app, "office-app", "ch01", null, "", "");
        SdkConfig.onCustomEvent("forged", null, 0);
        waitFor(() -> new ReportDataManager().getCusJsonStr(app, false).contains("forged"));
        Robolectric.buildActivity(ScreenA.class).setup().pause().stop();

        // A refused report must still be kept under its path in the pending store.
        waitFor(() -> pending("/event/upload").contains("forged"));
        assertTrue(server.log().contains("/event/upload 403"));
        assertTrue(server.received("/event/upload").isEmpty());
        assertTrue(server.received("/token").isEmpty());
    }

    /** a full event buffer is sent at once, without any screen change */
    @Test
    public void fullEventBufferIsFlushed() throws Exception {
        server = new ReportServer(port, keys.getPublic());
        SdkConfig.init(app, "office-app", "ch01", null, "", "");
        StringBuilder big = new StringBuilder();
        // Twelve events of 1000 characters each carry about 12,000 characters of data, more than
        // the 10,240 the first upload body must reach, and at least ten of them must travel in
        // that body.
        for (int i = 0; i < 1000; i++) big.append('x');
        for (int i = 0; i < 12; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("data", big.toString());
            SdkConfig.onCustomEvent("big_" + i, params, 0);
        }
        waitFor(() -> !server.received("/event/upload").isEmpty());
        String body = server.received("/event/upload").get(0);
        assertTrue(body.length() >= 10240);
        assertTrue(new JSONObject(body).getJSONArray("customEvent").length() >= 10);
    }

    private String pending(String path) {
        // Reads the SDK's reportPending preferences, keyed by upload path; the empty default
        // avoids a null when nothing is pending.
        return app.getSharedPreferences("reportPending", Context.MODE_PRIVATE).getString(path, "");
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit RSA pair per call; the wrong-signature test relies on two calls giving
        // different keys.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 15 s. It only sleeps and never idles a looper, so the
        // condition must be made true by other threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
