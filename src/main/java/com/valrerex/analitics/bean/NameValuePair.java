/*
 * Name and value are set once in the constructor and read through getters. Either one may be null.
 */
package com.valrerex.analitics.bean;

/**
 * sdkSessionInfo 的一个字段
 */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
