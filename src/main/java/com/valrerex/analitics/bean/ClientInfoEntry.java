/*
 * Adds nothing to KeyValueEntry except its type.
 */
package com.valrerex.analitics.bean;

/**
 * clientInfo 的一个字段
 */
public class ClientInfoEntry extends KeyValueEntry {

    public ClientInfoEntry(String key, String value) {
        super(key, value);
    }
}
