/*
 * Reports an HTTP open with its response code and URL, on top of the entries putCommon writes.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class HttpOpenEvent extends MetricEvent{
	/**
	 * These keys are not final, so reassigning either one changes the names used by every later
	 * toParams call.
	 */
	public static String RESPONSE_CODE_KEY = "ResponseCode";
	public static String URL_KEY = "URL";

	private int responseCode;
	private String url;
	public HttpOpenEvent() {
		super();
	}
	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
		putCommon(map);
		map.put(RESPONSE_CODE_KEY, String.valueOf(getResponseCode()));
		// The URL goes in as stored, so an unset url is a null value. The response code defaults
		// to 0 and is written as text.
		map.put(URL_KEY, getUrl());
		map.put(PLAYER_ID_KEY, playerId);
		map.put(SOURCE_ID_KEY, sourceId);
		return map;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public void setResponseCode(int responseCode){
		this.responseCode = responseCode;
	}

	public int getResponseCode(){
		return responseCode;
	}
	
	public String getUrl(){
		return url;
	}
	
	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_HTTP_OPEN;
	}
	
	
}
