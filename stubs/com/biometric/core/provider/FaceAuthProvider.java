/*
 * Stand-in for the IFAA-style biometric SDK's face provider, on the platform's BiometricPrompt, the
 * only public way to the face sensor (Robolectric's ShadowBiometricPrompt plays it in tests).
 */
package com.biometric.core.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

public class FaceAuthProvider extends SensorAuthProvider {
    private static final int ERROR_NEGATIVE_BUTTON = 13;

    public FaceAuthProvider(Context context) {
        super(context);
    }

    @Override
    public int getStatus(Context ctx) {
        BiometricManager manager = (BiometricManager) context.getSystemService(Context.BIOMETRIC_SERVICE);
        if (manager == null) {
            return 1;
        }
        int status = manager.canAuthenticate();
        return status == BiometricManager.BIOMETRIC_SUCCESS ? 0 : status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ? 4 : 1;
    }

    @Override
    boolean startSensor(CancellationSignal signal) {
        BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                .setTitle("人脸验证")
                .setNegativeButton("取消", context.getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onError(ERROR_NEGATIVE_BUTTON, "canceled");
                    }
                })
                .build();
        prompt.authenticate(signal, context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                onError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                onHelp();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                onMatch();
            }

            @Override
            public void onAuthenticationFailed() {
                onNoMatch();
            }
        });
        return true;
    }
}
