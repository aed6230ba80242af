/*
 * Reports a GSLB request with its URL, the Location it returned and a result. The whole map is
 * built here: type entry, timing, result, URL, location, event time and the two ids.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class GslbRequestEvent extends MetricEvent {
    public static final String URL_KEY = "URL";
    public static final String LOCATION_KEY = "Location";
    /**
     * Both fields start null and are written through String.valueOf, so an unset URL or location
     * shows up as the text "null".
     */
    private String url = null;
    private String location = null;

    public GslbRequestEvent(){
        super();
    }

    @Override
    public Map<String, String> toParams(String playerId, String sourceId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(getEventType().getKey(), String.valueOf(getEventType().getCode()));
        map.put("Begin", String.valueOf(getBegin()));
        // Unlike most of its siblings, this event also writes Result, taken from the parent's
        // getResult. The returned map is a new HashMap on every call.
        map.put("Result", String.valueOf(getResult()));
        map.put("End", String.valueOf(getEnd()));
        map.put("Duration", String.valueOf(getDuration()));
        map.put(URL_KEY, String.valueOf(getUrl()));
        map.put(LOCATION_KEY, String.valueOf(getLocation()));
        map.put(TIME_KEY, String.valueOf(getTime()));
        map.put(PLAYER_ID_KEY, playerId);
        map.put(SOURCE_ID_KEY, sourceId);
        return map;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl(){
        return url;
    }

    public String getLocation(){
        return this.location;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_PLAYER_GSLBREQ;
    }
}
