package com.valrerex.analitics.bean;

/**
 * clientInfo 的一个字段
 */
public class ClientInfoEntry {
    private final String key;
    private final String value;

    public ClientInfoEntry(String key, String value) {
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
