package com.chinamobile.ysx.auther;

/**
 * Result of a login: code 0 with the SDK token, or the server's (or 9 for network, 6 for missing
 * engine credentials) code and message.
 */
public class LoginResult {
    private final int code;
    private final String message;
    private final String sdktoken;

    public LoginResult(int code, String message) {
        this(code, message, null);
    }

    public LoginResult(int code, String message, String sdktoken) {
        this.code = code;
        this.message = message;
        this.sdktoken = sdktoken;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSdktoken() {
        return sdktoken;
    }
}
