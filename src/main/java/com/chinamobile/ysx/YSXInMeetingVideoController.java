package com.chinamobile.ysx;

/**
 * In-meeting control of the user's camera; the app calls none of its engine calls.
 */
public interface YSXInMeetingVideoController {
}
