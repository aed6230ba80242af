/*
 * Holds one session's app package, version, start time, end time and duration, all as strings,
 * with toString printing every field.
 */
package com.valrerex.analitics.bean;

/**
 * 一次会话的应用及起止时间
 */
public class AppSessionInfo {
    private String appPkg;
    private String appVersion;
    private String startTime;
    private String endTime;
    private String duration;

    /**
     * The setter and getter names differ: setPackageName and setVersionName write the fields that
     * getAppPkg and getAppVersion read.
     */
    public void setPackageName(String packageName) {
        this.appPkg = packageName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setVersionName(String versionName) {
        this.appVersion = versionName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Unset fields print as "null". appPkg is labelled "apppkg" in lower case.
        return "AppSessionInfo{apppkg=" + appPkg + ", appVersion=" + appVersion + ", startTime=" + startTime
                + ", endTime=" + endTime + ", duration=" + duration + "}";
    }
}
