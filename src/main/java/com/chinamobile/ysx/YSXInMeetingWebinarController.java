package com.chinamobile.ysx;

/**
 * In-meeting control of webinar attendees; the app calls none of its engine calls.
 */
public interface YSXInMeetingWebinarController {
}
