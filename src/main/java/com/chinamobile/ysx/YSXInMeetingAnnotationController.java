package com.chinamobile.ysx;

/**
 * In-meeting control of annotations on a shared screen; the app calls none of its engine calls.
 */
public interface YSXInMeetingAnnotationController {
}
