/* Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any registry. */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface DialOutStatusListener extends IListener {
    void onDialOutStatusChanged(int status);
}
