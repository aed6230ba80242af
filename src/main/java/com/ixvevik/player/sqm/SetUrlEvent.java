/*
 * Reports that a URL was set on the player, with a launch id that tells what started the load.
 * toParams writes the type, timing, event time, URL, ids and launch id into a new map without
 * putCommon. LaunchIdType lists the numeric launch ids, but setLaunchId takes a plain int, so
 * nothing ties the stored value to that enum.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class SetUrlEvent extends MetricEvent{
	public static String LAUNCH_ID_KEY = "LaunchID";
	public static final String URL_KEY = "URL";
	private String url;
	private int launchId = 0;
	public SetUrlEvent() {
		super();
	}

	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(getEventType().getKey(), String.valueOf(getEventType().getCode()));
		map.put("Begin", String.valueOf(getBegin()));
		map.put("End", String.valueOf(getEnd()));
		map.put(TIME_KEY, String.valueOf(getTime()));
		map.put("Duration", String.valueOf(getDuration()));
    	// url is stored as given, so an unset URL is a null value rather than the text "null".
    	map.put(URL_KEY, url);
    	map.put(PLAYER_ID_KEY, playerId);
    	map.put(SOURCE_ID_KEY, sourceId);
		map.put(LAUNCH_ID_KEY,String.valueOf(launchId));
		return map;
	}
	
	public void setUrl(String url){
    	this.url = url;
    }
	public void setLaunchId(int launchType){this.launchId = launchType;}


	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_SETURL;
	}

	public enum LaunchIdType {
		LaunchID_SET_VIDEO_PATH(0),
		LaunchID_PLAY_QUALITY(1),
		LaunchID_PLAY_LIVE_SEEK(2),
		LaunchID_FLV_LIVE_BROKEN_RECONNECT(3),

		LaunchID_ADPLAYER_PREPARE_AD(5),

		/**
		 * MIN and MAX reuse the values 0 and 3. isInRange therefore accepts SET_VIDEO_PATH through
		 * FLV_LIVE_BROKEN_RECONNECT and the two bounds themselves, while ADPLAYER_PREPARE_AD (5)
		 * falls outside.
		 */
		LaunchID_TYPE_MIN(LaunchID_SET_VIDEO_PATH.getValue()),
		LaunchID_TYPE_MAX(LaunchID_FLV_LIVE_BROKEN_RECONNECT.getValue());

		private int value;
		LaunchIdType (int value) {this.value = value;}
		public int getValue() {return value;}
		/**
		 * Only the argument is tested, not the constant the method is called on; for example,
		 * LaunchID_PLAY_QUALITY (1) gives true.
		 */
		public boolean isInRange(LaunchIdType launchType) {
			return launchType.getValue() >= LaunchID_TYPE_MIN.getValue() && launchType.getValue() <= LaunchID_TYPE_MAX.getValue();
		}

	}
}
