/*
 * Reports that media information is available, under code 56100008. Its map holds only the entries
 * putCommon writes plus the player and source ids.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class MediaInfoEvent extends MetricEvent{
	
	public MediaInfoEvent() {
		super();
	}

	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
    	putCommon(map);
    	map.put(PLAYER_ID_KEY, playerId);
    	map.put(SOURCE_ID_KEY, sourceId);
		return map;
	}
	
	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_MEDIAINFO;
	}
}
