/*
 * Reports decoder initialisation with a hardware-decoding flag, added to the entries that
 * putCommon writes.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class DecoderInitEvent extends MetricEvent{
	public static final String HW_DECODER_KEY = "HWDecoder";
	/**
	 * Stored as an int and written as decimal text. It is 0 unless setHwDecoderEnabled is called,
	 * and any int is accepted.
	 */
	private int hwDecoderEnabled = 0;

	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
    	putCommon(map);
    	map.put(HW_DECODER_KEY, String.valueOf(getHwDecoderEnabled()));
    	// The ids are put after putCommon, so they replace anything it stored under the same keys.
    	map.put(PLAYER_ID_KEY, playerId);
    	map.put(SOURCE_ID_KEY, sourceId);
		return map;
	}
	
	public void setHwDecoderEnabled(int isEnable){
		hwDecoderEnabled = isEnable;
	}

	public int getHwDecoderEnabled() {
		return hwDecoderEnabled;
	}

	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_DECODERINIT;
	}
}
