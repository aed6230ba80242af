package com.belrebex.base.core.util;

/**
 * Region of the client, sent to the server as REGION_ID.
 */
public enum ClientType {
    HENAN(1),
    HUNAN(2);

    private final int value;

    ClientType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
