/*
 * Base for the player's quality-report events. Each subclass names its EventType, and the shared
 * time, session and subsession fields plus the key constants are what subclasses use when they
 * turn themselves into String-to-String maps. The version entry is added through appendExtraInfo,
 * which calls putVersion. The setters only store values, so time reads 0 and both ids read null
 * until they are set.
 */
package com.ixvevik.player.sqm;

import com.ixvevik.player.MGVersion;

import java.util.Map;

abstract public class BaseEvent {
    /**
     * These keys are public static but not final, so any code can reassign them, and every map
     * built afterwards uses the new name.
     */
    public static String VERSION_KEY = "MG_MSG_PLAYER_VERSION";
    public static String SUBSESSION_SERVICE_URL_KEY = "SubsessionServiceURL";
    public static String SUBSESSION_SERVICE_IP_KEY = "SubsessionServiceIP";
    public static String TIME_KEY = "MG_MSG_TIME";
    public static String PLAYER_ID_KEY = "PlayerID";
    public static String SOURCE_ID_KEY = "SourceID";
    public static String PLAYBACK_RATE_KEY = "PlaybackRate";
    public static String NET_TYPE_KEY = "CurNetType";
    public static String DOWNLOAD_SPEED_KEY = "DownloadSpeed";
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_98 = 98;

    /**
     * Each constant pairs a map key with a numeric code. Every constant here uses the key "type",
     * so only the code tells events apart. toString joins the two with a space, for example "type
     * 56100016" for the decoder switch.
     */
    public enum EventType {
        MGEVENT_VIDEO_FIRST_RENDERING("type", 56000004),

        MGEVENT_TRAFFIC_STATISTICS("type", 57000000),
        MGEVENT_PLAYER_ERROR("type", 58000000),
        MGEVENT_USER_OPERATION("type", 59000000),

        /* 对于SDK即参数的事件，类型为56，子类型从100000开始递增; */
        MGEVENT_PLAYER_CREATED("type", 56100000),
        MGEVENT_PLAYER_SETURL("type", 56100001),
        MGEVENT_PLAYER_GSLBREQ("type", 56100002),
        MGEVENT_PLAYER_DNSPARSE("type", 56100003),
        MGEVENT_PLAYER_TCPOPEN("type", 56100004),
        MGEVENT_PLAYER_M3U8REQ("type", 56100005),
        MGEVENT_PLAYER_M3U8PARSE("type", 56100006),
        MGEVENT_PLAYER_MEDIAOPEN("type", 56100007),
        MGEVENT_PLAYER_MEDIAINFO("type", 56100008),
        MGEVENT_PLAYER_STARTCMD("type", 56100009),
        MGEVENT_PLAYER_TSREQ("type", 56100010),
        MGEVENT_PLAYER_DECODERINIT("type", 56100011),
        MGEVENT_PLAYER_CONTISEEK("type", 56100012),
        MGEVENT_PLAYER_FIRSTDECODE("type", 56100013),
        MGEVENT_PLAYER_HTTP_OPEN("type", 56100014),
        MGEVENT_STUCK("type", 56000015),
        MGEVENT_PLAYER_DECODER_SWITCH("type", 56100016),

        MGEVENT_PLAYER_PLAYDURATION("type", 60000000),
        MGEVENT_PLAYER_AVDIFFEVENT("type", 60100000),

        MGEVENT_PLAYER_SHUTDOWN("type", 70000000),
        MGEVENT_PLAYER_VERIFY("type", 80000000);

        private String key;
        private int code;
        private EventType(String key, int code) {
            this.key = key;
            this.code = code;
        }
        public String getKey() {
            return key;
        }
        public int getCode() {
            return code;
        }
        public String toString() {
            return key + " " + code;
        }
    }

    /**
     * Writes the player version under VERSION_KEY and replaces any value already stored there. The
     * map passed in must be mutable.
     */
    public void putVersion(Map<String, String> map) {
        map.put(VERSION_KEY, MGVersion.playerVersion());
    }

    /**
     * Adds the fields every report carries besides its own: the player version.
     */
    public void appendExtraInfo(Map<String, String> map) {
        putVersion(map);
    }

    /**
     * Event timestamp. It stays 0 until setTime is called, and it holds whatever unit the caller
     * passes.
     */
    private long time;
    private String sessionId;
    private String subsessionId;

    /**
     * Each subclass returns one fixed constant. CodecSwitchEvent and several other subclasses
     * write that constant's key and code as the first entry of their map.
     */
    public abstract EventType getEventType();

    public void setTime(long time) {
        this.time = time;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSubsessionId(String subsessionId) {
        this.subsessionId = subsessionId;
    }

    public long getTime() {
        return time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSubsessionId() {
        return subsessionId;
    }

}
