package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingShareController.
 */
public class YSXInMeetingShareControllerImpl implements YSXInMeetingShareController {
}
