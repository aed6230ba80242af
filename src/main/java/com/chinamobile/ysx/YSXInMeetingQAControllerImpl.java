package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingQAController.
 */
public class YSXInMeetingQAControllerImpl implements YSXInMeetingQAController {
}
