/*
 * Plain data holder for one saved message, with a no-arg constructor, a full nine-argument one,
 * and a getter and setter per field.
 */
package com.belrebex.base.core.db.entity;

/**
 * A message the user keeps to handle later: the message (mid, its chat cid, sender uid and name, type, content, sendTime), the group it came from (empty for a private chat) and when it was kept (time).
 */
public class DealMessage {

    /**
     * No nullable Long id here: every id field is a primitive or a String, so an unset mid reads 0
     * and an unset cid or uid reads null.
     */
    private long mid;
    private String cid;
    private String name;
    /**
     * Only the group's name is kept, not its id; cid holds the chat.
     */
    private String groupName;
    private String uid;
    private int type;
    /**
     * Stored as one String for every message type.
     */
    private String content;
    /**
     * Two separate longs: time is when the message was kept and sendTime when it was sent, so
     * ordering by one does not order by the other.
     */
    private long time;
    private long sendTime;

    public DealMessage() {
    }

    public DealMessage(long mid, String cid, String name, String groupName, String uid, int type, String content, long time, long sendTime) {
        this.mid = mid;
        this.cid = cid;
        this.name = name;
        this.groupName = groupName;
        this.uid = uid;
        this.type = type;
        this.content = content;
        this.time = time;
        this.sendTime = sendTime;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
