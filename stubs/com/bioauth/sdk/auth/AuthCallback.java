/*
 * Stand-in for the IFAA-style biometric SDK (com.bioauth.sdk / com.biometric.core), which no registry
 * serves: the callback a provider reports to. Status codes: 1 waiting for input, 2 inputting,
 * 103 no match, 100 matched, 113 timeout.
 */
package com.bioauth.sdk.auth;

import com.bioauth.sdk.auth.data.AuthResult;

public interface AuthCallback {

    void onAuthStatus(int status);

    void onAuthResult(AuthResult result);
}
