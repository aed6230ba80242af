package com.chinamobile.ysx;

/**
 * The engine's calls for meetings listed and scheduled on the engine; the app calls none of them.
 */
public interface YSXPreMeetingService {
}
