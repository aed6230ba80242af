/* Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any registry. */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface ZoomSDKAuthenticationListener extends IListener {
    void onZoomSDKLoginResult(long result);

    void onZoomSDKLogoutResult(long result);

    void onZoomIdentityExpired();
}
