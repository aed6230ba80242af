/*
 * Stand-in for the IFAA-style biometric SDK's provider factory: one provider per sensor type of the
 * application (1 fingerprint, 4 face), so that init() from anywhere reaches the authentication that
 * is running. Other types have no provider (null).
 */
package com.biometric.core.factory;

import android.content.Context;

import com.biometric.core.provider.AuthProvider;
import com.biometric.core.provider.FaceAuthProvider;
import com.biometric.core.provider.FingerprintAuthProvider;

public class ProviderFactory {
    private static Context providerContext;
    private static AuthProvider fingerprint;
    private static AuthProvider face;

    public static synchronized AuthProvider create(Context context, int authType) {
        Context appContext = context.getApplicationContext();
        if (appContext != providerContext) {
            providerContext = appContext;
            fingerprint = new FingerprintAuthProvider(appContext);
            face = new FaceAuthProvider(appContext);
        }
        if (authType == 1) {
            return fingerprint;
        }
        return authType == 4 ? face : null;
    }
}
