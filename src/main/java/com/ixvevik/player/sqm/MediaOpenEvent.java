/*
 * Reports that the media was opened, under code 56100007. Its map holds only what putCommon writes
 * plus the player and source ids.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class MediaOpenEvent extends MetricEvent {

	public MediaOpenEvent() {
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
		return EventType.MGEVENT_PLAYER_MEDIAOPEN;
	}
	
	
	
}
