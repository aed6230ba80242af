package com.chinamobile.ysx;

/**
 * Handed to in-meeting listeners with prompts that need an answer; the app answers none.
 */
public interface YSXInMeetingEventHandler {
}
