/*
 * Reports an M3U8 playlist request with its URL and quick-start flag, added to the entries
 * putCommon writes.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class M3u8RequestEvent extends MetricEvent{
	public static final String URL_KEY = "URL";
	public static final String QUICK_START_KEY = "QuickStart";
	/**
	 * url starts null and quickStart starts at 0. toParams writes both through String.valueOf, so
	 * an unset url appears as "null".
	 */
	private String url;
	private int quickStart;
	public M3u8RequestEvent() {
		super();
	}

	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
    	putCommon(map);
    	map.put(URL_KEY, String.valueOf(getUrl()));
    	map.put(QUICK_START_KEY, String.valueOf(getQuickStart()));
    	map.put(PLAYER_ID_KEY, playerId);
    	map.put(SOURCE_ID_KEY, sourceId);
		return map;
	}
	
	public void setUrl(String url){
    	this.url = url;
    }
	
	public void setQuickStart(int quickStart){
		this.quickStart = quickStart;
	}
	
	public String getUrl() {
		return url;
	}

	public int getQuickStart() {
		return quickStart;
	}

	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_M3U8REQ;
	}
	
	
}
