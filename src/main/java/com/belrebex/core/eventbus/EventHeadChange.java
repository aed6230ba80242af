package com.belrebex.core.eventbus;

/**
 * Posted when the user's avatar changed, so that screens showing it reload it.
 */
public class EventHeadChange {
}
