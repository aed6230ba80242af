package com.ixvevik.player.sqm;

import java.util.Map;

/**
 * A player-stage event measured from a begin to an end time with a result code. Each subclass
 * builds its report map in toParams.
 */
public abstract class MetricEvent extends BaseEvent {
    public static final String BEGIN_KEY = "Begin";
    public static final String END_KEY = "End";
    public static final String DURATION_KEY = "Duration";
    public static final String RESULT_KEY = "Result";

    private long begin;
    private long end;
    private int result;

    public abstract Map<String, String> toParams(String playerId, String sourceId);

    /**
     * Type code, Begin, End, Duration, Result and time; callers put their own fields after it.
     */
    protected void putCommon(Map<String, String> map) {
        map.put(getEventType().getKey(), String.valueOf(getEventType().getCode()));
        map.put(BEGIN_KEY, String.valueOf(getBegin()));
        map.put(END_KEY, String.valueOf(getEnd()));
        map.put(DURATION_KEY, String.valueOf(getDuration()));
        map.put(RESULT_KEY, String.valueOf(getResult()));
        map.put(TIME_KEY, String.valueOf(getTime()));
    }

    public void setBeginTime(long begin) {
        this.begin = begin;
    }

    public void setEndTime(long end) {
        this.end = end;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public int getResult() {
        return result;
    }

    /**
     * End minus begin, 0 while either is unset.
     */
    public long getDuration() {
        return (begin > 0 && end > 0) ? end - begin : 0;
    }
}
