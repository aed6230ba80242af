package com.belrebex.core.eventbus;

/**
 * Posted on EventBus when the session ends; open screens close.
 */
public class EventLogout {
}
