/*
 * Reports player creation. Its map holds the entries putCommon writes plus the player id; the
 * sourceId argument is ignored.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class PlayerCreatedEvent extends MetricEvent{
	/**
	 * PLAYER_ID_LABEL has the same text as PLAYER_ID_KEY, and toParams uses PLAYER_ID_KEY.
	 */
	static public final String PLAYER_ID_LABEL = "PlayerID";
	public PlayerCreatedEvent(){
	}
	
	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
		putCommon(map);
    	map.put(PLAYER_ID_KEY, playerId);
		return map;
	}
	
	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_CREATED;
	}
}
