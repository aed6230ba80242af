package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingLiveStreamController.
 */
public class YSXInMeetingLiveStreamControllerImpl implements YSXInMeetingLiveStreamController {
}
