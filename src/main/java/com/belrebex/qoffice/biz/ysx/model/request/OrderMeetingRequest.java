/*
 * Copies a MeetingInfo's topic, times, host-video flag and participants, plus the caller's token,
 * into a request body whose fields cannot change after construction.
 */
package com.belrebex.qoffice.biz.ysx.model.request;

import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;

import java.util.List;

/**
 * Body of the meeting API's booking and update calls; id is set only for an update.
 */
public class OrderMeetingRequest {
    private final String token;
    private final String id;
    private final String topic;
    private final String startTime;
    private final String endTime;
    private final boolean openHostVideo;
    private final List<ParticipantInfo> participants;

    public OrderMeetingRequest(String token, MeetingInfo info) {
        this.token = token;
        this.id = info.getId();
        this.topic = info.getTopic();
        this.startTime = info.getStartTime();
        this.endTime = info.getEndTime();
        this.openHostVideo = info.getOpenHostVideo();
        // The meeting's own list is kept here, so later changes to that list reach this request;
        // MeetingInfo.clone gives a separate list.
        this.participants = info.getParticipants();
    }
}
