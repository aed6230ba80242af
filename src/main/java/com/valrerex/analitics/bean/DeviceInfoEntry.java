/*
 * Adds nothing to KeyValueEntry except its type.
 */
package com.valrerex.analitics.bean;

/**
 * deviceInfo 的一个字段
 */
public class DeviceInfoEntry extends KeyValueEntry {

    public DeviceInfoEntry(String key, String value) {
        super(key, value);
    }
}
