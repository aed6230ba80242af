/*
 * Key and value are fixed in the constructor and never change. The class is abstract, so only
 * subclasses create entries, and toString gives "key=value".
 */
package com.valrerex.analitics.bean;

/**
 * 上报 JSON 中的一个字段
 */
public abstract class KeyValueEntry {
    private final String key;
    private final String value;

    protected KeyValueEntry(String key, String value) {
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
