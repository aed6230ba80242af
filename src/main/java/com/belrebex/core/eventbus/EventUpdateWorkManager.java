package com.belrebex.core.eventbus;

/**
 * The organization's workbench layout (scenes, their order or show type) was saved; the
 * workbench loads it again.
 */
public class EventUpdateWorkManager {
}
