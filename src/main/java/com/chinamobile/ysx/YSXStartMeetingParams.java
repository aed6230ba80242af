package com.chinamobile.ysx;

/**
 * The meeting to start by number (or vanity id).
 */
public class YSXStartMeetingParams {
    public String meetingNo;
    public String vanityID;
}
