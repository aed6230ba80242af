/*
 * Reports whether the device has an active, connected network, as seen by the system
 * ConnectivityManager.
 */
package com.zendarel.video.components.shareDish.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MGSVNetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as not
        // connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Same as isNetworkConnected: a connected network is taken to reach the internet. */
    public static boolean isInternetConnected(Context context) {
        return isNetworkConnected(context);
    }
}
