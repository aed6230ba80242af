/*
 * Plain data holder for one reaction event; it links to the message reacted to through masterId
 * and to its chat through chatId.
 */
package com.belrebex.base.core.db.entity;

/**
 * An emoji reaction (表情赞) on a chat message: masterId is the message reacted to, type the emoji, bAdd whether it was added (true) or taken back.
 */
public class EmojiMessageEntity {

    /**
     * Separate from masterId, which the class comment gives as the message reacted to.
     */
    private long msgId;
    private String uid;
    private String userName;
    private int type;
    private long sendTime;
    private long masterId;
    /**
     * An add and a take-back fit the same class and differ only in this flag; the no-arg
     * constructor starts it false.
     */
    private boolean bAdd;
    /**
     * A long here, whereas MessageEntity keeps its chat id cid as a String.
     */
    private long chatId;

    public EmojiMessageEntity() {
    }

    /**
     * Takes every field; there is no id-less variant because there is no separate id field.
     */
    public EmojiMessageEntity(long msgId, String uid, String userName, int type, long sendTime, long masterId, boolean bAdd, long chatId) {
        this.msgId = msgId;
        this.uid = uid;
        this.userName = userName;
        this.type = type;
        this.sendTime = sendTime;
        this.masterId = masterId;
        this.bAdd = bAdd;
        this.chatId = chatId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public boolean getBAdd() {
        return bAdd;
    }

    public void setBAdd(boolean bAdd) {
        this.bAdd = bAdd;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /**
     * Returns the same field as getBAdd; both accessors read bAdd.
     */
    public boolean isbAdd() {
        return bAdd;
    }
}
