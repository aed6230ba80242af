package com.belrebex.qoffice.biz.ysx.model;

/**
 * One row of the meeting list: a section header (type 1 current meetings, 2 ended meetings) or a
 * meeting of that section (type 5 or 6).
 */
public class MeetListItemVo {
    private final int type;
    private final MeetingInfo meetingInfo;

    public MeetListItemVo(int type) {
        this(null, type);
    }

    public MeetListItemVo(MeetingInfo meetingInfo, int type) {
        this.meetingInfo = meetingInfo;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }
}
