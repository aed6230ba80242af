/*
 * Reports the start command under code 56100009. Its map holds the type entry, begin, end,
 * duration, event time and the player and source ids, all written directly rather than through
 * putCommon.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class StartCmdEvent extends MetricEvent{
	
	public StartCmdEvent() {
		super();
	}

	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(getEventType().getKey(), String.valueOf(getEventType().getCode()));
		map.put("Begin", String.valueOf(getBegin()));
		map.put("End", String.valueOf(getEnd()));
		map.put("Duration", String.valueOf(getDuration()));
		map.put(TIME_KEY, String.valueOf(getTime()));
		map.put(PLAYER_ID_KEY, playerId);
		map.put(SOURCE_ID_KEY, sourceId);
		return map;
	}
	
	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_STARTCMD;
	}
	
	
}
