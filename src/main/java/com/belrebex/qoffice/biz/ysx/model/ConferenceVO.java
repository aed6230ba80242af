package com.belrebex.qoffice.biz.ysx.model;

import java.util.List;

/**
 * A conference held in a conference room, with its members and whether all are muted.
 */
public class ConferenceVO {
    private long roomId;
    private long conferenceId;
    private List<ConferenceMemberVO> members;
    private boolean mute;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getConferenceId() {
        return conferenceId;
    }

    /** The server answers the new conference's id as text. */
    public void setConferenceId(String conferenceId) {
        this.conferenceId = Long.parseLong(conferenceId);
    }

    public List<ConferenceMemberVO> getMembers() {
        return members;
    }

    public void setMembers(List<ConferenceMemberVO> members) {
        this.members = members;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
