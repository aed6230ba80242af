/*
 * Wraps the server's answer in Code, Message and a nested Data. Data stays null until set, so
 * getData() can return null.
 */
package com.chinamobile.ysx.bean;

/**
 * Answer of createScheduledMeeting: the new meeting's Id and MeetingNo, or Code and Message.
 */
public class ScheduledMeetingInfo {
    private int Code;
    private String Message;
    private Data Data;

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

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public static class Data {
        private String Id;
        /**
         * MeetingNo is a long and Id is a String; MeetingNo reads 0 until set.
         */
        private long MeetingNo;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public long getMeetingNo() {
            return MeetingNo;
        }

        public void setMeetingNo(long meetingNo) {
            MeetingNo = meetingNo;
        }
    }
}
