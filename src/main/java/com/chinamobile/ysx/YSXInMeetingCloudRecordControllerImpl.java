package com.chinamobile.ysx;

/**
 * The engine side of YSXInMeetingCloudRecordController.
 */
public class YSXInMeetingCloudRecordControllerImpl implements YSXInMeetingCloudRecordController {
}
