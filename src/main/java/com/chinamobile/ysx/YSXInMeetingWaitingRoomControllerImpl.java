package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingWaitingRoomController.
 */
public class YSXInMeetingWaitingRoomControllerImpl implements YSXInMeetingWaitingRoomController {
}
