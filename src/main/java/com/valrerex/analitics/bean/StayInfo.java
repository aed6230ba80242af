/*
 * A mutable bean of four fields, each with a plain getter and setter and no checks, so unset
 * numbers read 0 and unset strings null.
 */
package com.valrerex.analitics.bean;

/**
 * 页面停留数据
 */
public class StayInfo {
    private long ct;
    private String lc;
    private String stid;
    private long ts;

    public long getCt() {
        return ct;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
