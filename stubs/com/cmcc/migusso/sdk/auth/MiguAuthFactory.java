/*
 * Stand-in for the China Mobile Migu SSO SDK (com.cmcc.migusso, proprietary, served by no
 * registry): entry point; SSO_SERVER_URL is the setting that points it at an SSO server.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.Context;

public class MiguAuthFactory {
    /** Base URL of the SSO server, set by the host (tests and the start command: the stand-in). */
    public static volatile String SSO_SERVER_URL = "";

    public static MiguAuthApi createMiguApi(Context context) {
        return new MiguAuthApi(context);
    }
}
