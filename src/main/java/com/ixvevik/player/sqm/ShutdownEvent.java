/*
 * Holds what is known when the player shuts down, all as strings and under code 70000000: session
 * and subsession ids, total length, position at exit, data usage and play duration. ShutdownField
 * maps each value to its report key. The key differs from the field name for TotalDuration
 * ("video_length") and CurrentPosition ("quit_point").
 */
package com.ixvevik.player.sqm;

/**
 * 播放器关闭时的Event
 */
public class ShutdownEvent extends BaseEvent {
    /**
     * These session and subsession strings are separate from the sessionId and subsessionId held
     * by BaseEvent, so setting one pair leaves the other unchanged.
     */
    private String session;
    private String subsession;
    /**
     * Durations, position and usage are kept as text exactly as passed, so no unit is enforced,
     * and unset values read null.
     */
    private String totalDuration;
    private String currentPosition;
    private String dataUsage;
    private String playDuration;

    /**
     * Protected, so only this package and subclasses can use it. Each constant's key is the report
     * name, which is not always the constant's own name.
     */
    protected enum ShutdownField {
        Session("Session"),
        Subsession("Subsession"),
        TotalDuration("video_length"),
        CurrentPosition("quit_point"),
        DataUsage("DataUsage"),
        PlayDuration("PlayDuration");

        private String key;

        ShutdownField(String key){
            this.key = key;
        }

        public String getKey(){
            return this.key;
        }
    }

    public ShutdownEvent() {
    }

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

    public String getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getDataUsage() {
        return dataUsage;
    }

    public void setDataUsage(String dataUsage) {
        this.dataUsage = dataUsage;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_PLAYER_SHUTDOWN;
    }

}
