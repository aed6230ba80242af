/*
 * Collects playback quality events from a media player and reports each one as a flat string map.
 * The public callbacks (onPlayerInfo, onPlayerError, onPlayerStop, sendShutdownEvent,
 * addPlayDurationEvent, addAvDiffEvent and others) turn player Bundles into BaseEvent objects and
 * hand them to enqueueEvent. enqueueEvent posts them to a background HandlerThread, where
 * EventHandler routes each event by type to a process method. That method builds the map, passes
 * it through dispatchEvent to MGSqm's instance, and logs it. Session ids, URL, server address,
 * flags and several long-lived event objects are shared between the caller's thread and the
 * handler thread. start() must run before events can be queued, and release() waits for queued
 * messages, tracked by eventCount, before tearing the thread down.
 */
package com.ixvevik.player.sqm;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.RSA.RSAUtil;
import com.ixvevik.player.misc.ITrackInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SqmCollection {
    /**
     * Number of messages posted by enqueueEvent that have not yet been accounted for. It goes up
     * in enqueueEvent and down in dispatchEvent, or in the short-stall branch of
     * processStuckEvent. Guarded by eventCountLock.
     */
    private int eventCount = 0;
    /**
     * Set by release() when messages are still outstanding. The handler thread then tears itself
     * down once eventCount reaches zero and clears this flag again.
     */
    private boolean released = false;

    /**
     * Guards pendingEvents, which is read and changed from the caller's thread in
     * finishPendingOperation and clearPendingEvents.
     */
    private final Object queueLock = new Object();
    /**
     * Guards eventCount and released together, so a decrement and the release check are seen as
     * one step.
     */
    private final Object eventCountLock = new Object();

    /**
     * User operations that have started and are waiting for a matching end. finishPendingOperation
     * removes a same-type entry before it adds a new one, so the list holds at most one entry per
     * operation type. clearPendingEvents sets it to null, and it is created again on the next
     * start.
     */
    private List<UserOperationEvent> pendingEvents = new ArrayList<>();

    /**
     * Weak, so the collector does not keep the player reachable. It is replaced by
     * onPlayerPrepared and by onPlayerInfo whenever a non-null reference is passed, and every use
     * checks get() for null first.
     */
    private WeakReference<MGMediaPlayer> playerRef = null;

    /**
     * The stall currently being timed, from the buffering-start code up to buffering-end. It is
     * null when no stall is open.
     */
    private StuckEvent stuckEvent = null;
    /**
     * Created lazily by setStartTime or setFirstVideoRenderStatus, then reused. The same object is
     * enqueued again at each rendering start.
     */
    private FirstVideoRenderingEvent firstRenderingEvent = null;
    /**
     * Long-lived traffic event, created only by setStartTime. Until then addDataUsageEvent does
     * nothing. Its session, subsession and action are also copied into the stuck, error,
     * user-operation and first-rendering maps.
     */
    private DataUsageEvent dataUsageEvent = null;
    /**
     * Reused object, created on first use by addPlayDurationEvent.
     */
    private PlayDurationEvent playDurationEvent = null;
    /**
     * Reused object, created on first use by sendShutdownEvent.
     */
    private ShutdownEvent shutdownEvent = null;

    /**
     * Background thread whose looper runs EventHandler. Replaced by initHandler and quit by
     * releaseHandler.
     */
    private HandlerThread handlerThread = null;
    /**
     * Null before start() and after releaseHandler. While it is null, enqueueEvent drops events.
     */
    private EventHandler eventHandler = null;

    /**
     * Last non-empty request path taken from an open/timeout info bundle. Reported as the service
     * URL in place of url whenever it is set.
     */
    private String requestPath = null;
    /**
     * Last non-null server IP from the same info bundles.
     */
    private String serverIp = null;
    /**
     * Program URL, set by setUrl and refreshed from the player's data source at each onPlayerInfo
     * call. A value without "://" enables the default-session fallback used throughout.
     */
    private String url = null;
    /**
     * Taken from the player-created info bundle and reported as the player id in every map.
     */
    private String playerId = null;

    /**
     * Built by setUrl from RSAUtil.encrypt of the URL plus a millisecond timestamp, and reported
     * under SOURCE_ID_KEY.
     */
    private String sessionId = null;
    /**
     * Fallback session and subsession. They are used only when url lacks "://", both ids from the
     * event are null, and both defaults are set.
     */
    private String defaultSessionId = null;
    private String defaultSubsessionId = null;

    /**
     * Must hold an integer string, because several process methods run Integer.parseInt on it. "1"
     * is reported as "Mobi" and any other number as "Wifi".
     */
    private String netType = "0";

    /**
     * Cumulative mobile and wifi counters from the previous recordDataUsage call. They let each
     * call report only the increase since the last one.
     */
    private long lastMobileUsage = 0L;
    private long lastWifiUsage = 0L;

    /**
     * Play time summed over every traffic report since the last shutdown event. sendShutdownEvent
     * resets it to zero.
     */
    private int playDuration = 0;

    /**
     * Read when a map is built on the handler thread, not when the event was queued. A change
     * therefore also affects events already waiting in the queue.
     */
    private float playbackRate = 1.0f;

    /**
     * Set only when playback completes with reason 0. While set, onPlayerStop skips its final
     * traffic report. release() clears it.
     */
    private boolean completed = false;
    /**
     * One-shot flag. The next rendering start that carries a session sets the traffic action to 1
     * and clears it.
     */
    private boolean liveSeek = false;
    /**
     * Set by a traffic report with action 4 and cleared at the next rendering start. While set,
     * buffering-end stalls are not reported, and every traffic report leaves the action at 4.
     */
    private boolean manualQualityChange = false;
    /**
     * While true, slow-bandwidth info is not reported. setProgressQualityChanging and the
     * quality-switch-complete code change it.
     */
    private boolean progressQualityChanging = false;
    /**
     * One-shot flags consumed by processDataUsageEvent, which sets the next report's action to 5
     * for an automatic switch and to 3 for a network switch.
     */
    private boolean autoQualityChange = false;
    /**
     * One-shot flag. The next rendering start with a session sets action 6 and returns before any
     * first-rendering event is queued.
     */
    private boolean isFlvReconnection = false;

    /**
     * Set by setStartTime when the current action is not already 0. The next rendering start, or
     * onPlayerStop, then sets action 0 and clears it.
     */
    private boolean firstRenderPending = false;
    private boolean networkSwitch = false;

    /**
     * Created on the first 26100016 info code and restarted on each later one. Its tolerance is
     * attached to AV-difference events, with 100 used when no timer exists.
     */
    private StallTimer stallTimer = null;

    private static final String LOG_TAG = "MGSqmCollection";
    /**
     * Tag used only for the framed dumps that print each event map.
     */
    private static final String TEST_LOG_TAG = LOG_TAG + "-MGSQMTEST";
    /**
     * Bundle key holding the request path in the open/timeout info bundles.
     */
    private static final String HTTP_REQUEST_KEY = "http_request";
    /**
     * Bundle key holding the IP address, shared by the DNS, TCP and open/timeout bundles.
     */
    private static final String IP_ADDRESS_KEY = "ip_address";

    private static final int FAMILY_UNSPEC_INT = 0;
    private static final String FAMILY_UNSPEC_NAME = "unspec";
    /**
     * Address family numbers as used by Linux and Android: 10 for IPv6 and 2 for IPv4. Any other
     * value is reported as "unspec".
     */
    private static final int AF_INET6 = 10;
    private static final String FAMILY_IPV6_NAME = "ipv6";
    private static final int AF_INET = 2;
    private static final String FAMILY_IPV4_NAME = "ipv4";

    /**
     * A stall is reported only when its duration is strictly greater than this. A stall of exactly
     * 1000 ms is dropped.
     */
    private static final int STUCK_MIN_DURATION_MS = 1000;
    /**
     * Static, so it is shared by every instance. Each rendering start sends it as the previous
     * session and then overwrites it with the current session, which may be null.
     */
    private static String LastSessionID = "Last_Session";
    /**
     * Static switches shared by every instance, set by setAllFlags or setFeatureFlags. They gate
     * only the optional player-stage events in onPlayerInfo. Decoder-switch events are not gated.
     */
    private static boolean createPlayerEnabled = false;
    private static boolean setUrlEnabled = false;
    private static boolean gslbReqEnabled = false;
    private static boolean dnsParseEnabled = false;
    private static boolean tcpOpenEnabled = false;
    private static boolean m3u8ReqEnabled = false;
    private static boolean m3u8ParseEnabled = false;
    private static boolean mediaOpenEnabled = false;
    private static boolean mediaInfoEnabled = false;
    private static boolean startCmdEnabled = false;
    private static boolean tsReqEnabled = false;
    private static boolean decoderInitEnabled = false;
    private static boolean contiSeekEnabled = false;
    private static boolean firstDecodeEnabled = false;
    private static boolean httpOpenEnabled = false;

    /**
     * Renders a millisecond timestamp for the log dump using the default locale and time zone.
     * Zero or negative input gives "00".
     */
    private String formatTime(long timestamp) {
        if (timestamp <= 0) {
            return "00";
        }

        //转换为时间格式并输出
        Date date = new Date(timestamp);
        // A new formatter is built on every call, so no formatter state is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS z", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Closes the first pending operation whose type index equals operationType. It stamps that
     * entry with result and the current time, enqueues it and removes it, and then adds userOp (if
     * any) as the new pending entry. A start for a type that is already pending therefore finishes
     * the old entry as OVERRIDED_BY_OTHER. An end call passes null and only finishes.
     */
    private void finishPendingOperation(int operationType, int result, UserOperationEvent userOp) {
        synchronized (queueLock) {
            boolean addCurrent =  userOp != null;
            // After clearPendingEvents the list is null. An end call then has nothing to finish,
            // while a start recreates the list.
            if (pendingEvents == null) {
                if (addCurrent) {
                    pendingEvents = new ArrayList<>();
                } else {
                    return;
                }
            }

            // Removing by index inside the loop is allowed because the loop breaks right after the
            // removal.
            for (int i = 0; i < pendingEvents.size(); i++) {
                UserOperationEvent op = pendingEvents.get(i);
                if (op.getOperationType().getIndex() == operationType) {
                    op.setResult(result);
                    // End time and report time come from two separate clock reads, so they can
                    // differ by a millisecond.
                    op.setEndTime(System.currentTimeMillis());
                    op.setTime(System.currentTimeMillis());
                    enqueueEvent(op);

                    pendingEvents.remove(i);
                    break;
                }
            }

            // The new entry is added after the scan, so it can never be the entry that was just
            // finished.
            if (addCurrent) {
                pendingEvents.add(userOp);
            }
        }
    }

    /**
     * The first argument is the total counter and the second the mobile counter. Wifi is total
     * minus mobile, clamped at 0. Each share is reported as the increase since the last call, and
     * a counter that went down reports 0. Example: with last mobile 100 and wifi 50, a call with
     * total 400 and mobile 150 gives wifi 250 and reports mobile 50 and wifi 200.
     */
    private void recordDataUsage(long wifi1, long mobile) {
        MGLog.i(LOG_TAG,"recordDataUsage: totalDataUsage = " + wifi1 + ", mobileDataUsage = " + mobile);
        long wifiDataUsage = wifi1 - mobile;
        if (wifiDataUsage < 0) {
            MGLog.e(LOG_TAG, "recordDataUsage: wifi data usage is negative");
            wifiDataUsage = 0;
        }

        long mobileUsage = mobile >= lastMobileUsage ? (mobile - lastMobileUsage) : 0L;
        long wifiUsage = wifiDataUsage >= lastWifiUsage ? (wifiDataUsage - lastWifiUsage) : 0L;
        MGSqm.updateDataUsage(mobileUsage, wifiUsage);

        // The new cumulative values are stored even when a delta was clamped, so the next delta is
        // measured from the reset counter.
        lastMobileUsage = mobile;
        lastWifiUsage = wifiDataUsage;
    }

    /**
     * Static and not queued. It builds the verify map, logs it and notifies MGSqm directly on the
     * caller's thread, so eventCount is not touched.
     */
    public static void sendVerifyEvent(Bundle bundle) {
        if (bundle == null) {
            MGLog.e(LOG_TAG, "sendVerifyEvent: bundle is null");
            return;
        }

        VerifyEvent verifyEvent = new VerifyEvent();
        verifyEvent.setTime(System.currentTimeMillis());
        verifyEvent.setAppName(bundle.getString("APP_NAME"));
        verifyEvent.setAppPlayerKey(bundle.getString("APP_PLAYER_KEY"));
        verifyEvent.setToken(bundle.getString("Token"));

        // A missing "Result" key reads as false, so it is reported as 0.
        boolean keyResult = bundle.getBoolean("Result");
        verifyEvent.setResult(keyResult ? 1 : 0);

        Map<String, String> verifyData = verifyEvent.getDataMap();
        int eventCode = verifyEvent.getEventType().getCode();
        MGLog.i(TEST_LOG_TAG, "============================<<-----Event Code("
                + eventCode + ")----->>==============开始========================");
        MGLog.i(TEST_LOG_TAG, verifyData.toString());
        MGLog.i(TEST_LOG_TAG, "============================<<-----Event Code("
                + eventCode + ")----->>==============结束========================");

        // The instance is looked up twice. If there is no instance, the map is only logged.
        if (MGSqm.getSqmInstance() != null) {
            MGSqm.getSqmInstance().notifyDataToApp(verifyData);
        }
    }

    /**
     * Runs on the handler thread. It builds the first-rendering map from the event's timing fields
     * and the collector's current session, network and player state, dispatches it and logs it.
     */
    private void processVideoFirstRenderingEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processVideoFirstRenderingEvent");
        if (! (event instanceof FirstVideoRenderingEvent) ) {
            MGLog.w(LOG_TAG,"processVideoFirstRenderingEvent: Error Event type");
            return;
        }
        FirstVideoRenderingEvent event1 = (FirstVideoRenderingEvent) event;
        String logKey = event1.getEventType().getKey();
        int type = event1.getEventType().getCode();
        Map<String,String> firstRenderingMap = new HashMap<>();
        firstRenderingMap.put(logKey, String.valueOf(type));
        // Before setStartTime has created the traffic event, a fixed placeholder string is sent as
        // the session.
        firstRenderingMap.put(DataUsageEvent.DataUsageField.Session.getKey(),dataUsageEvent != null ? dataUsageEvent.getSession() : "InValid Session");
        firstRenderingMap.put(FirstVideoRenderingEvent.FirstRenderingField.MG_MSG_GETURL_TIME.getKey(), String.valueOf(event1.getUrlTime()));
        firstRenderingMap.put(FirstVideoRenderingEvent.FirstRenderingField.MG_MSG_FFRAME_TIME.getKey(), String.valueOf(event1.getFirstFrameTime()));
        firstRenderingMap.put(FirstVideoRenderingEvent.FirstRenderingField.MG_MSG_START_TIME.getKey(), String.valueOf(event1.getStartTime()));
        firstRenderingMap.put(FirstVideoRenderingEvent.FirstRenderingField.MG_MSG_LAST_SESSION.getKey(), event1.getLastSession());
        firstRenderingMap.put(FirstVideoRenderingEvent.FirstRenderingField.MG_MSG_STATUS.getKey(), String.valueOf(event1.getStatus()));
        firstRenderingMap.put(BaseEvent.NET_TYPE_KEY,Integer.parseInt(netType) == 1 ? "Mobi" : "Wifi");
        firstRenderingMap.put(BaseEvent.SUBSESSION_SERVICE_IP_KEY,serverIp);
        firstRenderingMap.put(BaseEvent.TIME_KEY, String.valueOf(event1.getTime()));
        firstRenderingMap.put(BaseEvent.PLAYER_ID_KEY, playerId);
        firstRenderingMap.put(BaseEvent.SOURCE_ID_KEY, sessionId);
        firstRenderingMap.put(BaseEvent.PLAYBACK_RATE_KEY, String.valueOf(playbackRate));
        // Track details are read from the player now, on the handler thread, not when the event
        // was queued.
        fillMediaInfo(firstRenderingMap);

        dispatchEvent(event1, firstRenderingMap);
        logEventMap(firstRenderingMap);
    }

    /**
     * Forwards a non-empty map to MGSqm for every known event type. It then decrements eventCount,
     * and if release() is waiting and no messages remain, it releases the handler. Here that
     * happens on the handler thread itself: later queued messages are dropped and the looper stops
     * after this message.
     */
    private void dispatchEvent(BaseEvent event, Map<String, String> map) {
        if ((event != null) && (map != null) && (map.size() != 0)) {
            switch (event.getEventType()) {
                case MGEVENT_VIDEO_FIRST_RENDERING:
                case MGEVENT_STUCK:
                case MGEVENT_PLAYER_ERROR:
                case MGEVENT_TRAFFIC_STATISTICS:
                case MGEVENT_USER_OPERATION:
                case MGEVENT_PLAYER_CREATED:
                case MGEVENT_PLAYER_SETURL:
                case MGEVENT_PLAYER_STARTCMD:
                case MGEVENT_PLAYER_GSLBREQ:
                case MGEVENT_PLAYER_DNSPARSE:
                case MGEVENT_PLAYER_TCPOPEN:
                case MGEVENT_PLAYER_M3U8REQ:
                case MGEVENT_PLAYER_M3U8PARSE:
                case MGEVENT_PLAYER_TSREQ:
                case MGEVENT_PLAYER_MEDIAOPEN:
                case MGEVENT_PLAYER_MEDIAINFO:
                case MGEVENT_PLAYER_DECODERINIT:
                case MGEVENT_PLAYER_DECODER_SWITCH:
                case MGEVENT_PLAYER_CONTISEEK:
                case MGEVENT_PLAYER_FIRSTDECODE:
                case MGEVENT_PLAYER_PLAYDURATION:
                case MGEVENT_PLAYER_SHUTDOWN:
                case MGEVENT_PLAYER_AVDIFFEVENT:
                case MGEVENT_PLAYER_HTTP_OPEN:
                    // Without an MGSqm instance the map is not delivered, but the event still
                    // counts as handled below.
                    if (MGSqm.getSqmInstance() != null) {
                        MGSqm.getSqmInstance().notifyDataToApp(map);
                    }
                    break;
                default:
                    MGLog.e(LOG_TAG, "handleEvent: unknown event");
                    break;
            }

            // Counting happens after delivery, so release() sees this event as outstanding until
            // it has been passed on.
            synchronized (eventCountLock) {
                eventCount--;
                MGLog.i(LOG_TAG, "handleEvent: mEventNumber = " + eventCount + ", mIsReleaseed = " + released);
                if (released && (eventCount <= 0)) {
                    MGLog.i(LOG_TAG, "handleEvent: release handler after all messages processed");
                    // Reset so that a later start()/release() cycle begins from zero and with no
                    // teardown pending.
                    eventCount = 0;
                    released = false;
                    releaseHandler();
                }
            }
        }
    }

    /**
     * Prints a map between framed header and footer lines. The entry keyed "type" (in any case)
     * becomes the header code instead of a body line. Every key containing TIME, Time, _START or
     * _END, apart from the four listed, gets an extra formatted date line, so those values must
     * parse as a long. Example: a "_START" key with value 0 adds "[ 日期 ] = [ 00 ]".
     */
    private void logEventMap(Map<String, String> objMap) {
        String obkeyTemp = "";
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : objMap.entrySet()) {
            String key1 = entry.getKey();
            String val1 = entry.getValue();
            if (key1.equalsIgnoreCase("type")) {
                obkeyTemp = val1;
            } else {
                builder.append("[ " + key1 + " ] = [ " + val1 + " ]\n");
            }
            //接口内容过滤打印 -- MG_MSG_FFRAME_TIME"】【MG_MSG_AVDIFF_START_VALUE"】【MG_MSG_AVDIFF_END_VALUE"】【MG_MSG_AVDIFF_END_Reason
            if ((key1.contains("TIME") || key1.contains("Time") || key1.contains("_START") || key1.contains("_END")) && !key1.equals("MG_MSG_FFRAME_TIME") && !key1.equals("MG_MSG_AVDIFF_START_VALUE") && !key1.equals("MG_MSG_AVDIFF_END_VALUE") && !key1.equals("MG_MSG_AVDIFF_END_Reason")) {
                builder.append("[ 日期 ] = [ " + formatTime(Long.valueOf(val1)) + " ]\n");
            }
        }
        MGLog.i(TEST_LOG_TAG, "============================<<-----Event Code(" + obkeyTemp + ")----->>==============开始========================");
        MGLog.i(TEST_LOG_TAG, builder.toString());
        MGLog.i(TEST_LOG_TAG, "============================<<-----Event Code(" + obkeyTemp + ")----->>==============结束========================");
    }

    /**
     * Fills the shared traffic event from a traffic bundle and queues it. It does nothing until
     * setStartTime has created that event. The session falls back to the defaults under the usual
     * url and null conditions.
     */
    private void addDataUsageEvent(Bundle bundle) {
        if ((dataUsageEvent == null) || (bundle == null)) {
            return;
        }

        String sessionID = bundle.getString(String.valueOf(27000010));
        String subSessionID = bundle.getString(String.valueOf(27000011));

        // 对 session进行判断取出
        if ((url != null) && (!url.contains("://")) && (sessionID == null) && (subSessionID == null)
                && (defaultSessionId != null) && (defaultSubsessionId != null)) {
            sessionID = defaultSessionId;
            subSessionID = defaultSubsessionId;
        }

        int dataUsage = bundle.getInt(String.valueOf(27000012));
        // Begin and end are read as int and widened to long, so the ×1000 below is done in long
        // arithmetic and cannot overflow int. Example: 1200 becomes 1200000.
        long beginTime = bundle.getInt(String.valueOf(27000013));
        long endTime = bundle.getInt(String.valueOf(27000014));
        int netTypeValue = bundle.getInt(String.valueOf(27000015));
        // This local hides the field of the same name. The field accumulates, while the event
        // reports only this bundle's share. Example: with a field of 30 and 15 here, the field
        // becomes 45 and the event carries "15".
        int playDuration = bundle.getInt(String.valueOf(27000016));

        String hostIp = bundle.getString(String.valueOf(27000017));

        MGLog.d(LOG_TAG, "addDataUsageEvent: mPlayDuration = " + this.playDuration + ", playDuration = " + playDuration);
        this.playDuration += playDuration;

        dataUsageEvent.setSession(sessionID);
        dataUsageEvent.setSubsession(subSessionID);
        dataUsageEvent.setDataUsage(String.valueOf(dataUsage));
        dataUsageEvent.setBeginTime(beginTime * 1000);
        dataUsageEvent.setEndTime(endTime * 1000);
        // The raw number is stored here, and processDataUsageEvent parses it to choose "Mobi" for
        // 1 and "Wifi" otherwise.
        dataUsageEvent.setNetType(String.valueOf(netTypeValue));
        dataUsageEvent.setPlayDuration(String.valueOf(playDuration));
        dataUsageEvent.setHostIp(hostIp);
        dataUsageEvent.setTime(System.currentTimeMillis());
        enqueueEvent(dataUsageEvent);
    }

    /**
     * Builds the stall map from the event's start, end, duration and reason, plus the traffic
     * event's session, subsession and action when present. The service URL is requestPath if one
     * has been seen, otherwise url.
     */
    private void processStuckEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processStuckEvent");
        if (! (event instanceof StuckEvent)) {
            MGLog.w(LOG_TAG,"processStuckEvent: Error Event type");
            return;
        }
        StuckEvent stuckEvent1 = (StuckEvent) event;
        String keyTemp = stuckEvent1.getEventType().getKey();
        int objTypeTemp = stuckEvent1.getEventType().getCode();

        Map<String, String> stuckMap = new HashMap<>();
        stuckMap.put(keyTemp, String.valueOf(objTypeTemp));
        stuckMap.put(StuckEvent.StuckField.MG_MSG_STUCK_START.getKey(), String.valueOf(stuckEvent1.getStartTime()));
        stuckMap.put(StuckEvent.StuckField.MG_MSG_STUCK_END.getKey(), String.valueOf(stuckEvent1.getEndTime()));
        stuckMap.put(StuckEvent.StuckField.MG_MSG_STUCK_DURATION.getKey(), String.valueOf(stuckEvent1.getDuration()));
        stuckMap.put(StuckEvent.StuckField.MG_MSG_STUCK_REASON.getKey(), stuckEvent1.getReason());
        if (dataUsageEvent != null) {
            String session = dataUsageEvent.getSession();
            String sub = dataUsageEvent.getSubsession();
            String action = dataUsageEvent.getAction();
            stuckMap.put(DataUsageEvent.DataUsageField.Session.getKey(), session);
            stuckMap.put(DataUsageEvent.DataUsageField.Subsession.getKey(), sub);
            stuckMap.put(DataUsageEvent.DataUsageField.Action.getKey(), action);
        }

        stuckMap.put(BaseEvent.SUBSESSION_SERVICE_URL_KEY, requestPath != null ? requestPath : url);
        stuckMap.put(BaseEvent.SUBSESSION_SERVICE_IP_KEY, serverIp);

        stuckMap.put(BaseEvent.TIME_KEY, String.valueOf(stuckEvent1.getTime()));
        stuckMap.put(BaseEvent.PLAYER_ID_KEY, playerId);
        stuckMap.put(BaseEvent.SOURCE_ID_KEY, sessionId);
        stuckMap.put(BaseEvent.PLAYBACK_RATE_KEY, String.valueOf(playbackRate));
        stuckMap.put(BaseEvent.DOWNLOAD_SPEED_KEY, String.valueOf(stuckEvent1.getDownloadSpeed()));

        // Only stalls longer than STUCK_MIN_DURATION_MS are delivered. Example: a 800 ms stall
        // takes the else branch, which does dispatchEvent's counting itself so release() can still
        // finish.
        if (stuckEvent1.getDuration() > STUCK_MIN_DURATION_MS) {
            dispatchEvent(stuckEvent1, stuckMap);
        } else {
            MGLog.e(LOG_TAG, "卡顿时长小于 1000 毫秒不上报");
            synchronized (eventCountLock) {
                eventCount--;
                if (released && (eventCount <= 0)) {
                    eventCount = 0;
                    released = false;
                    releaseHandler();
                }
            }
        }

        // The map is logged whether or not it was delivered.
        logEventMap(stuckMap);
    }

    /**
     * Adds nine media-description keys built by buildMediaInfo. Values can be null when there is
     * no player or no tracks.
     */
    private void fillMediaInfo(Map<String, String> map){
        MediaInfoData mediaInfo = buildMediaInfo();
        map.put(MediaInfoData.MediaInfoKey.MG_MSG_PROGRAM_URL.getKey(),mediaInfo.getProgramUrl());
        map.put(MediaInfoData.MediaInfoKey.MG_MSG_MEDIA_INFO_TYPE.getKey(),mediaInfo.getType());
        map.put(MediaInfoData.MediaInfoKey.MG_MSG_MEDIA_INFO_VIDEO_CODEC.getKey(),mediaInfo.getVideoCodec());
        map.put(MediaInfoData.MediaInfoKey.MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION.getKey(),mediaInfo.getVideoResolution());
        map.put(MediaInfoData.MediaInfoKey.MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE.getKey(),mediaInfo.getVideoFramerate());
        map.put(MediaInfoData.MediaInfoKey.MG_MSG_MEDIA_INFO_VIDEO_BITRATE.getKey(),mediaInfo.getVideoBitrate());
        map.put(MediaInfoData.MediaInfoKey.MG_MSG_MEDIA_INFO_AUDIO_CODEC.getKey(),mediaInfo.getAudioCodec());
        map.put(MediaInfoData.MediaInfoKey.MG_MSG_MEDIA_INFO_AUDIO_CHANNELS.getKey(),String.valueOf(mediaInfo.getAudioChannels()));
        map.put(MediaInfoData.MediaInfoKey.MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE.getKey(),String.valueOf(mediaInfo.getAudioSampleRate()));
    }

    /**
     * Turns all fifteen optional player-stage events on or off at once. It is static, so every
     * instance is affected.
     */
    public static void setAllFlags(boolean flag) {
        MGLog.i(LOG_TAG, "mIsFirstVideoEnabled: " + Boolean.toString(flag));
        createPlayerEnabled = flag;
        setUrlEnabled = flag;
        gslbReqEnabled = flag;
        dnsParseEnabled = flag;
        tcpOpenEnabled = flag;
        m3u8ReqEnabled = flag;
        m3u8ParseEnabled = flag;
        mediaOpenEnabled = flag;
        mediaInfoEnabled = flag;
        startCmdEnabled = flag;
        tsReqEnabled = flag;
        decoderInitEnabled = flag;
        contiSeekEnabled = flag;
        firstDecodeEnabled = flag;
        httpOpenEnabled = flag;
    }

    /**
     * Derives the stream type and codec details from the live player. Video and audio tracks give
     * "AV", video alone "Video", audio alone "Audio", and with neither only the URL is set. Any
     * exception from the player is printed and the partly filled object is returned.
     */
    private MediaInfoData buildMediaInfo() {
        MediaInfoData mediaInfoData = new MediaInfoData();

        mediaInfoData.setProgramUrl(url);
        String type = null;
        try {
            // The weak reference is dereferenced again on each later call. If the player is
            // collected in between, the resulting exception is caught below.
            if (playerRef != null && playerRef.get() != null) {
                ITrackInfo[] videoTrackInfo = playerRef.get().getVideoTracks();
                ITrackInfo[] audioTrackInfo = playerRef.get().getAudioTracks();
                ITrackInfo[] subtitleTrackInfo = playerRef.get().getSubtitleTracks();
                if (videoTrackInfo != null && audioTrackInfo != null) {
                    type = "AV";
                }
                if (videoTrackInfo != null && audioTrackInfo == null) {
                    type = "Video";
                }
                if (videoTrackInfo == null && audioTrackInfo != null) {
                    type = "Audio";
                }
                if (videoTrackInfo == null && audioTrackInfo == null) {
                    return mediaInfoData;
                }

                // With the track flag set on an AV stream, the type also carries track counts.
                // Example: 2 audio tracks and no subtitle array give "AV_2A_0S".
                if (firstRenderingEvent != null && "AV".equals(type) && firstRenderingEvent.getTrackInfoFlag() > 0) {
                    int subCount = 0;
                    if (subtitleTrackInfo != null) {
                        subCount = subtitleTrackInfo.length;
                    }
                    type = "AV_" + audioTrackInfo.length + "A_" + subCount + "S";
                }

                MGLog.i(LOG_TAG, "getMediaInfo: type = " + type);

                mediaInfoData.setType(type);
                if ((videoTrackInfo != null) && (videoTrackInfo.length > 0)) {
                    // With several tracks each pass overwrites the fields, so the last track's
                    // values are reported.
                    for (ITrackInfo videoITrackInfoTmp : videoTrackInfo) {
                        mediaInfoData.setVideoCodec(videoITrackInfoTmp.getCodecName());
                        mediaInfoData.setVideoResolution(videoITrackInfoTmp.getVideoResolution());
                        mediaInfoData.setVideoFramerate(videoITrackInfoTmp.getVideoFrameRate());
                        // The player's bitrate is divided by 1000 with integer division. Example:
                        // 2500999 becomes "2500".
                        mediaInfoData.setVideoBitrate(String.valueOf(playerRef.get().getVideoBitrate() / 1000));
                    }
                }
                if (audioTrackInfo != null) {
                    for (ITrackInfo audioITrackInfoTmp : audioTrackInfo) {
                        mediaInfoData.setAudioCodec(audioITrackInfoTmp.getCodecName());
                        mediaInfoData.setAudioChannels(audioITrackInfoTmp.getAudioChannels());
                        mediaInfoData.setAudioSampleRate(audioITrackInfoTmp.getAudioSampleRate());
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return mediaInfoData;
    }

    /**
     * Builds the user-operation map with start, end, duration, operation index, sync type and
     * result, plus the traffic event's session ids. It then dispatches and logs it.
     */
    private void processUserOperationEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processUserOperationEvent");
        if (! (event instanceof UserOperationEvent)) {
            MGLog.w(LOG_TAG,"processUserOperationEvent: Error Event type");
            return;
        }
        UserOperationEvent userOperationEvent = (UserOperationEvent) event;
        String keyTemp = userOperationEvent.getEventType().getKey();
        int objTypeTemp = userOperationEvent.getEventType().getCode();
        Map<String, String> switchParamMap = new HashMap<>();
        switchParamMap.put(keyTemp, String.valueOf(objTypeTemp));
        switchParamMap.put(UserOperationEvent.UserOperationField.MG_MSG_USER_OPERATION_START.getKey(),
                String.valueOf(userOperationEvent.getStartTime()));
        switchParamMap.put(UserOperationEvent.UserOperationField.MG_MSG_USER_OPERATION_END.getKey(),
                String.valueOf(userOperationEvent.getEndTime()));
        switchParamMap.put(UserOperationEvent.UserOperationField.MG_MSG_USER_OPERATION_DURATION.getKey(),
                String.valueOf(userOperationEvent.getDuration()));
        switchParamMap.put(UserOperationEvent.UserOperationField.MG_MSG_USER_OPERATION_TYPE.getKey(),
                String.valueOf(userOperationEvent.getOperationType().getIndex()));
        switchParamMap.put(UserOperationEvent.UserOperationField.MG_MSG_USER_OPERATION_SYNC.getKey(),
                userOperationEvent.getSyncType().toString());
        switchParamMap.put(UserOperationEvent.UserOperationField.MG_MSG_USER_OPERATION_RESULT.getKey(),
                String.valueOf(userOperationEvent.getResult()));
        if (dataUsageEvent != null) {
            String sessionTemp = dataUsageEvent.getSession();
            String subsessionTemp = dataUsageEvent.getSubsession();
            switchParamMap.put(DataUsageEvent.DataUsageField.Session.getKey(), sessionTemp);
            switchParamMap.put(DataUsageEvent.DataUsageField.Subsession.getKey(), subsessionTemp);
        }

        switchParamMap.put(BaseEvent.SUBSESSION_SERVICE_URL_KEY, requestPath != null ? requestPath : url);
        switchParamMap.put(BaseEvent.SUBSESSION_SERVICE_IP_KEY, serverIp);

        switchParamMap.put(BaseEvent.TIME_KEY, String.valueOf(userOperationEvent.getTime()));
        switchParamMap.put(BaseEvent.PLAYER_ID_KEY, playerId);
        switchParamMap.put(BaseEvent.SOURCE_ID_KEY, sessionId);
        switchParamMap.put(BaseEvent.PLAYBACK_RATE_KEY, String.valueOf(playbackRate));

        dispatchEvent(userOperationEvent, switchParamMap);

        logEventMap(switchParamMap);
    }

    /**
     * Empties and then drops the pending list, so an end arriving after release() finds nothing. A
     * new start recreates the list.
     */
    private void clearPendingEvents() {
        synchronized (queueLock) {
            if ((pendingEvents != null) && (pendingEvents.size() > 0)) {
                pendingEvents.clear();
            }
            pendingEvents = null;
        }
    }

    /**
     * The map comes entirely from the event's toParams using the current player id and session id.
     */
    private void processPlayerCreatedEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerCreatedEvent");
        if (! (event instanceof PlayerCreatedEvent)) {
            MGLog.w(LOG_TAG,"processPlayerCreatedEvent: Error Event type");
            return;
        }
        PlayerCreatedEvent playerCreatedEvent = (PlayerCreatedEvent) event;

        Map<String, String> createdMap = playerCreatedEvent.toParams(playerId, sessionId);
        dispatchEvent(playerCreatedEvent,createdMap);
        logEventMap(createdMap);
    }

    /**
     * Begin time comes from the bundle, while end time is taken when the info arrives on the
     * caller's thread.
     */
    private void addPlayerCreatedEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        PlayerCreatedEvent createdEvent = new PlayerCreatedEvent();
        createdEvent.setBeginTime(bundle.getLong("Begin"));
        createdEvent.setResult(bundle.getInt("Result"));
        createdEvent.setEndTime(System.currentTimeMillis());
        createdEvent.setTime(System.currentTimeMillis());
        enqueueEvent(createdEvent);
    }

    /**
     * Does nothing when no handler exists. Otherwise it drops every queued message, quits the
     * thread and clears both fields, so later enqueueEvent calls drop their events. Called from
     * release() or, on the handler thread, from dispatchEvent.
     */
    private void releaseHandler() {
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            eventHandler = null;
        }
    }

    /**
     * Unlike most of the stage events, this one reads Begin and End as longs, not as numeric
     * strings.
     */
    private void addPlayerSetUrlEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        SetUrlEvent setUrlEvent = new SetUrlEvent();
        setUrlEvent.setBeginTime(bundle.getLong("Begin"));
        setUrlEvent.setEndTime(bundle.getLong("End"));
        setUrlEvent.setUrl(bundle.getString("URL"));
        setUrlEvent.setTime(System.currentTimeMillis());
        setUrlEvent.setLaunchId(bundle.getInt(SetUrlEvent.LAUNCH_ID_KEY));
        enqueueEvent(setUrlEvent);
    }

    /**
     * Begin and End are read as long values and copied straight into the event.
     */
    private void addPlayerStartCmdEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        StartCmdEvent startCmdEvent = new StartCmdEvent();
        startCmdEvent.setBeginTime(bundle.getLong("Begin"));
        startCmdEvent.setEndTime(bundle.getLong("End"));
        startCmdEvent.setTime(System.currentTimeMillis());
        enqueueEvent(startCmdEvent);
    }

    /**
     * An empty map is skipped here, and dispatchEvent would skip it as well.
     */
    private void processPlayerStartCmdEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerStartCmdEvent");
        if (! (event instanceof StartCmdEvent) ){
            MGLog.w(LOG_TAG,"processPlayerStartCmdEvent: Error Event type");
            return ;
        }
        StartCmdEvent startCmdEvent = (StartCmdEvent) event;
        Map<String,String> cmdMap = startCmdEvent.toParams(playerId,sessionId);
        if (cmdMap.size() > 0){
            dispatchEvent(startCmdEvent,cmdMap);
        }
        logEventMap(cmdMap);
    }

    /**
     * Converts a GSLB request event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerGslbReqEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerGSLBReqEvent");
        if (! (event instanceof GslbRequestEvent) ){
            MGLog.w(LOG_TAG,"processPlayerGSLBReqEvent: Error Event type");
            return;
        }
        GslbRequestEvent gslbRequestEvent = (GslbRequestEvent) event;
        Map<String,String> gslbRequestMap = gslbRequestEvent.toParams(playerId,sessionId);
        dispatchEvent(gslbRequestEvent,gslbRequestMap);
        logEventMap(gslbRequestMap);
    }

    /**
     * Begin and End arrive as numeric strings and go through Long.valueOf, so a missing or
     * non-numeric value throws on the caller's thread before anything is queued.
     */
    private void addPlayerDnsParseEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        DnsParseEvent dnsParseEvent = new DnsParseEvent();
        dnsParseEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        dnsParseEvent.setResult(bundle.getInt("Result"));
        dnsParseEvent.setCached(bundle.getInt("Cached"));
        dnsParseEvent.setIpAddress(bundle.getString(IP_ADDRESS_KEY));
        dnsParseEvent.setTryCount(bundle.getInt("tryCount"));
        dnsParseEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        dnsParseEvent.setDomain(bundle.getString("Domain"));
        String family;
        // Maps the address-family number to a name. Example: 10 gives "ipv6", and 0 or any unknown
        // value gives "unspec".
        if (AF_INET == bundle.getInt("addrFamily")) {
            family = FAMILY_IPV4_NAME;
        } else if (AF_INET6 == bundle.getInt("addrFamily")) {
            family = FAMILY_IPV6_NAME;
        } else {
            family = FAMILY_UNSPEC_NAME;
        }
        MGLog.d(LOG_TAG, "addPlayerDNSParseEvent: addrFamily = " + family);
        dnsParseEvent.setAddrFamily(family);
        dnsParseEvent.setTime(System.currentTimeMillis());
        enqueueEvent(dnsParseEvent);
    }

    /**
     * Same string-to-long rule for Begin and End as the DNS event. It also records the URL, IP,
     * domain, retry count and address family.
     */
    private void addPlayerTcpOpenEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }

        TcpOpenEvent tcpOpenEvent = new TcpOpenEvent();
        tcpOpenEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        tcpOpenEvent.setResult(bundle.getInt("Result"));
        tcpOpenEvent.setEndTime(Long.valueOf(bundle.getString("End")));

        String url1 = bundle.getString("URL");
        tcpOpenEvent.setUrl(url1);
        String ip = bundle.getString(IP_ADDRESS_KEY);
        tcpOpenEvent.setIpAddress(ip);
        tcpOpenEvent.setDomain(bundle.getString("Domain"));
        tcpOpenEvent.setTryCount(bundle.getInt("tryCount"));
        String stringToLogEvent = null;

        // Same family mapping as the DNS event: 2 gives ipv4, 10 gives ipv6, anything else unspec.
        if (AF_INET == bundle.getInt("addrFamily")) {
            stringToLogEvent = FAMILY_IPV4_NAME;
        } else if (AF_INET6 == bundle.getInt("addrFamily")) {
            stringToLogEvent = FAMILY_IPV6_NAME;
        } else {
            stringToLogEvent = FAMILY_UNSPEC_NAME;
        }
        MGLog.d(LOG_TAG, "addPlayerTCPOpentEvent: addrFamily = " + stringToLogEvent);
        tcpOpenEvent.setAddrFamily(stringToLogEvent);

        tcpOpenEvent.setTime(System.currentTimeMillis());
        enqueueEvent(tcpOpenEvent);
    }

    /**
     * Begin and End must be numeric strings. QuickStart is read as an int, 0 when absent.
     */
    private void addPlayerM3u8ReqEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }

        M3u8RequestEvent m3u8RequestEvent = new M3u8RequestEvent();
        m3u8RequestEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        m3u8RequestEvent.setResult(bundle.getInt("Result"));
        m3u8RequestEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        m3u8RequestEvent.setUrl(bundle.getString("URL"));
        m3u8RequestEvent.setQuickStart(bundle.getInt("QuickStart"));
        m3u8RequestEvent.setTime(System.currentTimeMillis());
        enqueueEvent(m3u8RequestEvent);
    }

    /**
     * Begin and End must be numeric strings. The parsed byte count and QuickStart are read as
     * ints.
     */
    private void addPlayerM3u8ParseEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }

        M3u8ParseEvent m3u8ParseEvent = new M3u8ParseEvent();
        m3u8ParseEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        m3u8ParseEvent.setResult(bundle.getInt("Result"));
        m3u8ParseEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        m3u8ParseEvent.setParsedBytes(bundle.getInt("ParsedBytes"));
        m3u8ParseEvent.setQuickStart(bundle.getInt("QuickStart"));
        m3u8ParseEvent.setTime(System.currentTimeMillis());
        m3u8ParseEvent.setUrl(bundle.getString("URL"));
        enqueueEvent(m3u8ParseEvent);
    }

    /**
     * Like the start-command handler, it skips dispatch for an empty map but still logs it.
     */
    private void processPlayerDnsParseEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerDNSParseEvent");
        if (! (event instanceof DnsParseEvent) ){
            MGLog.w(LOG_TAG,"processPlayerDNSParseEvent: Error Event type");
            return;
        }
        DnsParseEvent dnsParseEvent = (DnsParseEvent) event;
        Map<String,String> dnsParseMap = dnsParseEvent.toParams(playerId,sessionId);
        if (dnsParseMap.size() > 0) {
            dispatchEvent(dnsParseEvent,dnsParseMap);
        }
        logEventMap(dnsParseMap);
    }

    /**
     * Converts the M3U8 parse event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerM3u8ParseEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerM3U8ParseEvent");
        if (! (event instanceof M3u8ParseEvent) ){
            MGLog.w(LOG_TAG,"processPlayerM3U8ParseEvent: Error Event type");
            return;
        }
        M3u8ParseEvent m3u8ParseEvent = (M3u8ParseEvent) event;
        Map<String,String> m3u8ParseMap = m3u8ParseEvent.toParams(playerId,sessionId);
        dispatchEvent(m3u8ParseEvent,m3u8ParseMap);
        logEventMap(m3u8ParseMap);
    }

    /**
     * Converts the M3U8 request event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerM3u8ReqEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerM3U8ReqEvent");
        if (! (event instanceof M3u8RequestEvent) ){
            MGLog.w(LOG_TAG,"processPlayerM3U8ReqEvent: Error Event type");
            return;
        }
        M3u8RequestEvent m3u8RequestEvent = (M3u8RequestEvent) event;
        Map<String,String> m3u8RequestMap = m3u8RequestEvent.toParams(playerId,sessionId);
        dispatchEvent(m3u8RequestEvent,m3u8RequestMap);
        logEventMap(m3u8RequestMap);
    }

    /**
     * Converts the TCP open event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerTcpOpenEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerTCPOpenEvent");
        if (! (event instanceof TcpOpenEvent) ){
            MGLog.w(LOG_TAG,"processPlayerTCPOpenEvent: Error Event type");
            return;
        }
        TcpOpenEvent tcpOpenEvent = (TcpOpenEvent) event;
        Map<String,String> tcpOpenMap = tcpOpenEvent.toParams(playerId,sessionId);
        dispatchEvent(tcpOpenEvent,tcpOpenMap);
        logEventMap(tcpOpenMap);
    }

    /**
     * Converts the set-URL event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerSetUrlEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerSetURLEvent");
        if (! (event instanceof SetUrlEvent)) {
            MGLog.w(LOG_TAG,"processPlayerSetURLEvent: Error Event type");
            return;
        }
        SetUrlEvent setUrlEvent = (SetUrlEvent) event;
        Map<String,String> setUrlMap = setUrlEvent.toParams(playerId,sessionId);
        dispatchEvent(setUrlEvent,setUrlMap);
        logEventMap(setUrlMap);
    }

    /**
     * Synchronized on this, the same monitor enqueueEvent holds first. While the handler thread
     * builds an error map, callers queueing events wait.
     */
    private synchronized void processPlayerErrorEvent(BaseEvent event) {
        if (! (event instanceof ErrorEvent)) {
            MGLog.w(LOG_TAG,"processPlayerErrorEvent: Error Event type");
            return;
        }
        ErrorEvent errorEvent = (ErrorEvent) event;
        String keyToLogEvent = errorEvent.getEventType().getKey();
        int typeToLogEvent = errorEvent.getEventType().getCode();
        int errorCode = errorEvent.getErrorCode();  // 错误码
        int failedCode = errorEvent.getFailedDetailCode();
        int errorAction = errorEvent.getErrorAction();
        String commonInfo = errorEvent.getCommonInfo();
        String drmError = errorEvent.getDrmError();
        MGLog.i(LOG_TAG,"processPlayerErrorEvent: errorCode = " + errorCode + ", errorAction = " + errorAction);
        Map<String,String> errorTestMap = new HashMap<>();
        errorTestMap.put(keyToLogEvent,String.valueOf(typeToLogEvent));
        errorTestMap.put(ErrorEvent.ErrorField.Error_Code.getKey(), String.valueOf(errorCode));
        errorTestMap.put(ErrorEvent.ErrorField.Failed_Detail_Code.getKey(), String.valueOf(failedCode));
        errorTestMap.put(ErrorEvent.ErrorField.Error_Action.getKey(), String.valueOf(errorAction));
        errorTestMap.put(ErrorEvent.ErrorField.Common_Info.getKey(), commonInfo);
        errorTestMap.put(ErrorEvent.DRM_ERROR_KEY, drmError);
        if (dataUsageEvent != null){
            String sessionToLogEvent = dataUsageEvent.getSession();
            String subSessionToLogEvent = dataUsageEvent.getSubsession();
            errorTestMap.put(DataUsageEvent.DataUsageField.Session.getKey(), sessionToLogEvent);
            errorTestMap.put(DataUsageEvent.DataUsageField.Subsession.getKey(), subSessionToLogEvent);
        }
        errorTestMap.put(BaseEvent.SUBSESSION_SERVICE_URL_KEY, requestPath != null ? requestPath : url);
        errorTestMap.put(BaseEvent.SUBSESSION_SERVICE_IP_KEY, serverIp);

        errorTestMap.put(BaseEvent.TIME_KEY, String.valueOf(errorEvent.getTime()));
        errorTestMap.put(BaseEvent.PLAYER_ID_KEY, playerId);
        errorTestMap.put(BaseEvent.SOURCE_ID_KEY, sessionId);
        errorTestMap.put(BaseEvent.PLAYBACK_RATE_KEY, String.valueOf(playbackRate));

        // Events with error code 10002000 are sent without the media-description keys. Every other
        // code gets them.
        if (errorCode != 10002000){
            fillMediaInfo(errorTestMap);
        }
        dispatchEvent(errorEvent, errorTestMap);
        logEventMap(errorTestMap);
    }

    /**
     * The parameter hides the field and is usually the shared traffic object itself. After the
     * report is sent, the field's action is set for the next report: 4 for manual quality change
     * (flag kept), 5 for automatic change and 3 for network switch (both one-shot). They are
     * applied in that order, so when both of the last two are set the action ends at 3.
     */
    private void processDataUsageEvent(BaseEvent event) {
        if (!(event instanceof DataUsageEvent)) {
            MGLog.w(LOG_TAG,"processDataUsageEvent: Error Event type");
            return;
        }
        DataUsageEvent dataUsageEvent = (DataUsageEvent) event;
        String keyToLogEvent = dataUsageEvent.getEventType().getKey();
        int typeToLogEvent = dataUsageEvent.getEventType().getCode();
        Map<String,String> dataUsageMap = new HashMap<>();
        dataUsageMap.put(keyToLogEvent,String.valueOf(typeToLogEvent));
        dataUsageMap.put(DataUsageEvent.DataUsageField.Session.getKey(), dataUsageEvent.getSession());
        dataUsageMap.put(DataUsageEvent.DataUsageField.Subsession.getKey(), dataUsageEvent.getSubsession());
        dataUsageMap.put(DataUsageEvent.DataUsageField.BeginTime.getKey(), String.valueOf(dataUsageEvent.getBeginTime()));
        dataUsageMap.put(DataUsageEvent.DataUsageField.EndTime.getKey(), String.valueOf(dataUsageEvent.getEndTime()));
        dataUsageMap.put(DataUsageEvent.DataUsageField.DataUsage.getKey(), dataUsageEvent.getDataUsage());
        dataUsageMap.put(DataUsageEvent.DataUsageField.PlayDuration.getKey(), dataUsageEvent.getPlayDuration());
        dataUsageMap.put(DataUsageEvent.DataUsageField.NetType.getKey(),
                Integer.parseInt(dataUsageEvent.getNetType()) == 1 ? "Mobi" : "Wifi");
        dataUsageMap.put(DataUsageEvent.DataUsageField.HostIP.getKey(), dataUsageEvent.getHostIp());
        dataUsageMap.put(DataUsageEvent.DataUsageField.Action.getKey(), dataUsageEvent.getAction());
        // Extra fields added by the event come after the fixed keys, so they replace any fixed key
        // with the same name.
        dataUsageEvent.appendExtraInfo(dataUsageMap);
        // Both the event's net type and the collector's current netType are sent, under different
        // keys.
        dataUsageMap.put(BaseEvent.NET_TYPE_KEY,Integer.parseInt(netType) == 1 ? "Mobi" : "Wifi");
        dataUsageMap.put(BaseEvent.SUBSESSION_SERVICE_URL_KEY, requestPath != null ? requestPath : url);
        dataUsageMap.put(BaseEvent.SUBSESSION_SERVICE_IP_KEY, serverIp);
        dataUsageMap.put(BaseEvent.TIME_KEY, String.valueOf(dataUsageEvent.getTime()));
        dataUsageMap.put(BaseEvent.PLAYER_ID_KEY, playerId);
        dataUsageMap.put(BaseEvent.SOURCE_ID_KEY, sessionId);
        dataUsageMap.put(BaseEvent.PLAYBACK_RATE_KEY, String.valueOf(playbackRate));

        dispatchEvent(dataUsageEvent, dataUsageMap);
        logEventMap(dataUsageMap);

        MGLog.i(LOG_TAG,"processDataUsageEvent: mIsNetworkSwitch = " + networkSwitch
                + ", mIsManualPlayQuality = " + manualQualityChange + ", mIsAutoPlayQuality = " + autoQualityChange);
        if (this.dataUsageEvent != null) {
            if (manualQualityChange){
                this.dataUsageEvent.setAction(String.valueOf(4));
            }
            if (autoQualityChange) {
                autoQualityChange = false;
                this.dataUsageEvent.setAction(String.valueOf(5));
            }
            if (networkSwitch){
                networkSwitch = false;
                this.dataUsageEvent.setAction(String.valueOf(3));
            }
        }
    }

    /**
     * Begin and End are numeric strings and are parsed before queueing.
     */
    private void addPlayerMediaOpenEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        MediaOpenEvent mediaOpenEvent = new MediaOpenEvent();
        mediaOpenEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        mediaOpenEvent.setResult(bundle.getInt("Result"));
        mediaOpenEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        mediaOpenEvent.setTime(System.currentTimeMillis());
        enqueueEvent(mediaOpenEvent);
    }

    /**
     * Converts the media open event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerMediaOpenEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerMediaOpenEvent");
        if (! (event instanceof MediaOpenEvent)) {
            MGLog.w(LOG_TAG,"processPlayerMediaOpenEvent: Error Event type");
            return;
        }
        MediaOpenEvent mediaOpenEvent = (MediaOpenEvent) event;
        Map<String,String> openEventMap = mediaOpenEvent.toParams(playerId,sessionId);
        dispatchEvent(mediaOpenEvent,openEventMap);
        logEventMap(openEventMap);
    }

    /**
     * Begin and End are numeric strings and are parsed before queueing.
     */
    private void addPlayerMediaInfoEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        MediaInfoEvent mediaInfoEvent = new MediaInfoEvent();
        mediaInfoEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        mediaInfoEvent.setResult(bundle.getInt("Result"));
        mediaInfoEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        mediaInfoEvent.setTime(System.currentTimeMillis());
        enqueueEvent(mediaInfoEvent);
    }

    /**
     * Copies codec name, MIME type, profile and level straight from the bundle. No timing fields
     * are read.
     */
    private void addPlayerDecoderSwitchEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        CodecSwitchEvent codecSwitchEvent = new CodecSwitchEvent();
        codecSwitchEvent.setCodecName(bundle.getString(CodecSwitchEvent.CODEC_NAME_KEY));
        codecSwitchEvent.setMimeType(bundle.getString(CodecSwitchEvent.MIME_TYPE_KEY));
        codecSwitchEvent.setProfile(bundle.getString(CodecSwitchEvent.PROFILE_KEY));
        codecSwitchEvent.setLevel(bundle.getString(CodecSwitchEvent.LEVEL_KEY));
        codecSwitchEvent.setTime(System.currentTimeMillis());
        enqueueEvent(codecSwitchEvent);
    }

    /**
     * Converts the media info event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerMediaInfoEvent(BaseEvent event) {
        MGLog.i(LOG_TAG, "processPlayerMediaInfoEvent");
        if (! (event instanceof MediaInfoEvent)) {
            MGLog.w(LOG_TAG, "processPlayerMediaInfoEvent: Error Event type");
            return;
        }
        MediaInfoEvent mediaInfoEvent = (MediaInfoEvent) event;

        Map<String, String> infoMap = mediaInfoEvent.toParams(playerId, sessionId);
        dispatchEvent(mediaInfoEvent, infoMap);
        logEventMap(infoMap);
    }

    /**
     * The hardware-decoder value is read as an int, 0 when absent.
     */
    private void addPlayerDecoderInitEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        DecoderInitEvent decoderInitEvent = new DecoderInitEvent();
        decoderInitEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        decoderInitEvent.setResult(bundle.getInt("Result"));
        decoderInitEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        decoderInitEvent.setHwDecoderEnabled(bundle.getInt("HWDecoder"));
        decoderInitEvent.setTime(System.currentTimeMillis());
        enqueueEvent(decoderInitEvent);
    }

    /**
     * Converts the decoder init event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerDecoderInitEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerDecoderInitEvent");
        if (! (event instanceof DecoderInitEvent) ){
            MGLog.w(LOG_TAG,"processPlayerDecoderInitEvent: Error Event type");
            return;
        }
        DecoderInitEvent decoderInitEvent = (DecoderInitEvent) event;
        Map<String,String> decoderInitMap = decoderInitEvent.toParams(playerId,sessionId);
        dispatchEvent(decoderInitEvent,decoderInitMap);
        logEventMap(decoderInitMap);
    }

    /**
     * Begin and End are numeric strings. The download byte count is read as an int.
     */
    private void addPlayerTsReqEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        TsRequestEvent tsRequestEvent = new TsRequestEvent();
        tsRequestEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        tsRequestEvent.setResult(bundle.getInt("Result"));
        tsRequestEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        tsRequestEvent.setDownloadBytes(bundle.getInt("DownloadBytes"));
        tsRequestEvent.setUrl(bundle.getString("URL"));
        tsRequestEvent.setTime(System.currentTimeMillis());
        enqueueEvent(tsRequestEvent);
    }

    /**
     * Converts the TS request event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerTsReqEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayerTSReqEvent");
        if (! (event instanceof TsRequestEvent)){
            MGLog.w(LOG_TAG,"processPlayerTSReqEvent: Error Event type");
            return;
        }
        TsRequestEvent tsRequestEvent = (TsRequestEvent) event;
        Map<String,String> tsRequestMap = tsRequestEvent.toParams(playerId,sessionId);
        dispatchEvent(tsRequestEvent,tsRequestMap);
        logEventMap(tsRequestMap);
    }

    /**
     * Only the Begin and End times are recorded, both parsed from numeric strings.
     */
    private void addPlayerContiSeekEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        ContiSeekEvent contiSeekEvent = new ContiSeekEvent();
        contiSeekEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        contiSeekEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        contiSeekEvent.setTime(System.currentTimeMillis());
        enqueueEvent(contiSeekEvent);
    }

    /**
     * Same fields as the decoder init event, including the hardware-decoder value.
     */
    private void addPlayerFirstDecodeEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        FirstDecodeEvent firstDecodeEvent = new FirstDecodeEvent();
        firstDecodeEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        firstDecodeEvent.setResult(bundle.getInt("Result"));
        firstDecodeEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        firstDecodeEvent.setHwDecoderEnabled(bundle.getInt("HWDecoder"));
        firstDecodeEvent.setTime(System.currentTimeMillis());
        enqueueEvent(firstDecodeEvent);
    }

    /**
     * Converts the first decode event to its toParams map, then dispatches and logs it.
     */
    private void processFirstDecodeEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processFirstDecodeEvent");
        if (! (event instanceof FirstDecodeEvent)){
            MGLog.w(LOG_TAG,"processFirstDecodeEvent: Error Event type");
            return;
        }
        FirstDecodeEvent firstDecodeEvent = (FirstDecodeEvent) event;
        Map<String,String> firstDecodeEventMap = firstDecodeEvent.toParams(playerId,sessionId);
        dispatchEvent(firstDecodeEvent,firstDecodeEventMap);
        logEventMap(firstDecodeEventMap);
    }

    /**
     * Builds the play-duration map from the reused event, the collector's net type and the URL
     * fields. The event's extra fields are added last.
     */
    private void processPlayDurationEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processPlayDurationEvent");
        if (! (event instanceof PlayDurationEvent)){
            MGLog.w(LOG_TAG,"processPlayDurationEvent: Error Event type");
            return;
        }
        PlayDurationEvent playDurationEvent = (PlayDurationEvent) event;
        String playKey = playDurationEvent.getEventType().getKey();
        int playType = playDurationEvent.getEventType().getCode();
        Map<String,String> playDurationMap = new HashMap<String,String>();
        playDurationMap.put(playKey, String.valueOf(playType));
        playDurationMap.put(PlayDurationEvent.PlayDurationField.Session.getKey(), playDurationEvent.getSession());
        playDurationMap.put(PlayDurationEvent.PlayDurationField.Subsession.getKey(), playDurationEvent.getSubsession());
        playDurationMap.put(PlayDurationEvent.PlayDurationField.EventPeriod.getKey(), playDurationEvent.getEventPeriod());
        playDurationMap.put(PlayDurationEvent.PlayDurationField.PlayDuration.getKey(), playDurationEvent.getPlayDuration());
        // Must be an integer string, as in the other net type lookups.
        playDurationMap.put(PlayDurationEvent.PlayDurationField.NetType.getKey(), Integer.parseInt(netType) == 1 ? "Mobi" : "Wifi");
        playDurationMap.put(MediaInfoData.MediaInfoKey.MG_MSG_PROGRAM_URL.getKey(), url);
        playDurationMap.put(BaseEvent.SUBSESSION_SERVICE_URL_KEY, requestPath != null ? requestPath : url);
        playDurationMap.put(BaseEvent.SUBSESSION_SERVICE_IP_KEY, serverIp);
        playDurationMap.put(BaseEvent.TIME_KEY, String.valueOf(playDurationEvent.getTime()));
        playDurationMap.put(BaseEvent.PLAYER_ID_KEY, playerId);
        playDurationMap.put(BaseEvent.SOURCE_ID_KEY, sessionId);
        playDurationMap.put(BaseEvent.PLAYBACK_RATE_KEY, String.valueOf(playbackRate));
        playDurationEvent.appendExtraInfo(playDurationMap);
        dispatchEvent(playDurationEvent, playDurationMap);

        logEventMap(playDurationMap);
    }

    /**
     * Response code and URL use the event's own key constants. Begin and End are numeric strings.
     */
    private void addPlayerHttpOpenEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        HttpOpenEvent httpOpenEvent = new HttpOpenEvent();
        httpOpenEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        httpOpenEvent.setResult(bundle.getInt("Result"));
        httpOpenEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        httpOpenEvent.setResponseCode(bundle.getInt(HttpOpenEvent.RESPONSE_CODE_KEY));
        httpOpenEvent.setUrl(bundle.getString(HttpOpenEvent.URL_KEY));
        httpOpenEvent.setTime(System.currentTimeMillis());
        enqueueEvent(httpOpenEvent);
    }

    /**
     * Converts the decoder switch event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerDecoderSwitchEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"MGPlayerDecoderSwitchEvent");
        if (! (event instanceof CodecSwitchEvent)) {
            MGLog.w(LOG_TAG,"MGPlayerDecoderSwitchEvent: Error Event type");
            return;
        }
        CodecSwitchEvent codecSwitchEvent = (CodecSwitchEvent) event;
        Map<String,String> decoderSwitchMap = codecSwitchEvent.toParams(playerId,sessionId);
        dispatchEvent(codecSwitchEvent,decoderSwitchMap);
        logEventMap(decoderSwitchMap);
    }

    /**
     * Copies session ids from a traffic-stat bundle into the shared traffic event. There is no
     * default-session fallback here, and null values overwrite the stored ids.
     */
    private void updateSessionIds(Bundle bundle) {
        if (bundle != null) {
            String session = bundle.getString(String.valueOf(27000010));
            String subsession = bundle.getString(String.valueOf(27000011));
            if (dataUsageEvent != null) {
                dataUsageEvent.setSession(session);
                dataUsageEvent.setSubsession(subsession);
            }
        }
    }

    /**
     * Converts the continuous-seek event to its toParams map, then dispatches and logs it.
     */
    private void processPlayerContiSeekEvent(BaseEvent event){
        MGLog.i(LOG_TAG,"processPlayerContiSeekEvent");
        if (! (event instanceof ContiSeekEvent)){
            MGLog.w(LOG_TAG,"processPlayerContiSeekEvent: Error Event type");
            return;
        }
        ContiSeekEvent contiSeekEvent = (ContiSeekEvent) event;
        Map<String,String> contiSeekMap = contiSeekEvent.toParams(playerId,sessionId);
        dispatchEvent(contiSeekEvent,contiSeekMap);
        logEventMap(contiSeekMap);
    }

    /**
     * Records the location string alongside the parsed Begin and End times and the URL.
     */
    private void addPlayerGslbReqEvent(Bundle bundle) {
        if (bundle == null){
            return;
        }
        GslbRequestEvent gslbRequestEvent = new GslbRequestEvent();
        gslbRequestEvent.setBeginTime(Long.valueOf(bundle.getString("Begin")));
        gslbRequestEvent.setLocation(bundle.getString("Location"));
        gslbRequestEvent.setEndTime(Long.valueOf(bundle.getString("End")));
        gslbRequestEvent.setUrl(bundle.getString("URL"));
        gslbRequestEvent.setTime(System.currentTimeMillis());
        enqueueEvent(gslbRequestEvent);
    }

    /**
     * Must run before any event can be queued. Calling it again quits the previous thread and
     * starts a new one.
     */
    public void start() {
        initHandler();
    }

    /**
     * Static and holding only a weak owner, so queued messages do not keep the collector
     * reachable. Runs each event on the background thread and routes it by type to the matching
     * process method.
     */
    private static class EventHandler extends Handler {
        private WeakReference<SqmCollection> owner = null;
        /**
         * Constructor
         * @param looper The looper to use when invoking callbacks
         */
        public EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * initHandler sets this right after constructing the handler.
         */
        private void setOwner(WeakReference<SqmCollection> owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // If the collector has already been collected, the message is ignored.
            SqmCollection sqmCollection = owner.get();
            if (sqmCollection == null) {
                return;
            }
            // Only enqueueEvent posts to this handler, and it always attaches a BaseEvent.
            BaseEvent baseEvent = (BaseEvent) msg.obj;
            switch(baseEvent.getEventType()) {
                case MGEVENT_VIDEO_FIRST_RENDERING:
                    sqmCollection.processVideoFirstRenderingEvent(baseEvent);
                    break;
                case MGEVENT_STUCK:
                    sqmCollection.processStuckEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_ERROR:
                    sqmCollection.processPlayerErrorEvent(baseEvent);
                    break;
                case MGEVENT_TRAFFIC_STATISTICS:
                    sqmCollection.processDataUsageEvent(baseEvent);
                    break;
                case MGEVENT_USER_OPERATION:
                    sqmCollection.processUserOperationEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_CREATED:
                    sqmCollection.processPlayerCreatedEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_SETURL:
                    sqmCollection.processPlayerSetUrlEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_STARTCMD:
                    sqmCollection.processPlayerStartCmdEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_GSLBREQ:
                    sqmCollection.processPlayerGslbReqEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_DNSPARSE:
                    sqmCollection.processPlayerDnsParseEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_TCPOPEN:
                    sqmCollection.processPlayerTcpOpenEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_M3U8REQ:
                    sqmCollection.processPlayerM3u8ReqEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_M3U8PARSE:
                    sqmCollection.processPlayerM3u8ParseEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_TSREQ:
                    sqmCollection.processPlayerTsReqEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_MEDIAOPEN:
                    sqmCollection.processPlayerMediaOpenEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_MEDIAINFO:
                    sqmCollection.processPlayerMediaInfoEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_DECODERINIT:
                    sqmCollection.processPlayerDecoderInitEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_DECODER_SWITCH:
                    sqmCollection.processPlayerDecoderSwitchEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_CONTISEEK:
                    sqmCollection.processPlayerContiSeekEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_FIRSTDECODE:
                    sqmCollection.processFirstDecodeEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_PLAYDURATION:
                    sqmCollection.processPlayDurationEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_SHUTDOWN:
                    sqmCollection.processShutdownEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_AVDIFFEVENT:
                    sqmCollection.processAvDiffEvent(baseEvent);
                    break;
                case MGEVENT_PLAYER_HTTP_OPEN:
                    sqmCollection.processHttpOpenEvent(baseEvent);
                    break;
                default:
                    MGLog.e(LOG_TAG, "SQMHandler: unknown event type.");
                    break;
            }
        }
    }

    /**
     * Takes effect for every map built afterwards, including events already queued.
     */
    public void setPlaybackRate(float rate) {
        MGLog.i(LOG_TAG, "setPlaybackRate: " + rate);
        playbackRate = rate;
    }

    /**
     * Records traffic from two player counters: property 109 is passed as the total and property
     * 108 as mobile. Only reason 0 marks completion, which later stops onPlayerStop from sending a
     * traffic report.
     */
    public void onPlaybackCompletion(int reason) {
        MGLog.i(LOG_TAG,"playbackCompletion");
        if (playerRef != null && playerRef.get() != null) {
            recordDataUsage(playerRef.get().getPropertyFrame109(), playerRef.get().getPropertyFrame108());
        }

        if (reason == 0) {
            completed = true;
        }
    }

    /**
     * Needs a Bundle in obj. It resolves the session ids (with the default fallback) into the
     * shared traffic event, then queues an error event. Code 10000109 takes its detail code and
     * common info from DRM keys in the bundle, while every other code uses arg2 as the detail
     * code.
     */
    public void onPlayerError(int what, int arg2, Object obj) {
        if ((obj == null) || (!(obj instanceof Bundle))) {
            MGLog.e(LOG_TAG, "playerError: msg object is null or type is not Bundle");
            return;
        }

        final ErrorEvent errorEvent = new ErrorEvent();

        Bundle errorBundle = (Bundle) obj;
        MGLog.i(LOG_TAG, "playerError: arg1 = " + what + ", arg2 = " + arg2 + ", errorBundle = " + errorBundle);

        String session = errorBundle.getString(String.valueOf(27000010));
        String subsession = errorBundle.getString(String.valueOf(27000011));

        if ((url != null) && (!url.contains("://")) && (session == null) && (subsession == null)
                && (defaultSessionId != null) && (defaultSubsessionId != null)) {
            session = defaultSessionId;
            subsession = defaultSubsessionId;
        }

        // The resolved ids are stored even when null, so the error map built later carries them.
        if (dataUsageEvent != null) {
            dataUsageEvent.setSession(session);
            dataUsageEvent.setSubsession(subsession);
        }

        if (what == 10000109) {
            errorEvent.setFailedDetailCode(errorBundle.getInt(ErrorEvent.DRM_ERROR_KEY_INT));
            errorEvent.setCommonInfo(String.valueOf(errorBundle.getInt(ErrorEvent.DRM_ACTION_KEY)));
        } else {
            errorEvent.setFailedDetailCode(arg2);
        }

        errorEvent.setDrmError(errorBundle.getString(ErrorEvent.DRM_ERROR_KEY));
        errorEvent.setTime(System.currentTimeMillis());
        errorEvent.setErrorCode(what);
        errorEvent.setErrorAction(errorBundle.getInt(ErrorEvent.ERR_LEVEL_KEY));
        enqueueEvent(errorEvent);
    }

    /**
     * Takes this monitor and then eventCountLock. Holding eventCountLock across the send and the
     * increment means the handler's decrement cannot run before this increment. With no handler,
     * the event is dropped and nothing is counted.
     */
    private void enqueueEvent(BaseEvent obj) {
        synchronized (this) {
            synchronized (eventCountLock) {
                if (eventHandler != null) {
                    Message msg = eventHandler.obtainMessage();
                    msg.obj = obj;
                    eventHandler.sendMessage(msg);

                    eventCount++;
                    MGLog.i(LOG_TAG, "addEvent: mEventNumber = " + eventCount);
                }
            }
        }
    }

    /**
     * Main info callback. It refreshes the player reference and URL, then reacts to the info code.
     * Some codes only update state or flags, while others build and queue an event. Bundles taken
     * from obj are cast without a type check.
     */
    public void onPlayerInfo(int what, int arg2, Object obj, WeakReference<MGMediaPlayer> playerRefTemp) {
        if (playerRefTemp != null) {
            playerRef = playerRefTemp;
        }

        if (playerRef != null && playerRef.get() != null) {
            url = playerRef.get().getDataSource();
        }

        switch(what) {
            // Rendering start, as the log label shows. It settles the traffic action, resolves
            // session ids, and queues the first-rendering event unless a reconnection flag ends
            // the case early.
            case 3:
                MGLog.i(LOG_TAG, "MEDIA_INFO_VIDEO_RENDERING_START: mPath = " + url);
                // A pending first render from setStartTime becomes action 0 here.
                if((dataUsageEvent != null) && (firstRenderPending)){
                    dataUsageEvent.setAction(String.valueOf(0));
                    firstRenderPending = false;
                }
                // A manual quality change ends once rendering resumes, so later stalls are
                // reported again.
                manualQualityChange = false;
                Bundle info = (Bundle) obj;
                MGLog.i(LOG_TAG, "MEDIA_INFO_VIDEO_RENDERING_START: firstBundle = " + info);
                if (info != null) {
                    String session = info.getString(String.valueOf(27000010));
                    String subsession = info.getString(String.valueOf(27000011));

                    // 对 session和 subsession 进行判断
                    if ((url != null) && (!url.contains("://")) && (session == null) && (subsession == null)
                            && (defaultSessionId != null) && (defaultSubsessionId != null)) {
                        session = defaultSessionId;
                        subsession = defaultSubsessionId;
                    }

                    if (dataUsageEvent != null) {
                        dataUsageEvent.setSession(session);
                        dataUsageEvent.setSubsession(subsession);
                    }

                    MGLog.i(LOG_TAG, "MEDIA_INFO_VIDEO_RENDERING_START: mIsPlayerLiveSeek = " + liveSeek + ", mIsflvReconnection = " + isFlvReconnection);
                    // A live seek becomes action 1 only when a session is known. Otherwise the
                    // flag stays set for a later rendering start.
                    if ((session != null) && (liveSeek)){
                        if (dataUsageEvent != null) {
                            dataUsageEvent.setAction(String.valueOf(1));
                        }
                        liveSeek = false;
                    }

                    // The early return skips both the first-rendering event and the LastSessionID
                    // update.
                    if ((session != null) && (isFlvReconnection)) {
                        if (dataUsageEvent != null){
                            dataUsageEvent.setAction(String.valueOf(6));
                        }
                        isFlvReconnection = false;
                        return;
                    }
                    if (firstRenderingEvent != null) {
                        long curTime = System.currentTimeMillis();
                        firstRenderingEvent.setFirstFrameTime(curTime);
                        firstRenderingEvent.setLastSession(LastSessionID);
                        firstRenderingEvent.setTime(System.currentTimeMillis());

                        // Breakpoint state read from the rendering bundle, 0 when absent.
                        int state = info.getInt(String.valueOf(27000019));
                        firstRenderingEvent.setBreakPoint(state);
                        // The same reused object is queued at each rendering start, so only its
                        // latest values are seen when it is processed.
                        enqueueEvent(firstRenderingEvent);
                    }
                    // Stored after the event is filled, so the event carries the previous session
                    // and the next rendering start will carry this one.
                    LastSessionID = session;
                }
                return;
            // Open/timeout codes: remember the request path and server IP for later maps. An empty
            // path or a null IP leaves the previous value in place.
            case 10108:
            case 10109:
            case 10110:
            case 26100014:
                // 记录当前请求的路径与服务器 IP
                Bundle openBundle = (Bundle) obj;
                // Casting a null obj is allowed, so the null test can come after the cast.
                if (obj != null) {
                    String path = openBundle.getString(HTTP_REQUEST_KEY);
                    String serverIP = openBundle.getString(IP_ADDRESS_KEY);
                    MGLog.i(LOG_TAG, "MEDIA_INFO_TCP_OPEN_READ_TIMEOUT_TS_OPENINPUT: arg1 = " + what
                            + ", serverIP = " + serverIP + ", path = " + path);
                    if (!TextUtils.isEmpty(path)) {
                        requestPath = path;
                    }
                    if (serverIP != null) {
                        serverIp = serverIP;
                    }
                }
                return;
            // Buffering start, as logged: opens a new stall and replaces any stall left
            // unfinished. arg2 is stored as the reason string, so it always parses back as an int.
            case 701: {
                MGLog.i(LOG_TAG, "MEDIA_INFO_BUFFERING_START: arg2 = " + arg2);
                stuckEvent = new StuckEvent();
                stuckEvent.setStartTime(System.currentTimeMillis());
                stuckEvent.setReason(String.valueOf(arg2));
                if (playerRef != null && playerRef.get() != null) {
                    stuckEvent.setDownloadSpeed(playerRef.get().getDownloadSpeed());
                }
                return;
            }
            case 702: {
                MGLog.i(LOG_TAG, "MEDIA_INFO_BUFFERING_END: arg2 = " + arg2 + ", mIsManualPlayQuality = " + manualQualityChange);
                // 如果切换清晰度过程中发生卡顿，则不上报
                if (manualQualityChange) {
                    return;
                }

                if (stuckEvent == null) {
                    return;
                }

                MGLog.i(LOG_TAG, "MEDIA_INFO_BUFFERING_END: reason = " + stuckEvent.getReason());
                // A stall whose reason is 30004 is left unsent.
                if (30004 == Integer.parseInt(stuckEvent.getReason())) {
                    return;
                }

                // Session ids are refreshed only when this call passed its own player reference.
                // The stored playerRef is not used here.
                if (playerRefTemp != null && playerRefTemp.get() != null) {
                    updateSessionIds(playerRefTemp.get().getTrafficDataStat(false));
                }
                stuckEvent.setEndTime(System.currentTimeMillis());
                stuckEvent.setTime(System.currentTimeMillis());

                enqueueEvent(stuckEvent);
                // Cleared so a second buffering-end without a new start is ignored.
                stuckEvent = null;
                return;
            }
            case 10301:    // 视频流清晰度转换成功
                MGLog.i(LOG_TAG,"MEDIA_INFO_QUALITY_SWITCH_COMPLETE: dataSource = " + (String)obj);
                // Clearing this lets slow-bandwidth reports through again.
                progressQualityChanging = false;
                return;
            // Traffic report: action 4, 3 or 5 sets the matching flag before the report is queued.
            // Because processDataUsageEvent applies the flags after sending, this report keeps the
            // previous action and the next report carries 4, 3 or 5.
            case 27000000:
                Bundle bundle = (Bundle) obj;
                if (bundle != null) {
                    int action = bundle.getInt(String.valueOf(27000018));
                    MGLog.i(LOG_TAG, "MGEVENT_TRAFFIC_STATISTICS: action = " + action);
                    if (action == 4) {
                        manualQualityChange = true;
                    } else if (action == 3) {
                        networkSwitch = true;
                    } else if (action == 5) {
                        autoQualityChange = true;
                    }
                    addDataUsageEvent(bundle);
                }
                return;
            // Slow bandwidth is reported as an ErrorEvent with this code, arg2 as detail and the
            // abort action, unless a progressive quality change is under way.
            case 20000001:
                MGLog.i(LOG_TAG, "MG_MEDIA_INFO_SLOW_BANDWIDTH: mIsProgressQualityChanging = " + progressQualityChanging);
                if (progressQualityChanging) {
                    return;
                }

                if (playerRefTemp != null && playerRefTemp.get() != null) {
                    updateSessionIds(playerRefTemp.get().getTrafficDataStat(false));
                }

                final ErrorEvent slowBandwidthEvent = new ErrorEvent();
                slowBandwidthEvent.setErrorCode(what);
                slowBandwidthEvent.setFailedDetailCode(arg2);
                slowBandwidthEvent.setErrorAction(ErrorEvent.ERROR_ACTION_ABORT);
                slowBandwidthEvent.setTime(System.currentTimeMillis());
                enqueueEvent(slowBandwidthEvent);
                return;
            case 20000002:    // 单个流分包完成、回调参数: 0 成功、-1失败
                MGLog.i(LOG_TAG, "MG_MEDIA_INFO_TS_DOWNLOAD_DONE: arg2 = " + arg2);
                // Traffic deltas are recorded on every download result, success or failure.
                if (playerRefTemp != null && playerRefTemp.get() != null) {
                    recordDataUsage(playerRefTemp.get().getPropertyFrame109(), playerRefTemp.get().getPropertyFrame108());
                }

                if (arg2 != -1) {
                    return;
                }

                if (playerRefTemp != null && playerRefTemp.get() != null) {
                    updateSessionIds(playerRefTemp.get().getTrafficDataStat(false));
                }
                // A failed download becomes an error event with its own fixed code and -1 as the
                // detail code.
                final ErrorEvent tsEvent = new ErrorEvent();
                final int tsErrorCode = 10000201;
                tsEvent.setErrorCode(tsErrorCode);
                tsEvent.setFailedDetailCode(arg2);
                tsEvent.setErrorAction(ErrorEvent.ERROR_ACTION_ABORT);
                tsEvent.setTime(System.currentTimeMillis());
                enqueueEvent(tsEvent);
                return;
            // Operation start: parses type and sync from their enum names, falling back to UNKNOWN
            // for any name that does not match, including null. An operation with an unknown type
            // or sync is queued at once with an UNKNOWN result and never becomes pending.
            case 20000004:
                MGLog.i(LOG_TAG, "MG_MEDIA_INFO_OPERATION_START: arg2 = " + arg2);
                Bundle user = (Bundle) obj;
                if (user == null) {
                    return;
                }

                final UserOperationEvent userOperationEvent = new UserOperationEvent();
                userOperationEvent.setStartTime(System.currentTimeMillis());
                String typeStr = user.getString("type");
                UserOperationEvent.OperationType operationType = UserOperationEvent.OperationType.UNKNOWN;
                try {
                    operationType = UserOperationEvent.OperationType.valueOf(typeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userOperationEvent.setOperationType(operationType);
                String syncType = user.getString("sync");
                UserOperationEvent.SyncType sync = UserOperationEvent.SyncType.UNKNOWN;
                try {
                    sync = UserOperationEvent.SyncType.valueOf(syncType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userOperationEvent.setSyncType(sync);
                if ((UserOperationEvent.OperationType.UNKNOWN.compareTo(operationType) == 0)
                        || (UserOperationEvent.SyncType.UNKNOWN.compareTo(sync) == 0)) {
                    userOperationEvent.setEndTime(System.currentTimeMillis());
                    userOperationEvent.setResult(UserOperationEvent.OperationResult.UNKNOWN.getCode());
                    userOperationEvent.setTime(System.currentTimeMillis());
                    enqueueEvent(userOperationEvent);
                    return;
                }

                // A known operation becomes pending. A pending operation of the same type is
                // finished as overridden by this one.
                finishPendingOperation(operationType.getIndex(), UserOperationEvent.OperationResult.OVERRIDED_BY_OTHER.getCode(), userOperationEvent);
                return;
            case 20000005:
                MGLog.i(LOG_TAG, "MG_MEDIA_INFO_OPERATION_END: arg2 = " + arg2);
                Bundle userFinish = (Bundle) obj;
                if (userFinish == null) {
                    return;
                }

                // Operation end: type index and result default to UNKNOWN when absent. Passing
                // null finishes the matching pending entry without adding one.
                finishPendingOperation(userFinish.getInt("type_index", UserOperationEvent.OperationType.UNKNOWN.getIndex()),
                        userFinish.getInt("result", UserOperationEvent.OperationResult.UNKNOWN.getCode()),
                        null);
                return;
            case 26100000:
                Bundle created = (Bundle) obj;
                // obj must be a non-null Bundle. The player id is stored even when the created
                // event itself is switched off.
                playerId = created.getString("PlayerID");
                MGLog.i(LOG_TAG, "MEDIA_INFO_PLAYER_CREATED: arg2 = " + arg2 + ", mPlayerID = " + playerId);
                if (createPlayerEnabled) {
                    addPlayerCreatedEvent(created);
                }
                return;
            case 26100001:
                // Each stage code below queues its event only when its static flag is on. A null
                // bundle is ignored inside the add method.
                if(setUrlEnabled) {
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_SETURL: arg2 = " + arg2);
                    addPlayerSetUrlEvent((Bundle)obj);
                }
                return;
            case 26100002:
                if (startCmdEnabled){
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_STARTCMD: arg2 = " + arg2);
                    addPlayerStartCmdEvent((Bundle)obj);
                }
                return;
            case 26100003:
                if (gslbReqEnabled){
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_GSLBREQ: arg2 = " + arg2);
                    addPlayerGslbReqEvent((Bundle)obj);
                }
                return;
            case 26100004:
                if (dnsParseEnabled){
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_DNSPARSE: arg2 = " + arg2);
                    addPlayerDnsParseEvent((Bundle)obj);
                }
                return;
            case 26100005:
                if (tcpOpenEnabled){
                    MGLog.i(LOG_TAG,"MG_MEDIA_INFO_PLAYER_TCPOPEN: arg2 = " + arg2);
                    addPlayerTcpOpenEvent((Bundle)obj);
                }
                return;
            case 26100006:
                if (m3u8ReqEnabled){
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_M3U8REQ: arg2 = " + arg2);
                    addPlayerM3u8ReqEvent((Bundle)obj);
                }
                return;
            case 26100007:
                if (m3u8ParseEnabled){
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_M3U8PARSE: arg2 = " + arg2);
                    addPlayerM3u8ParseEvent((Bundle)obj);
                }
                return;
            case 26100008:
                if (tsReqEnabled){
                    MGLog.i(LOG_TAG, "MEDIA_INFO_PLAYER_TSREQ: arg2 = " + arg2);
                    addPlayerTsReqEvent((Bundle)obj);
                }
                return;
            case 26100009:
                if (mediaOpenEnabled){
                    MGLog.i(LOG_TAG, "MEDIA_INFO_PLAYER_MEDIAOPEN: arg2 = " + arg2);
                    addPlayerMediaOpenEvent((Bundle)obj);
                }
                return;
            case 26100010:
                if (mediaInfoEnabled) {
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_MEDIAINFO: arg2 = " + arg2);
                    addPlayerMediaInfoEvent((Bundle)obj);
                }
                return;
            case 26100011:
                if (decoderInitEnabled){
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_DECODERINIT: arg2 = " + arg2);
                    addPlayerDecoderInitEvent((Bundle)obj);
                }
                return;
            case 26100012:
                if (contiSeekEnabled){
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_CONTISEEK: arg2 = " + arg2);
                    addPlayerContiSeekEvent((Bundle)obj);
                }
                return;
            case 26100013:
                if (firstDecodeEnabled){
                    MGLog.i(LOG_TAG,"MEDIA_INFO_PLAYER_FIRSTDECODE: arg2 = " + arg2);
                    addPlayerFirstDecodeEvent((Bundle)obj);
                }
                return;
            case 26100015:
                Bundle objAvDiff = (Bundle)obj;
                if (objAvDiff != null) {
                    long startTime = objAvDiff.getLong("startTime");
                    long endTime = objAvDiff.getLong("endTime");
                    int startVal = objAvDiff.getInt("startValue");
                    int endVal = objAvDiff.getInt("endValue");
                    int endReason = objAvDiff.getInt("endReason");
                    // A negative span is clamped. Example: start 5000 and end 4990 become end 5000
                    // and duration 0.
                    if (endTime < startTime) {
                        endTime = startTime;
                    }

                    int tolerance = ((stallTimer != null) ? stallTimer.getTolerance() : 100);
                    // The defaults are passed as the session, and addAvDiffEvent may replace them.
                    addAvDiffEvent(defaultSessionId, defaultSubsessionId, startTime, endTime, endTime - startTime, startVal, endVal, endReason, tolerance);
                }
                return;
            case 26100016:
                if (stallTimer == null) {
                    stallTimer = new StallTimer();
                }
                // Restarted with 3000 on every occurrence of this code.
                stallTimer.start(3000);
                return;
            case 26100017:
                MGLog.i(LOG_TAG,"MG_MEDIA_INFO_PLAYER_HTTP_OPEN");
                if (httpOpenEnabled){
                    MGLog.i(LOG_TAG,"MG_MEDIA_INFO_PLAYER_HTTP_OPEN: arg2 = " + arg2);
                    addPlayerHttpOpenEvent((Bundle)obj);
                }
                return;
            // Unlike the other stage events, this one has no flag check. A null bundle is still
            // ignored in the add method.
            case 26100018:
                MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_DECODER_SWITCH: arg2 = " + arg2);
                addPlayerDecoderSwitchEvent((Bundle)obj);
                return;
        }
    }

    /**
     * Replaces the reference unconditionally, even with null, and passes the prepared value to the
     * first-rendering event if one exists.
     */
    public void onPlayerPrepared(int arg1, WeakReference<MGMediaPlayer> playerRefTemp) {
        MGLog.i(LOG_TAG,"playerPrepared: arg1 = " + arg1);
        playerRef = playerRefTemp;

        if (firstRenderingEvent != null) {
            firstRenderingEvent.setPreparedValue(arg1);
        }
    }

    /**
     * Settles a pending first render as action 0 and sends a final traffic report unless playback
     * completed. It records counter deltas only when both counters are non-negative.
     */
    public void onPlayerStop(long wifi, long mobile, Bundle bundle) {
        if (bundle == null){
            MGLog.e(LOG_TAG,"playerStop: bundle is null");
            return;
        }
        MGLog.i(LOG_TAG,"playerStop：totalDataUsage = " + wifi + ", mobileDataUsage = " + mobile + ", bundle = " + bundle);
        if (dataUsageEvent != null && firstRenderPending) {
            dataUsageEvent.setAction(String.valueOf(0));
            firstRenderPending = false;
        }
        if (!completed) {
            addDataUsageEvent(bundle);
        }
        if (wifi >= 0 && mobile >= 0){
            recordDataUsage(wifi,mobile);
        }
    }

    /**
     * Queues the reused shutdown event. The play duration is the accumulated field when stopped,
     * or the field plus this bundle's share otherwise. Example: field 45 and bundle 10 give 45
     * when stopped and 55 when not. The field is then reset to zero.
     */
    public void sendShutdownEvent(Bundle bundle, String session, String subsession, long totalDuration,
                                  long currentPosition, boolean isStopped) {
        if (bundle == null) {
            MGLog.e(LOG_TAG, "sendShutdownEvent: bundle is null");
            return;
        }

        MGLog.i(LOG_TAG, "sendShutdownEvent: " + bundle);

        int dataUsage = bundle.getInt(String.valueOf(27000012));
        int playDuration = bundle.getInt(String.valueOf(27000016));
        MGLog.i(LOG_TAG,"sendShutdownEvent: isStopped = " + isStopped + ", mIsCompletion = " + completed + ", mPlayDuration = " + this.playDuration);
        int duration = isStopped ? this.playDuration : (playDuration + this.playDuration);
        this.playDuration = 0;

        // When not stopped, the traffic event's session ids replace the arguments, even if they
        // are null.
        if (!isStopped && (dataUsageEvent != null)) {
            session = dataUsageEvent.getSession();
            subsession = dataUsageEvent.getSubsession();
        }

        if ((url != null) && (!url.contains("://")) && (session == null) && (subsession == null)
                && (defaultSessionId != null) && (defaultSubsessionId != null)) {
            session = defaultSessionId;
            subsession = defaultSubsessionId;
        }

        if (shutdownEvent == null) {
            shutdownEvent = new ShutdownEvent();
        }

        shutdownEvent.setSession(session);
        shutdownEvent.setSubsession(subsession);
        shutdownEvent.setTotalDuration(String.valueOf(totalDuration));
        shutdownEvent.setCurrentPosition(String.valueOf(currentPosition));
        shutdownEvent.setDataUsage(String.valueOf(dataUsage));
        shutdownEvent.setPlayDuration(String.valueOf(duration));
        shutdownEvent.setTime(System.currentTimeMillis());
        enqueueEvent(shutdownEvent);
    }

    /**
     * Builds the shutdown map from the reused event's fields plus URL, server IP, ids and playback
     * rate. The event's extra fields are added last.
     */
    private void processShutdownEvent(BaseEvent event) {
        MGLog.i(LOG_TAG, "processShutdownEvent");
        if (!(event instanceof ShutdownEvent)) {
            MGLog.w(LOG_TAG, "processShutdownEvent: Error Event type");
            return;
        }
        ShutdownEvent shutdown = (ShutdownEvent) event;

        String eventKey = shutdown.getEventType().getKey();
        int eventType = shutdown.getEventType().getCode();

        Map<String,String> infoMap = new HashMap<>();
        infoMap.put(eventKey, String.valueOf(eventType));
        infoMap.put(ShutdownEvent.ShutdownField.Session.getKey(), shutdown.getSession());
        infoMap.put(ShutdownEvent.ShutdownField.Subsession.getKey(), shutdown.getSubsession());
        infoMap.put(ShutdownEvent.ShutdownField.TotalDuration.getKey(), shutdown.getTotalDuration());
        infoMap.put(ShutdownEvent.ShutdownField.CurrentPosition.getKey(), shutdown.getCurrentPosition());
        infoMap.put(ShutdownEvent.ShutdownField.DataUsage.getKey(), shutdown.getDataUsage());
        infoMap.put(ShutdownEvent.ShutdownField.PlayDuration.getKey(), shutdown.getPlayDuration());
        infoMap.put(MediaInfoData.MediaInfoKey.MG_MSG_PROGRAM_URL.getKey(), url);
        infoMap.put(BaseEvent.SUBSESSION_SERVICE_IP_KEY, serverIp);
        infoMap.put(BaseEvent.TIME_KEY, String.valueOf(event.getTime()));
        infoMap.put(BaseEvent.PLAYER_ID_KEY, playerId);
        infoMap.put(BaseEvent.SOURCE_ID_KEY, sessionId);
        infoMap.put(BaseEvent.PLAYBACK_RATE_KEY, String.valueOf(playbackRate));
        shutdown.appendExtraInfo(infoMap);
        dispatchEvent(shutdown, infoMap);
        logEventMap(infoMap);
    }

    /**
     * Builds the AV-difference map from the event's own fields. Unlike most maps, it carries no
     * playback rate and no service URL.
     */
    private void processAvDiffEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processAVDiffEvent");
        if (! (event instanceof AvDiffEvent) ){
            MGLog.w(LOG_TAG,"processAVDiffEvent: Error Event type");
            return ;
        }
        AvDiffEvent avDiff = (AvDiffEvent) event;
        String keyToLogEvent = avDiff.getEventType().getKey();
        int typeToLogEvent = avDiff.getEventType().getCode();
        Map<String,String> avDiffMap = new HashMap<>();
        avDiffMap.put(keyToLogEvent, String.valueOf(typeToLogEvent));
        avDiffMap.put(AvDiffEvent.SESSION_KEY, avDiff.getSession());
        avDiffMap.put(AvDiffEvent.SUBSESSION_KEY, avDiff.getSubsession());
        avDiffMap.put(AvDiffEvent.START_TIME_KEY, String.valueOf(avDiff.getStartTime()));
        avDiffMap.put(AvDiffEvent.END_TIME_KEY, String.valueOf(avDiff.getEndTime()));
        avDiffMap.put(AvDiffEvent.DURATION_KEY, String.valueOf(avDiff.getDuration()));
        avDiffMap.put(AvDiffEvent.START_VALUE_KEY, String.valueOf(avDiff.getStartValue()));
        avDiffMap.put(AvDiffEvent.END_VALUE_KEY, String.valueOf(avDiff.getEndValue()));
        avDiffMap.put(AvDiffEvent.END_REASON_KEY, String.valueOf(avDiff.getEndReason()));
        avDiffMap.put(AvDiffEvent.TOLERANCE_KEY, String.valueOf(avDiff.getTolerance()));
        avDiffMap.put(BaseEvent.SUBSESSION_SERVICE_IP_KEY, serverIp);
        avDiffMap.put(BaseEvent.TIME_KEY, String.valueOf(event.getTime()));
        avDiffMap.put(BaseEvent.PLAYER_ID_KEY, playerId);
        avDiffMap.put(BaseEvent.SOURCE_ID_KEY, sessionId);
        avDiff.appendExtraInfo(avDiffMap);
        dispatchEvent(avDiff,avDiffMap);
        logEventMap(avDiffMap);
    }

    /**
     * Each call yields a new sessionId, even for the same URL, because the current milliseconds
     * are appended after an underscore.
     */
    public void setUrl(String url1) {
        MGLog.i(LOG_TAG,"setURL: url = " + url1);
        url = url1;
        sessionId = RSAUtil.encrypt(url1);
        sessionId = sessionId + "_" + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Queues the reused play-duration event. The rate is stored as thousandths truncated to an
     * int. Example: 1.5 gives "1500" and 0.3333 gives "333".
     */
    public void addPlayDurationEvent(String session, String subsession, int duration, float rate, int interval) {
        if ((url != null) && (!url.contains("://")) && (session == null) && (subsession == null)
                && (defaultSessionId != null) && (defaultSubsessionId != null)) {
            session = defaultSessionId;
            subsession = defaultSubsessionId;
        }

        if (playDurationEvent == null) {
            playDurationEvent = new PlayDurationEvent();
        }

        playDurationEvent.setSession(session);
        playDurationEvent.setSubsession(subsession);
        playDurationEvent.setEventPeriod(String.valueOf(interval));
        playDurationEvent.setDuration(String.valueOf(duration));
        playDurationEvent.setRate(String.valueOf((int) (1000 * rate)));
        playDurationEvent.setTime(System.currentTimeMillis());
        enqueueEvent(playDurationEvent);
    }

    /**
     * End reason 3 takes the session ids from the traffic event, when one exists, in place of the
     * arguments. The default fallback is checked afterwards. The duration is stored as passed and
     * is not recomputed from the two times.
     */
    public void addAvDiffEvent(String session, String subsession, long startTime, long endTime, long duration,
                               long startVal, long endVal, int endReason, int tolerance) {
        if ((endReason == 3) && (dataUsageEvent != null)) {
            session = dataUsageEvent.getSession();
            subsession = dataUsageEvent.getSubsession();
        }

        if ((url != null) && (!url.contains("://")) && (session == null) && (subsession == null)
                && (defaultSessionId != null) && (defaultSubsessionId != null)) {
            session = defaultSessionId;
            subsession = defaultSubsessionId;
        }
        AvDiffEvent avDiffEvent = new AvDiffEvent();
        avDiffEvent.setSession(session);
        avDiffEvent.setSubsession(subsession);
        avDiffEvent.setTime(System.currentTimeMillis());
        avDiffEvent.setStartTime(startTime);
        avDiffEvent.setEndTime(endTime);
        avDiffEvent.setDuration(duration);
        avDiffEvent.setStartValue(startVal);
        avDiffEvent.setEndValue(endVal);
        avDiffEvent.setEndReason(endReason);
        avDiffEvent.setTolerance(tolerance);
        enqueueEvent(avDiffEvent);
    }

    public void setLiveSeek(boolean seek) {
        liveSeek = seek;
    }

    /**
     * With messages outstanding it only marks the collector released, and the handler thread tears
     * itself down after the last one. Otherwise the handler is released here. Completion state,
     * pending operations and the stall timer are cleared in every case.
     */
    public void release() {
        synchronized (eventCountLock) {
            released = (eventCount > 0);
            MGLog.i(LOG_TAG, "playerRelease: mEventNumber = " + eventCount + ", mIsReleased = " + released);
            if (!released) {
                MGLog.i(LOG_TAG, "playerRelease: release handler after all messages processed");
                releaseHandler();
            }
        }

        if (completed) {
            completed = false;
        }

        clearPendingEvents();
        if (stallTimer != null) {
            stallTimer.stop();
            stallTimer = null;
        }
    }

    /**
     * Creates the first-rendering event if needed, so a status set before setStartTime is kept.
     */
    public void setFirstVideoRenderStatus(int status) {
        MGLog.i(LOG_TAG,"setFirstVideoRenderEventStatus: " + status);
        if (firstRenderingEvent == null) {
            firstRenderingEvent = new FirstVideoRenderingEvent();
        }
        firstRenderingEvent.setStatus(status);
    }

    public void setDefaultSessionId(String session) {
        defaultSessionId = session;
    }

    /**
     * Also restarts the first-render clock, so the next rendering start measures from this change.
     */
    public void setProgressQualityChanging(boolean flag) {
        MGLog.i(LOG_TAG,"setProgressQualityChanging: " + flag);
        progressQualityChanging = flag;
        if (firstRenderingEvent != null) {
            firstRenderingEvent.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Starts first-render timing and makes sure the traffic event exists. The action must be a
     * numeric string. If it is already 0 it stays 0; otherwise firstRenderPending makes the next
     * rendering start or stop set it to 0.
     */
    public void setStartTime() {
        if (firstRenderingEvent == null) {
            firstRenderingEvent = new FirstVideoRenderingEvent();
        }
        firstRenderingEvent.setStartTime(System.currentTimeMillis());
        if (dataUsageEvent == null) {
            dataUsageEvent = new DataUsageEvent();
        }

        MGLog.i(LOG_TAG, "setStartTime: mDataUsageEvent.getAction() = " + dataUsageEvent.getAction());
        if ((dataUsageEvent != null) && (Integer.valueOf(dataUsageEvent.getAction()).intValue() == 0)){
            dataUsageEvent.setAction(String.valueOf(0));
        } else {
            firstRenderPending = true;
        }
    }

    public void setDefaultSubsessionId(String subsession) {
        defaultSubsessionId = subsession;
    }

    public void setFlvReconnection(boolean flag) {
        MGLog.i(LOG_TAG,"setFlvReconnection: " + flag);
        isFlvReconnection = flag;
    }

    /**
     * Must be an integer string, because it is later parsed with Integer.parseInt.
     */
    public void setNetType(String type) {
        netType = type;
    }

    /**
     * Replaces all fifteen static switches from one bit mask. Each switch is on when its MGSqm bit
     * is set, and flags 0 turns every one off.
     */
    public static void setFeatureFlags(int flags) {
        createPlayerEnabled = (flags & MGSqm.kSQMCreatePlayerEnable) != 0;
        setUrlEnabled = (flags & MGSqm.kSQMSetURLEnable) != 0;
        gslbReqEnabled = (flags & MGSqm.kSQMGSLBReqEnable) != 0;
        dnsParseEnabled = (flags & MGSqm.kSQMDNSParseEnable) != 0;
        tcpOpenEnabled = (flags & MGSqm.kSQMTCPOpenEnable) != 0;
        m3u8ReqEnabled = (flags & MGSqm.kSQMM3U8ReqEnable) != 0;
        m3u8ParseEnabled = (flags & MGSqm.kSQMM3U8ParseEnable) != 0;
        mediaOpenEnabled = (flags & MGSqm.kSQMMediaOpenEnable) != 0;
        mediaInfoEnabled = (flags & MGSqm.kSQMMediaInfoEnable) != 0;
        startCmdEnabled = (flags & MGSqm.kSQMStartCmdEnable) != 0;
        tsReqEnabled = (flags & MGSqm.kSQMTSReqEnable) != 0;
        decoderInitEnabled = (flags & MGSqm.kSQMDecoderInitEnable) != 0;
        contiSeekEnabled = (flags & MGSqm.kSQMContiSeekEnable) != 0;
        firstDecodeEnabled = (flags & MGSqm.kSQMFirstDecoderDataEnable) != 0;
        httpOpenEnabled = (flags & MGSqm.kSQMHttpConnectEnable) != 0;
    }

    /**
     * Quits any earlier thread first, so repeated start() calls leave a single handler thread
     * running.
     */
    private void initHandler() {
        MGLog.d(LOG_TAG, "initSQM: mEventHandlerThread = " + handlerThread);
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        handlerThread = new HandlerThread("SQMHandlerThread");
        handlerThread.start();
        eventHandler = new EventHandler(handlerThread.getLooper());

        // handler 只持有弱引用
        WeakReference<SqmCollection> collection = new WeakReference<>(this);
        eventHandler.setOwner(collection);
    }

    /**
     * The map comes from the event's toParams with the current player id and session id, then is
     * dispatched and logged.
     */
    private void processHttpOpenEvent(BaseEvent event) {
        MGLog.i(LOG_TAG,"processHttpOpenEvent");
        if (! (event instanceof HttpOpenEvent)){
            MGLog.w(LOG_TAG,"processHttpOpenEvent: Error Event type");
            return;
        }
        HttpOpenEvent openEvent = (HttpOpenEvent) event;
        String eventKey = openEvent.getEventType().getKey();
        int eventType = openEvent.getEventType().getCode();

        Map<String,String> openMap = new HashMap<>();
        openMap = openEvent.toParams(playerId,sessionId);
        dispatchEvent(openEvent,openMap);
        logEventMap(openMap);
    }
}
