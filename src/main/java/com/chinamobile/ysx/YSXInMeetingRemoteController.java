package com.chinamobile.ysx;

/**
 * In-meeting control of remote control of a shared screen; the app calls none of its engine calls.
 */
public interface YSXInMeetingRemoteController {
}
