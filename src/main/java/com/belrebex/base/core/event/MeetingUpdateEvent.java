package com.belrebex.base.core.event;

/**
 * Posted on EventBus when a video meeting was booked, edited or cancelled; the meeting list reloads.
 */
public class MeetingUpdateEvent {
}
