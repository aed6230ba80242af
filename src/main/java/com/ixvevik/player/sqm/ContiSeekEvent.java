package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a run of consecutive seeks, from the first seek to the end of the last one.
 */
public class ContiSeekEvent extends MetricEvent {

    public ContiSeekEvent() {
        super();
    }

    @Override
    public Map<String, String> toParams(String playerId, String sourceId) {
        Map<String, String> map = new HashMap<String, String>();
        putCommon(map);
        map.put(PLAYER_ID_KEY, playerId);
        map.put(SOURCE_ID_KEY, sourceId);
        return map;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_PLAYER_CONTISEEK;
    }
}
