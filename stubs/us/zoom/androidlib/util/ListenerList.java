/*
 * Stand-in for the Zoom SDK's us.zoom.androidlib.util.ListenerList (Zoom Android SDK 4.1, not
 * served by any registry): a set of listeners, each held once, in the order added.
 */
package us.zoom.androidlib.util;

import java.util.ArrayList;
import java.util.List;

public class ListenerList {
    private final List<IListener> listeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        listeners.remove(listener);
    }

    /** A copy of the listeners, so a listener may remove itself while being called. */
    public synchronized IListener[] getAll() {
        return listeners.toArray(new IListener[0]);
    }
}
