package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingChatController.
 */
public class YSXInMeetingChatControllerImpl implements YSXInMeetingChatController {
}
