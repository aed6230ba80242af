/*
 * Reports a TS request with its URL and downloaded byte count, added to the entries putCommon
 * writes.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class TsRequestEvent extends MetricEvent{
	public static final String URL_KEY = "URL";
	public static final String DOWNLOAD_BYTES_KEY = "DownloadBytes";
	private String url = null;
	/**
	 * downloadBytes is an int, so it cannot hold a count above Integer.MAX_VALUE. It defaults to 0
	 * and url to null, and toParams writes a null url as the text "null".
	 */
	private int downloadBytes = 0;
	public TsRequestEvent() {
		super();
	}

	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
    	putCommon(map);
    	map.put(URL_KEY, String.valueOf(getUrl()));
    	map.put(DOWNLOAD_BYTES_KEY, String.valueOf(getDownloadBytes()));
    	map.put(PLAYER_ID_KEY, playerId);
    	map.put(SOURCE_ID_KEY, sourceId);
		return map;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public void setDownloadBytes(int downloadBytes){
		this.downloadBytes = downloadBytes;
	}
	
	public String getUrl() {
		return url;
	}

	public int getDownloadBytes() {
		return downloadBytes;
	}

	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_TSREQ;
	}
	
	
}
