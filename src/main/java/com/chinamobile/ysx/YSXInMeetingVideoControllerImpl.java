package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingVideoController.
 */
public class YSXInMeetingVideoControllerImpl implements YSXInMeetingVideoController {
}
