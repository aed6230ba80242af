/*
 * Stand-in for the IFAA-style biometric SDK's provider of one kind of sensor (made by ProviderFactory).
 * init() makes it ready and ends any authentication still running (reported as cancelled);
 * getStatus() is 0 ready, 1 no sensor, 4 nothing enrolled.
 */
package com.biometric.core.provider;

import android.content.Context;

import com.bioauth.sdk.auth.AuthCallback;
import com.bioauth.sdk.auth.data.AuthRequest;

public interface AuthProvider {

    void init();

    int getStatus(Context context);

    void authenticate(AuthRequest request, AuthCallback callback);
}
