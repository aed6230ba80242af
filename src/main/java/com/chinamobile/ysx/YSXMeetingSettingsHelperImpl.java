package com.chinamobile.ysx;

/**
 * The engine side of YSXMeetingSettingsHelper.
 */
public class YSXMeetingSettingsHelperImpl implements YSXMeetingSettingsHelper {
}
