package com.chinamobile.ysx.bean;

/**
 * Answer of the participant-limit check: Data is true when the meeting is full.
 */
public class InmeetingLimit {
    private int Code;
    private boolean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public boolean isData() {
        return Data;
    }

    public void setData(boolean data) {
        Data = data;
    }
}
