package com.chinamobile.ysx;

/**
 * Start parameters of an API user, who brings its own user id and token.
 */
public class YSXStartMeetingParams4APIUser extends YSXStartMeetingParams {
    public String userId;
    public String zoomToken;
    public String displayName;
}
