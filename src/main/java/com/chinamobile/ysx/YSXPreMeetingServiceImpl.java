package com.chinamobile.ysx;

/**
 * The engine side of YSXPreMeetingService.
 */
public class YSXPreMeetingServiceImpl implements YSXPreMeetingService {
}
