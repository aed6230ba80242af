/*
 * Collects the fields of one player verify event through setters, and getDataMap turns them into a
 * flat string map. That map also holds the event type's key and code and the time inherited from
 * BaseEvent, then gets the extra info BaseEvent adds.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of the player licence check, reported once per check.
 */
public class VerifyEvent extends BaseEvent {
    public static final String APP_NAME_KEY = "APP_NAME";
    public static final String APP_PLAYER_KEY_KEY = "APP_PLAYER_KEY";
    public static final String TOKEN_KEY = "Token";
    public static final String RESULT_KEY = "Result";

    private String appName;
    private String appPlayerKey;
    private String token;
    private int result;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPlayerKey(String appPlayerKey) {
        this.appPlayerKey = appPlayerKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** 1 passed, 0 refused. */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Each call builds a new HashMap. Unset strings go in as null values, which HashMap allows,
     * and an unset result reads as "0". appendExtraInfo runs after every fixed key is in place.
     */
    public Map<String, String> getDataMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(getEventType().getKey(), String.valueOf(getEventType().getCode()));
        map.put(APP_NAME_KEY, appName);
        map.put(APP_PLAYER_KEY_KEY, appPlayerKey);
        map.put(TOKEN_KEY, token);
        map.put(RESULT_KEY, String.valueOf(result));
        map.put(TIME_KEY, String.valueOf(getTime()));
        appendExtraInfo(map);
        return map;
    }

    @Override
    public EventType getEventType() {
        // getDataMap writes this constant's key and numeric code as the first entry it puts.
        return EventType.MGEVENT_PLAYER_VERIFY;
    }
}
