/*
 * Records one user's emoji reaction on a message. Equality and hash use only the uid, so in a set
 * or a list search one user counts once, whatever the emoji, message or add flag.
 */
package com.belrebex.qoffice.biz.im.model;

/**
 * A user who gave an emoji reaction (emojiType) on a message (masterId). Two are equal when they
 * are the same user.
 */
public class UserInfo {
    private String uid;
    private String userName;
    private boolean add;
    private long masterId;
    private int emojiType;
    private long sendTime;

    public UserInfo(String uid, String userName, boolean add) {
        this.uid = uid;
        this.userName = userName;
        this.add = add;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAdd() {
        return add;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public int getEmojiType() {
        return emojiType;
    }

    public void setEmojiType(int emojiType) {
        this.emojiType = emojiType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public boolean equals(Object o) {
        // With a null uid this returns false for every argument. hashCode then gives 0, which
        // keeps the two methods consistent.
        return o instanceof UserInfo && uid != null && uid.equals(((UserInfo) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
