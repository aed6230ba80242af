/*
 * Three setter-only fields. toString joins them with "|", giving for example "ch|11|null" when
 * userId is unset.
 */
package com.valrerex.analitics.bean;

/**
 * deviceInfo 的固定字段，用于判断是否变化
 */
public class DeviceInfoSnapshot {
    private String appChannel;
    private String osVersion;
    private String userId;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return appChannel + "|" + osVersion + "|" + userId;
    }
}
