/*
 * Holds Code, Message and one page of meetings as a list of YSXMeetingInfo.Data; the list is null
 * until set.
 */
package com.chinamobile.ysx.bean;

import java.util.List;

/**
 * Answer of listMeeting: one page of meetings.
 */
public class YSXMeetingList {
    private int Code;
    private String Message;
    private List<YSXMeetingInfo.Data> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<YSXMeetingInfo.Data> getData() {
        return Data;
    }

    public void setData(List<YSXMeetingInfo.Data> data) {
        Data = data;
    }
}
