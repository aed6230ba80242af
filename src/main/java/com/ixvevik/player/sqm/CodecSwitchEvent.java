/*
 * Holds the codec id, name, MIME type, profile and level recorded when the player switches
 * decoder. toParams turns them, with the given player and source ids, into a map tagged with the
 * decoder-switch code 56100016.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class CodecSwitchEvent extends BaseEvent{
	public static String CODEC_ID_KEY = "CodecID";
	public static String CODEC_NAME_KEY = "CodecName";
	public static String MIME_TYPE_KEY = "mime_type";
	public static String PROFILE_KEY = "profile";
	public static String LEVEL_KEY = "level";

	/**
	 * All five fields start null, and nothing here checks them before toParams runs.
	 */
	private String codecId;
	private String codecName;
	private String mimeType;
	private String profile;
	private String level;

	public CodecSwitchEvent() {
	}

	public String getCodecId() {
		return codecId;
	}


	/**
	 * Builds a new HashMap on each call. The codec fields go in as stored, so an unset field
	 * becomes a null value rather than the text "null". No time or version entry is added here.
	 */
	public Map<String, String> toParams(String playerId, String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(getEventType().getKey(), String.valueOf(getEventType().getCode()));
		map.put(PLAYER_ID_KEY, playerId);
		map.put(SOURCE_ID_KEY, sourceId);
		map.put(CODEC_ID_KEY, getCodecId());
		map.put(CODEC_NAME_KEY, getCodecName());
		map.put(MIME_TYPE_KEY, getMimeType());
		map.put(PROFILE_KEY, getProfile());
		map.put(LEVEL_KEY, getLevel());

		return map;
	}

	public void setCodecId(String codecId) {
		this.codecId = codecId;
	}


	public String getCodecName() {
		return codecName;
	}

	public void setCodecName(String codecName) {
		this.codecName = codecName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public EventType getEventType() {
		return BaseEvent.EventType.MGEVENT_PLAYER_DECODER_SWITCH;
	}

}
