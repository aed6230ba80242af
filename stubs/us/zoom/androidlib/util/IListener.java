/*
 * Stand-in for the Zoom SDK's us.zoom.androidlib.util.IListener (Zoom Android SDK 4.1, not served
 * by any registry): the marker type of the listeners that ListenerList holds.
 */
package us.zoom.androidlib.util;

public interface IListener {
}
