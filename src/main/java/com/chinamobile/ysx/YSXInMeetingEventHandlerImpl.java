package com.chinamobile.ysx;

/**
 * The handler YSXInMeetingServiceImpl hands out.
 */
public class YSXInMeetingEventHandlerImpl implements YSXInMeetingEventHandler {
}
