package com.chinamobile.ysx;

/**
 * Progress of a phone call-out from the meeting.
 */
public interface YSXDialOutStatusListener {
    void onDialOutStatusChanged(int status);
}
