/*
 * Carries the traffic and play time of one playback period as a BaseEvent of type
 * MGEVENT_TRAFFIC_STATISTICS. Most values are kept as text, ready for a report map, while
 * beginTime and endTime are longs. DataUsageField names the map key for each value.
 */
package com.ixvevik.player.sqm;

/**
 * Traffic report of one playback period. action is a decimal code: 0 normal, 1 live seek,
 * 3 network switch, 4 manual quality change, 5 automatic quality change, 6 FLV reconnection.
 */
public class DataUsageEvent extends BaseEvent {
    private String session;
    private String subsession;
    /**
     * Kept as text and parsed nowhere here, so its unit and format are whatever the setter
     * receives.
     */
    private String dataUsage;
    private long beginTime;
    private long endTime;
    /**
     * Defaults to "0", so an event has a network type even if setNetType is never called.
     */
    private String netType = "0";
    private String playDuration;
    private String hostIp;
    /**
     * Defaults to "0", the normal-period code, until setAction is called. Codes stay decimal text
     * such as "5", not numbers.
     */
    private String action = "0";

    /**
     * Each key equals its constant's name. Note that HostIP's key is "HostIP", spelled differently
     * from the hostIp field.
     */
    public enum DataUsageField {
        Session("Session"),
        Subsession("Subsession"),
        BeginTime("BeginTime"),
        EndTime("EndTime"),
        DataUsage("DataUsage"),
        PlayDuration("PlayDuration"),
        NetType("NetType"),
        HostIP("HostIP"),
        Action("Action");

        private String key;

        DataUsageField(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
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

    public String getDataUsage() {
        return dataUsage;
    }

    public void setDataUsage(String dataUsage) {
        this.dataUsage = dataUsage;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public EventType getEventType() {
        return EventType.MGEVENT_TRAFFIC_STATISTICS;
    }
}
