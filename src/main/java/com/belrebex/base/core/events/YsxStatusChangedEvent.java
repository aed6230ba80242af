package com.belrebex.base.core.events;

/**
 * Posted on EventBus when the video-meeting SDK logged in or a meeting is being left.
 */
public class YsxStatusChangedEvent {
}
