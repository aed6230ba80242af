package com.belrebex.base.core.common;

/**
 * The regional builds of the app; AppConfig.appType holds one of these values.
 */
public enum AppFlavor {
    HENAN(1),
    HUNAN(2),
    CAIYUN(3);

    private final int value;

    AppFlavor(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
