/*
 * Stand-in for the IFAA-style biometric SDK's authentication result. Codes: 100 matched (data set),
 * 102 cancelled, 103 failed, 113 timeout, 129 locked after too many tries, 405 no sensor.
 */
package com.bioauth.sdk.auth.data;

public class AuthResult {
    private final int resultCode;
    private final String message;
    private final String data;

    public AuthResult(int resultCode, String message, String data) {
        this.resultCode = resultCode;
        this.message = message;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
