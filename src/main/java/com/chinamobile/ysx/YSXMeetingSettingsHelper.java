package com.chinamobile.ysx;

/**
 * The engine's calls for the meeting screen's settings; the app calls none of them.
 */
public interface YSXMeetingSettingsHelper {
}
