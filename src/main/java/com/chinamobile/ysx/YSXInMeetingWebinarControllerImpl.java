package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingWebinarController.
 */
public class YSXInMeetingWebinarControllerImpl implements YSXInMeetingWebinarController {
}
