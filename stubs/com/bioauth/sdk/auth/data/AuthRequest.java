/*
 * Stand-in for the IFAA-style biometric SDK's authentication request: its type and version, and the
 * data (the server's challenge) that a successful match returns.
 */
package com.bioauth.sdk.auth.data;

public class AuthRequest {
    private final int type;
    private final int version;
    private String data;

    public AuthRequest(int type, int version) {
        this.type = type;
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
