package com.valrerex.analitics.model;

/**
 * 当前会话的起止时间及前后台状态
 */
public class SessionState {
    private static final SessionState instance = new SessionState();
    private boolean background;
    private String startTime = "0";
    private String endTime = "0";
    private String duration = "0";

    public static SessionState getInstance() {
        return instance;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void reset() {
        startTime = "0";
        endTime = "0";
        duration = "0";
    }

    @Override
    public String toString() {
        return "SessionState{background=" + background + ", startTime=" + startTime + ", endTime=" + endTime
                + ", duration=" + duration + "}";
    }
}
