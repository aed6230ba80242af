package com.chinamobile.ysx;

/**
 * In-meeting control of the meeting's chat; the app calls none of its engine calls.
 */
public interface YSXInMeetingChatController {
}
