package com.chinamobile.ysx;

import us.zoom.sdk.JoinMeetingParams;

/**
 * The meeting to join (number, shown name, password); handed to the engine as they are.
 */
public class YSXJoinMeetingParams extends JoinMeetingParams {
}
