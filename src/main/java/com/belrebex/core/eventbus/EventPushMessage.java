package com.belrebex.core.eventbus;

/**
 * Asks the conversation list to clear the unread count of clearCid (its screen is in front).
 */
public class EventPushMessage {
    public String clearCid;
}
