package com.chinamobile.ysx;

/**
 * Start parameters of a logged-in user.
 */
public class YSXStartMeetingParams4NormalUser extends YSXStartMeetingParams {
}
