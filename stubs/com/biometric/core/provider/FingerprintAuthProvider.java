/*
 * Stand-in for the IFAA-style biometric SDK's fingerprint provider, on the platform's
 * FingerprintManager (Robolectric's ShadowFingerprintManager plays the sensor in tests).
 */
package com.biometric.core.provider;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerprintAuthProvider extends SensorAuthProvider {

    public FingerprintAuthProvider(Context context) {
        super(context);
    }

    private FingerprintManager manager() {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @Override
    public int getStatus(Context ctx) {
        FingerprintManager manager = manager();
        if (manager == null || !manager.isHardwareDetected()) {
            return 1;
        }
        return manager.hasEnrolledFingerprints() ? 0 : 4;
    }

    @Override
    boolean startSensor(CancellationSignal signal) {
        FingerprintManager manager = manager();
        if (manager == null) {
            return false;
        }
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                onError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                onHelp();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                onMatch();
            }

            @Override
            public void onAuthenticationFailed() {
                onNoMatch();
            }
        }, null);
        return true;
    }
}
