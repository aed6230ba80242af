package com.chinamobile.ysx;

/**
 * In-meeting control of screen sharing; the app calls none of its engine calls.
 */
public interface YSXInMeetingShareController {
}
