package com.belrebex.qoffice.biz.ysx.model;

import com.belrebex.qoffice.biz.ysx.MeetingHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A video meeting as the meeting API gives it. Times are server times ("yyyy-MM-dd HH:mm:ss",
 * Beijing); ownerId is the owner's video-meeting account, ownerUId the owner's app user id.
 * status: 0 booked, not started; 1 in progress; 2 ended.
 */
public class MeetingInfo implements Serializable, Cloneable {
    /** The owner may edit a booked meeting until this long before its start. */
    private static final long EDIT_LIMIT = 3 * 60 * 1000L;

    private String id;
    private String meetingNo;
    private int meetingType;
    private String topic;
    private String startTime;
    private String endTime;
    private boolean openHostVideo;
    private List<ParticipantInfo> participants;
    private String ownerId;
    private String ownerUId;
    private String hostName;
    private String displayName;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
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

    public boolean getOpenHostVideo() {
        return openHostVideo;
    }

    public void setOpenHostVideo(boolean openHostVideo) {
        this.openHostVideo = openHostVideo;
    }

    public List<ParticipantInfo> getParticipants() {
        return participants;
    }

    public void setParticipants(List<ParticipantInfo> participants) {
        this.participants = participants;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerUId() {
        return ownerUId;
    }

    public void setOwnerUId(String ownerUId) {
        this.ownerUId = ownerUId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The start time in milliseconds, 0 when it is unset or unreadable. */
    public long getStartTimeLong() {
        return toMillis(startTime);
    }

    /** The owner's own meeting: its owner account is the current user's phone. */
    public boolean belongMe() {
        return ownerId != null && ownerId.equals(MeetingHelper.getUserPhone());
    }

    /** Editing ends three minutes before the start. */
    public boolean canEdit() {
        return getStartTimeLong() - MeetingHelper.getServerTime() > EDIT_LIMIT;
    }

    /** A copy whose participant list (and its entries) can change without touching this one. */
    @Override
    public MeetingInfo clone() {
        try {
            MeetingInfo copy = (MeetingInfo) super.clone();
            if (participants != null) {
                copy.participants = new ArrayList<>();
                for (ParticipantInfo p : participants) {
                    copy.participants.add(p.clone());
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static long toMillis(String serverTime) {
        if (serverTime == null || serverTime.isEmpty()) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return format.parse(serverTime).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
