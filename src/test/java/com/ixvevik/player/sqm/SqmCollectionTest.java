package com.ixvevik.player.sqm;

import android.app.Application;
import android.os.Bundle;

import com.ixvevik.player.MGMediaFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The player's quality-event builder: what each player report turns into, and which are held back. */
@RunWith(RobolectricTestRunner.class)
// the builder reads System.currentTimeMillis; instrumenting its package puts it on the test clock
@Config(application = Application.class, instrumentedPackages = "com.ixvevik.player.sqm")
public class SqmCollectionTest {
    private final List<Map<String, String>> received = new ArrayList<>();
    private final IMGSqmListener listener = map -> {
        synchronized (received) {
            received.add(map);
        }
    };
    private SqmCollection sqm;

    @Before
    public void setUp() {
        MGSqm.registerSqmListener(listener);
        sqm = new SqmCollection();
        sqm.start();
        Bundle created = new Bundle();
        created.putString("PlayerID", "player-1");
        sqm.onPlayerInfo(26100000, 0, created, null);
    }

    @After
    public void tearDown() {
        sqm.release();
        MGSqm.unregisterSqmListener(listener);
        SqmCollection.setFeatureFlags(0);
    }

    /** the events of one type code, once the builder's own thread has handled everything queued so far */
    private List<Map<String, String>> events(int type) throws Exception {
        // a marker stall (reason 1, 2 s) goes through the same queue; once it arrives, all earlier events have
        sqm.onPlayerInfo(701, 1, null, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        sqm.onPlayerInfo(702, 0, null, null);
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            synchronized (received) {
                for (Map<String, String> m : received) {
                    if ("56000015".equals(m.get("type")) && "1".equals(m.get("MG_MSG_STUCK_REASON"))) {
                        List<Map<String, String>> out = new ArrayList<>();
                        for (Map<String, String> e : received) {
                            if (String.valueOf(type).equals(e.get("type")) && e != m) out.add(e);
                        }
                        received.remove(m);
                        return out;
                    }
                }
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("the builder did not answer");
            Thread.sleep(10);
        }
    }

    private static Bundle connect(int family, String ip) {
        Bundle b = new Bundle();
        b.putString("Begin", "1000");
        b.putString("End", "1030");
        b.putInt("Result", 0);
        b.putInt("Cached", 1);
        b.putString("ip_address", ip);
        b.putInt("tryCount", 2);
        b.putString("Domain", "media.local");
        b.putString("URL", "http://media.local/v.mp4");
        b.putInt("addrFamily", family);
        return b;
    }

    /** DNS and TCP reports keep the address the player resolved and name the address family */
    @Test
    public void dnsAndTcpReportsKeepTheAddressAndFamily() throws Exception {
        SqmCollection.setFeatureFlags(MGSqm.kSQMDNSParseEnable | MGSqm.kSQMTCPOpenEnable);
        sqm.onPlayerInfo(26100004, 0, connect(10, "fd00::8"), null);
        sqm.onPlayerInfo(26100004, 0, connect(2, "10.0.0.8"), null);
        sqm.onPlayerInfo(26100005, 0, connect(10, "fd00::9"), null);
        sqm.onPlayerInfo(26100005, 0, connect(7, "10.0.0.9"), null);

        List<Map<String, String>> dns = events(56100003);
        assertEquals(2, dns.size());
        assertEquals("fd00::8", dns.get(0).get("ip_address"));
        assertEquals("ipv6", dns.get(0).get("addrFamily"));
        assertEquals("2", dns.get(0).get("tryCount"));
        assertEquals("1", dns.get(0).get("Cached"));
        assertEquals("player-1", dns.get(0).get("PlayerID"));
        assertEquals("10.0.0.8", dns.get(1).get("ip_address"));
        assertEquals("ipv4", dns.get(1).get("addrFamily"));

        List<Map<String, String>> tcp = events(56100004);
        assertEquals(2, tcp.size());
        assertEquals("fd00::9", tcp.get(0).get("ip_address"));
        assertEquals("ipv6", tcp.get(0).get("addrFamily"));
        assertEquals("http://media.local/v.mp4", tcp.get(0).get("URL"));
        assertEquals("10.0.0.9", tcp.get(1).get("ip_address"));
        assertEquals("unspec", tcp.get(1).get("addrFamily"));
    }

    /** stage reports are sent only for the stages switched on by the configuration's flags */
    @Test
    public void stageReportsFollowTheFeatureFlags() throws Exception {
        SqmCollection.setFeatureFlags(MGSqm.kSQMTCPOpenEnable);
        sqm.onPlayerInfo(26100004, 0, connect(2, "10.0.0.8"), null);
        sqm.onPlayerInfo(26100005, 0, connect(2, "10.0.0.8"), null);
        assertTrue(events(56100003).isEmpty());
        assertEquals(1, events(56100004).size());
        assertTrue(events(56100000).isEmpty()); // the created stage was off when the player came
    }

    /** a stall is reported only when it lasts longer than one second, and not for reason 30004 */
    @Test
    public void onlyStallsLongerThanOneSecondAreReported() throws Exception {
        sqm.onPlayerInfo(701, 7, null, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        sqm.onPlayerInfo(702, 0, null, null);
        sqm.onPlayerInfo(701, 8, null, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        sqm.onPlayerInfo(702, 0, null, null);
        sqm.onPlayerInfo(701, 30004, null, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
        sqm.onPlayerInfo(702, 0, null, null);
        sqm.onPlayerInfo(702, 0, null, null); // an end with no start of its own

        List<Map<String, String>> stalls = events(56000015);
        assertEquals(1, stalls.size());
        assertEquals("8", stalls.get(0).get("MG_MSG_STUCK_REASON"));
        assertEquals("1500", stalls.get(0).get("MG_MSG_STUCK_DURATION"));
        assertEquals("player-1", stalls.get(0).get("PlayerID"));
    }

    /** a buffering end that comes again without a new start does not report the stall twice */
    @Test
    public void aRepeatedBufferingEndReportsTheStallOnce() throws Exception {
        sqm.onPlayerInfo(701, 8, null, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        sqm.onPlayerInfo(702, 0, null, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        sqm.onPlayerInfo(702, 0, null, null);
        assertEquals(1, events(56000015).size());
    }

    /** a short stall queued before release does not keep the builder reporting after it */
    @Test
    public void aShortStallDoesNotHoldOffTheRelease() throws Exception {
        SqmCollection.setFeatureFlags(MGSqm.kSQMDNSParseEnable);
        sqm.onPlayerInfo(701, 7, null, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        sqm.onPlayerInfo(702, 0, null, null);
        events(56000015);
        Thread.sleep(100);
        sqm.release();
        sqm.onPlayerInfo(26100004, 0, connect(2, "10.0.0.8"), null);
        Thread.sleep(300);
        synchronized (received) {
            assertTrue(received.toString(), received.isEmpty());
        }
        sqm.start(); // for tearDown's release
    }

    private static Bundle operation(String type, String sync) {
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("sync", sync);
        return b;
    }

    /** user operations: a second one of a type overrides the first; the end closes it; an unknown one closes at once */
    @Test
    public void userOperationsAreTimedAndClosed() throws Exception {
        sqm.onPlayerInfo(20000004, 0, operation("SEEK", "SYNC"), null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        sqm.onPlayerInfo(20000004, 0, operation("SEEK", "ASYNC"), null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        Bundle end = new Bundle();
        end.putInt("type_index", UserOperationEvent.OperationType.SEEK.getIndex());
        end.putInt("result", UserOperationEvent.OperationResult.SUCCESS.getCode());
        sqm.onPlayerInfo(20000005, 0, end, null);
        sqm.onPlayerInfo(20000004, 0, operation("JUMP", "SYNC"), null);
        sqm.onPlayerInfo(20000005, 0, end, null); // nothing pending any more

        List<Map<String, String>> ops = events(59000000);
        assertEquals(3, ops.size());
        assertEquals("2", ops.get(0).get("MG_MSG_USER_OPERATION_RESULT")); // overridden
        assertEquals("SYNC", ops.get(0).get("MG_MSG_USER_OPERATION_SYNC"));
        assertEquals("100", ops.get(0).get("MG_MSG_USER_OPERATION_DURATION"));
        assertEquals("0", ops.get(1).get("MG_MSG_USER_OPERATION_RESULT"));
        assertEquals("ASYNC", ops.get(1).get("MG_MSG_USER_OPERATION_SYNC"));
        assertEquals("250", ops.get(1).get("MG_MSG_USER_OPERATION_DURATION"));
        assertEquals("0", ops.get(2).get("MG_MSG_USER_OPERATION_TYPE")); // unknown type
        assertEquals("-1", ops.get(2).get("MG_MSG_USER_OPERATION_RESULT"));
    }

    /** the engine's licence check refuses every key and reports the refusal */
    @Test
    public void refusedPlayerKeyIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(!MGMediaFactory.initLibrary("some-key", app));
        Map<String, String> verify = null;
        synchronized (received) {
            for (Map<String, String> m : received) if ("80000000".equals(m.get("type"))) verify = m;
        }
        assertEquals("some-key", verify.get("APP_PLAYER_KEY"));
        assertEquals(app.getPackageName(), verify.get("APP_NAME"));
        assertEquals("0", verify.get("Result"));
    }

    /** after release nothing more is reported */
    @Test
    public void nothingIsReportedAfterRelease() throws Exception {
        SqmCollection.setFeatureFlags(MGSqm.kSQMDNSParseEnable);
        sqm.release();
        sqm.onPlayerInfo(26100004, 0, connect(2, "10.0.0.8"), null);
        sqm.onPlayerInfo(701, 9, null, null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        sqm.onPlayerInfo(702, 0, null, null);
        Thread.sleep(300);
        synchronized (received) {
            assertTrue(received.toString(), received.isEmpty());
        }
        sqm.start(); // for tearDown's release
    }
}
