/*
 * Holds one stall as a BaseEvent of type MGEVENT_STUCK, with its start and end times, its reason
 * text and its download speed. StuckField names the report keys for start, end, duration and
 * reason.
 */
package com.ixvevik.player.sqm;

/**
 * A stall: from a buffering start (info 701) to its end (info 702), with the start reason and the
 * download speed at the start.
 */
public class StuckEvent extends BaseEvent {
    private long startTime;
    /**
     * An endTime of 0 means the stall has not ended, and getDuration relies on this.
     */
    private long endTime;
    private String reason;
    private long downloadSpeed;

    public enum StuckField {
        MG_MSG_STUCK_START("MG_MSG_STUCK_START"),
        MG_MSG_STUCK_END("MG_MSG_STUCK_END"),
        MG_MSG_STUCK_DURATION("MG_MSG_STUCK_DURATION"),
        MG_MSG_STUCK_REASON("MG_MSG_STUCK_REASON");

        private String key;

        StuckField(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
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

    /**
     * 0 until the end time is set.
     */
    public long getDuration() {
        // Computed on each call rather than stored. A start of 5000 and an end of 7300 give 2300.
        // While endTime is 0, the result is 0 even if startTime is set.
        return endTime > 0 ? endTime - startTime : 0;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_STUCK;
    }
}
