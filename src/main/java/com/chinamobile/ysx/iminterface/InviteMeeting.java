/*
 * Carries one meeting message from the IM channel to ImMessageListener.onMeassageReceived as a
 * plain bean filled by setters. No setter checks its value, so a field the message never set keeps
 * its Java default: null for text, 0 for numbers and false for flags.
 */
package com.chinamobile.ysx.iminterface;

/**
 * A meeting message of the IM channel. action: 0 called to a meeting, 1 asked to start it, 3 call
 * out the room devices, 7 leave, 8 mute, 9 unmute.
 */
public class InviteMeeting {
    private boolean meetingEnd;
    private String ownerId;
    private String UTCSendTime;
    /**
     * Uses the codes in the class comment. An action that was never set stays 0, which reads the
     * same as a call to a meeting.
     */
    private int action;
    private String ids;
    private String meetingId;
    /**
     * A numeric meeting number held apart from the text meetingId. The two are set independently,
     * and nothing here keeps them in step.
     */
    private long meetingNo;
    private int meetingType;
    private String startTime;
    private String topic;
    private String sendTime;
    private String userName;
    private String headPath;
    /**
     * Both disable flags default to false, so audio and video count as enabled unless the message
     * sets them.
     */
    private boolean disableAudio;
    private boolean disableVideo;
    private int answerCode;
    private String mobile;

    public boolean isMeetingEnd() {
        return meetingEnd;
    }

    public void setMeetingEnd(boolean meetingEnd) {
        this.meetingEnd = meetingEnd;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Stores into UTCSendTime, a field separate from sendTime. Each time has its own setter, and
     * neither setter touches the other field.
     */
    public void setUTCSendTime(String utcSendTime) {
        this.UTCSendTime = utcSendTime;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public long getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(long meetingNo) {
        this.meetingNo = meetingNo;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public void setDisableAudio(boolean disableAudio) {
        this.disableAudio = disableAudio;
    }

    public void setDisableVideo(boolean disableVideo) {
        this.disableVideo = disableVideo;
    }

    public void setAnswerCode(int answerCode) {
        this.answerCode = answerCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
