/*
 * Reports the first decoded frame. Its map holds the type entry, begin, end and duration times, a
 * hardware-decoder flag, the event time and the player and source ids. Every entry is written here
 * directly; putCommon is not called.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class FirstDecodeEvent extends MetricEvent {
    public static final String HW_DECODER_KEY = "HWDecoder";
    /**
     * Defaults to 0 and is written as decimal text.
     */
    private int hwDecoderEnabled = 0;

    public FirstDecodeEvent(){
        super();
    }

    @Override
    public Map<String, String> toParams(String playerId, String sourceId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(getEventType().getKey(), String.valueOf(getEventType().getCode()));
        // Begin, End and Duration are literal key names here rather than constants. Their values
        // come from the parent's getters and are turned into text with String.valueOf.
        map.put("Begin", String.valueOf(getBegin()));
        map.put("End", String.valueOf(getEnd()));
        map.put("Duration", String.valueOf(getDuration()));
        map.put(HW_DECODER_KEY, String.valueOf(getHwDecoderEnabled()));
        map.put(TIME_KEY, String.valueOf(getTime()));
        map.put(PLAYER_ID_KEY, playerId);
        map.put(SOURCE_ID_KEY, sourceId);
        return map;
    }

    public void setHwDecoderEnabled(int hwDecoderEnabled) {
        this.hwDecoderEnabled = hwDecoderEnabled;
    }

    public int getHwDecoderEnabled() {
        return hwDecoderEnabled;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_PLAYER_FIRSTDECODE;
    }
}
