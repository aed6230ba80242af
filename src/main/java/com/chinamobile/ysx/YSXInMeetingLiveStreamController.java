package com.chinamobile.ysx;

/**
 * In-meeting control of live streaming; the app calls none of its engine calls.
 */
public interface YSXInMeetingLiveStreamController {
}
