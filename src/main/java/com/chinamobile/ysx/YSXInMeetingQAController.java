package com.chinamobile.ysx;

/**
 * In-meeting control of webinar questions and answers; the app calls none of its engine calls.
 */
public interface YSXInMeetingQAController {
}
