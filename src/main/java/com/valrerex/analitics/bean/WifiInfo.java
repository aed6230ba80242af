/*
 * A mutable bean of WiFi and location details plus action fields, filled only through its setters
 * with no checks; unset strings read null and unset ints read 0.
 */
package com.valrerex.analitics.bean;

/**
 * WiFi数据
 */
public class WifiInfo {
    private String ssid;
    private String bssid;
    private String ip;
    /**
     * rssi is a plain int that is stored as given, with no range check.
     */
    private int rssi;
    /**
     * Longitude and latitude are kept as strings, so whatever format the caller passes is stored
     * unchanged.
     */
    private String longitude;
    private String latitude;
    private String actionName;
    /**
     * code and actionWay read 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int code;
    private String account;
    private int actionWay;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getActionWay() {
        return actionWay;
    }

    public void setActionWay(int actionWay) {
        this.actionWay = actionWay;
    }
}
