package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingAnnotationController.
 */
public class YSXInMeetingAnnotationControllerImpl implements YSXInMeetingAnnotationController {
}
