package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingRemoteController.
 */
public class YSXInMeetingRemoteControllerImpl implements YSXInMeetingRemoteController {
}
