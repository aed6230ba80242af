package com.chinamobile.ysx;

import us.zoom.androidlib.util.IListener;

/**
 * Meeting status changes, in the SDK's own status type.
 */
public interface YSXMeetingServiceListener extends IListener {
    void onMeetingStatusChanged(YSXMeetingStatus status, int errorCode, int internalErrorCode);
}
