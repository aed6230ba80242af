package com.belrebex.base.core.events;

import com.belrebex.qoffice.biz.ysx.model.ConferenceMemberVO;

import java.util.List;

/**
 * Posted on EventBus when the server pushes the member states of a conference-room conference.
 */
public class ConferenceMemberStatusEvent {
    private final long conferenceId;
    private final List<ConferenceMemberVO> members;

    public ConferenceMemberStatusEvent(long conferenceId, List<ConferenceMemberVO> members) {
        this.conferenceId = conferenceId;
        this.members = members;
    }

    public long getConferenceId() {
        return conferenceId;
    }

    public List<ConferenceMemberVO> getMembers() {
        return members;
    }
}
