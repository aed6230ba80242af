package com.chinamobile.ysx;

/**
 * In-meeting control of the waiting room; the app calls none of its engine calls.
 */
public interface YSXInMeetingWaitingRoomController {
}
