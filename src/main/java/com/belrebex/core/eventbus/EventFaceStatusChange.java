package com.belrebex.core.eventbus;

/**
 * Posted on EventBus when the user's face registration changes; hasFace is the new state.
 */
public class EventFaceStatusChange {

    public final boolean hasFace;

    public EventFaceStatusChange(boolean hasFace) {
        this.hasFace = hasFace;
    }
}
