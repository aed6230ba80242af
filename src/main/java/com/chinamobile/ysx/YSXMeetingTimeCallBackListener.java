package com.chinamobile.ysx;

/**
 * Answer of the trial-time query: the seconds left, or the failure.
 */
public interface YSXMeetingTimeCallBackListener {
    void countCallBackSuccess(int timeLeft);

    void countCallBackFail(int code, String message);
}
