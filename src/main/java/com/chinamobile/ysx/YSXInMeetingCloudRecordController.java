package com.chinamobile.ysx;

/**
 * In-meeting control of cloud recording; the app calls none of its engine calls.
 */
public interface YSXInMeetingCloudRecordController {
}
