package com.belrebex.base.core.util;

/**
 * The region flavours of the client; AppUrlConfig.REGION_ID takes its value.
 */
public enum ClientType {
    HENAN(1);

    private final int value;

    ClientType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
