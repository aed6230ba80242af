package com.belrebex.core.util;

import de.greenrobot.event.EventBus;

/**
 * Posts app events on the default EventBus.
 */
public class EventUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
