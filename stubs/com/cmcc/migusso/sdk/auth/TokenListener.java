/*
 * Stand-in for the China Mobile Migu SSO SDK (com.cmcc.migusso, proprietary, served by no
 * registry): receives the answer of a token request.
 */
package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject jsonObject);
}
