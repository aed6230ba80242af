/*
 * Holder for an error's name, reason and ts. ts is a long and is 0 until set.
 */
package com.valrerex.analitics.bean;

/**
 * 错误信息
 */
public class ExceptionInfo {
    private String name;
    private String reason;
    private long ts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
