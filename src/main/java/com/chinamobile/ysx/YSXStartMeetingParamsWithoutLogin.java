package com.chinamobile.ysx;

/**
 * Start parameters without a login: user id, type and tokens are given.
 */
public class YSXStartMeetingParamsWithoutLogin extends YSXStartMeetingParams {
    public String userId;
    public String zoomToken;
    public int userType;
    public String displayName;
    public String zoomAccessToken;
}
