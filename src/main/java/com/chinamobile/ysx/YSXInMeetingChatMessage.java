/*
 * Plain holder of one chat message, handed to listeners through onChatMessageReceived; its getters
 * and setters neither check nor derive anything.
 */
package com.chinamobile.ysx;

/**
 * A chat message of the current meeting, copied from the engine's.
 */
public class YSXInMeetingChatMessage {
    /**
     * The String fields stay null until they are set.
     */
    private String content;
    private String msgId;
    private String receiverDisplayName;
    /**
     * User ids are longs, like the ids YSXInMeetingService uses; both ids and time read 0 until
     * they are set.
     */
    private long receiverUserId;
    private String senderDisplayName;
    private long senderUserId;
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReceiverDisplayName() {
        return receiverDisplayName;
    }

    public void setReceiverDisplayName(String receiverDisplayName) {
        this.receiverDisplayName = receiverDisplayName;
    }

    public long getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(long receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }

    public long getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(long senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
