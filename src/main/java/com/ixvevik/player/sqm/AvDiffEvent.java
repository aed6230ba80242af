/*
 * Holds one audio/video drift episode as a BaseEvent of type MGEVENT_PLAYER_AVDIFFEVENT. The KEY
 * constants give the report-map name for each field. Every value is stored exactly as its setter
 * receives it.
 */
package com.ixvevik.player.sqm;

/**
 * An audio/video drift episode: its start and end, the drift values at both ends, why it ended
 * and the tolerance in force.
 */
public class AvDiffEvent extends BaseEvent {
    public static final String SESSION_KEY = "Session";
    public static final String SUBSESSION_KEY = "Subsession";
    public static final String START_TIME_KEY = "MG_MSG_AVDIFF_START_TIME";
    public static final String END_TIME_KEY = "MG_MSG_AVDIFF_END_TIME";
    public static final String DURATION_KEY = "MG_MSG_AVDIFF_DURATION";
    public static final String START_VALUE_KEY = "MG_MSG_AVDIFF_START_VALUE";
    public static final String END_VALUE_KEY = "MG_MSG_AVDIFF_END_VALUE";
    public static final String END_REASON_KEY = "MG_MSG_AVDIFF_END_Reason";
    public static final String TOLERANCE_KEY = "MG_MSG_AVDIFF_TOLERANCE";

    private String session;
    private String subsession;
    private long startTime;
    private long endTime;
    /**
     * Stored as given, not computed from startTime and endTime, so the caller must set it to
     * match. For example, a start of 1000 and an end of 1600 call for 600.
     */
    private long duration;
    /**
     * The drift at each end of the episode. A drift that grows from 120 to 340 is kept as those
     * two values, and no difference between them is stored.
     */
    private long startValue;
    private long endValue;
    private int endReason;
    /**
     * An int in the same form as StallTimer.getTolerance, which gives 200 ms while its drift
     * window is open and 100 ms after the window closes.
     */
    private int tolerance;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSubsession() {
        return subsession;
    }

    public void setSubsession(String subsession) {
        this.subsession = subsession;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartValue() {
        return startValue;
    }

    public void setStartValue(long startValue) {
        this.startValue = startValue;
    }

    public long getEndValue() {
        return endValue;
    }

    public void setEndValue(long endValue) {
        this.endValue = endValue;
    }

    public int getEndReason() {
        return endReason;
    }

    public void setEndReason(int endReason) {
        this.endReason = endReason;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_PLAYER_AVDIFFEVENT;
    }
}
