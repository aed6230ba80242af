/*
 * One key/value field of a session start, built through KeyValueEntry's constructor.
 */
package com.valrerex.analitics.bean;

/**
 * sessionStart 的一个字段
 */
public class SessionStartInfo extends KeyValueEntry {

    public SessionStartInfo(String key, String value) {
        super(key, value);
    }
}
