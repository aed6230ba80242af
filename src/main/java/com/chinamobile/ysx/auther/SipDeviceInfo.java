/*
 * Holds one device call request, filled in field by field; only the meeting number, device type
 * and address have getters.
 */
package com.chinamobile.ysx.auther;

/**
 * A room device (SIP/H.323) to call into a meeting, from an IM action-3 message.
 */
public class SipDeviceInfo {
    /**
     * A long that reads 0 until set.
     */
    private long meetingNo;
    private String sendTime;
    /**
     * A plain int whose values this class does not define.
     */
    private int deviceType;
    private String ip;
    private String deviceName;

    public long getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(long meetingNo) {
        this.meetingNo = meetingNo;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
