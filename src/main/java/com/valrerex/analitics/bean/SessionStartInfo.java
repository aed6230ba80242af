package com.valrerex.analitics.bean;

/**
 * sessionStart 的一个字段
 */
public class SessionStartInfo {
    private final String key;
    private final String value;

    public SessionStartInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
