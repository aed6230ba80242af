/*
 * Carries a session's end timestamp and duration; extra fields are stored as entries through the
 * inherited HashMap methods.
 */
package com.valrerex.analitics.bean;

import java.util.HashMap;

/**
 * 会话结束信息，附加字段(如 sessionId)按键存放
 */
public class SessionEndInfo extends HashMap<String, Object> {
    private final String endTs;
    private String duration;
    /** 会话开始至结束的总时长；duration 可被改为距上次暂停的时长 */
    private final String passbyDuration;
    /** 1 = 暂停(会话挂起)，0 = 会话结束 */
    private int endType;

    public SessionEndInfo(String endTs, String duration) {
        this.endTs = endTs;
        this.duration = duration;
        // passbyDuration starts equal to duration and is final, so it keeps this first value after
        // setDuration changes duration.
        this.passbyDuration = duration;
    }

    public String getEndTs() {
        return endTs;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    /**
     * Returns endType as text, "0" when setEndType was never called.
     */
    public String getSessionSuspend() {
        return String.valueOf(endType);
    }

    public String getPassbyDuration() {
        return passbyDuration;
    }

    @Override
    public String toString() {
        // Adds the map entries through super.toString().
        return "SessionEndInfo{endTs=" + endTs + ", duration=" + duration + ", passby=" + passbyDuration
                + ", endType=" + endType + ", " + super.toString() + "}";
    }
}
