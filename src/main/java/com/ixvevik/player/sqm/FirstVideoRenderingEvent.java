package com.ixvevik.player.sqm;

/**
 * First frame of a playback: from setStartTime (the play request) to the first rendering start.
 */
public class FirstVideoRenderingEvent extends BaseEvent {
    private long urlTime;
    private long startTime;
    private long firstFrameTime;
    private String lastSession;
    private int status;
    private int trackInfoFlag;
    private int breakPoint;
    private int preparedValue;

    public enum FirstRenderingField {
        MG_MSG_GETURL_TIME("MG_MSG_GETURL_TIME"),
        MG_MSG_FFRAME_TIME("MG_MSG_FFRAME_TIME"),
        MG_MSG_START_TIME("MG_MSG_START_TIME"),
        MG_MSG_LAST_SESSION("MG_MSG_LAST_SESSION"),
        MG_MSG_STATUS("MG_MSG_STATUS");

        private String key;

        FirstRenderingField(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /** Time the play URL was obtained, 0 when unknown. */
    public long getUrlTime() {
        return urlTime;
    }

    public void setUrlTime(long urlTime) {
        this.urlTime = urlTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    /**
     * Milliseconds from the start time to the first frame (a duration, not a date), 0 before the
     * first frame.
     */
    public long getFirstFrameTime() {
        return firstFrameTime > 0 ? firstFrameTime - startTime : 0;
    }

    public String getLastSession() {
        return lastSession;
    }

    public void setLastSession(String lastSession) {
        this.lastSession = lastSession;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Above 0 asks for track counts in the media type ("AV_2A_1S"). */
    public int getTrackInfoFlag() {
        return trackInfoFlag;
    }

    public void setTrackInfoFlag(int trackInfoFlag) {
        this.trackInfoFlag = trackInfoFlag;
    }

    public int getBreakPoint() {
        return breakPoint;
    }

    public void setBreakPoint(int breakPoint) {
        this.breakPoint = breakPoint;
    }

    public int getPreparedValue() {
        return preparedValue;
    }

    public void setPreparedValue(int preparedValue) {
        this.preparedValue = preparedValue;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_VIDEO_FIRST_RENDERING;
    }
}
