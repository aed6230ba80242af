/*
 * Stand-in for the IFAA-style biometric SDK: the common part of its two sensor providers. One
 * authentication runs at a time; the platform sensor's callbacks are turned into the SDK's status
 * and result codes, and a match returns the request's data.
 */
package com.biometric.core.provider;

import android.content.Context;
import android.os.CancellationSignal;

import com.bioauth.sdk.auth.AuthCallback;
import com.bioauth.sdk.auth.data.AuthRequest;
import com.bioauth.sdk.auth.data.AuthResult;

abstract class SensorAuthProvider implements AuthProvider {
    /** The platform's error codes, the same for FingerprintManager and BiometricPrompt. */
    private static final int ERROR_TIMEOUT = 3;
    private static final int ERROR_CANCELED = 5;
    private static final int ERROR_LOCKOUT = 7;
    private static final int ERROR_LOCKOUT_PERMANENT = 9;
    private static final int ERROR_USER_CANCELED = 10;
    private static final int ERROR_NEGATIVE_BUTTON = 13;

    final Context context;
    private AuthCallback callback;
    private AuthRequest request;
    private CancellationSignal signal;

    SensorAuthProvider(Context context) {
        this.context = context;
    }

    /** Starts the platform sensor; false when the device has none. */
    abstract boolean startSensor(CancellationSignal signal);

    @Override
    public void init() {
        if (callback != null) {
            signal.cancel();
            finish(new AuthResult(102, "canceled", null));
        }
    }

    @Override
    public void authenticate(AuthRequest authRequest, AuthCallback authCallback) {
        init();
        callback = authCallback;
        request = authRequest;
        signal = new CancellationSignal();
        if (!startSensor(signal)) {
            finish(new AuthResult(405, "NOT_SUPPORT_ERROR_TYPE", null));
            return;
        }
        authCallback.onAuthStatus(1);
    }

    void onHelp() {
        if (callback != null) {
            callback.onAuthStatus(2);
        }
    }

    void onNoMatch() {
        if (callback != null) {
            callback.onAuthStatus(103);
        }
    }

    void onMatch() {
        if (callback != null) {
            callback.onAuthStatus(100);
            finish(new AuthResult(100, "success", request.getData() == null ? "" : request.getData()));
        }
    }

    void onError(int errorCode, CharSequence message) {
        if (callback == null) {
            return;
        }
        int code;
        if (errorCode == ERROR_CANCELED || errorCode == ERROR_USER_CANCELED || errorCode == ERROR_NEGATIVE_BUTTON) {
            code = 102;
        } else if (errorCode == ERROR_TIMEOUT) {
            callback.onAuthStatus(113);
            code = 113;
        } else if (errorCode == ERROR_LOCKOUT || errorCode == ERROR_LOCKOUT_PERMANENT) {
            code = 129;
        } else {
            code = 103;
        }
        finish(new AuthResult(code, String.valueOf(message), null));
    }

    private void finish(AuthResult result) {
        AuthCallback done = callback;
        callback = null;
        done.onAuthResult(result);
    }
}
