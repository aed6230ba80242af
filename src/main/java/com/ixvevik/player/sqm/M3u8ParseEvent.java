/*
 * Reports the parsing of an M3U8 playlist: URL, bytes parsed and a quick-start flag. The map also
 * holds the type, timing, event time and ids, all written directly into a new map without
 * putCommon.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class M3u8ParseEvent extends MetricEvent {
    public static final String URL_KEY = "URL";
    public static final String PARSED_BYTES_KEY = "ParsedBytes";
    public static final String QUICK_START_KEY = "QuickStart";
    private String url = null;
    /**
     * Both ints start at 0 and are written as decimal text. Because setParsedBytes takes an int, a
     * count above Integer.MAX_VALUE cannot be recorded.
     */
    private int parsedBytes = 0;
    private int quickStart = 0;

    public M3u8ParseEvent() {
        super();
    }

    @Override
    public Map<String, String> toParams(String playerId, String sourceId) {
        // HashMap keeps no key order. The order of the puts matters only if two keys had equal
        // text, which the current constants never do.
        Map<String, String> map = new HashMap<String, String>();
        map.put(getEventType().getKey(), String.valueOf(getEventType().getCode()));
        map.put("Begin", String.valueOf(getBegin()));
        map.put("End", String.valueOf(getEnd()));
        map.put("Duration", String.valueOf(getDuration()));
        // String.valueOf turns a null url into the text "null" rather than a null value.
        map.put(URL_KEY, String.valueOf(getUrl()));
        map.put(PARSED_BYTES_KEY, String.valueOf(getParsedBytes()));
        map.put(QUICK_START_KEY, String.valueOf(getQuickStart()));
        map.put(TIME_KEY, String.valueOf(getTime()));
        map.put(PLAYER_ID_KEY, playerId);
        map.put(SOURCE_ID_KEY, sourceId);
        return map;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParsedBytes(int parsedBytes) {
        this.parsedBytes = parsedBytes;
    }

    public void setQuickStart(int quickStart) {
        this.quickStart = quickStart;
    }

    public int getParsedBytes() {
        return parsedBytes;
    }

    public String getUrl() {
        return url;
    }

    public int getQuickStart() {
        return quickStart;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_PLAYER_M3U8PARSE;
    }
}
