/*
 * Plain data holder for one stored chat message, built either empty or through a fifteen-argument
 * constructor whose parameters follow the field order, with a getter and setter per field.
 */
package com.belrebex.base.core.db.entity;

/**
 * A chat message as stored on the device. messageId is the id the server gave it; topicId is the group message it replies to (0 for none) and reply holds that message as JSON; atUids lists the mentioned uids, comma-separated.
 */
public class MessageEntity {

    /**
     * Primitive, so a message built with the no-arg constructor has id 0 until setMessageId is
     * called.
     */
    private long messageId;
    private String cid;
    /**
     * Two separate ints, chatType and type; nothing in this class ties one value to the other.
     */
    private int chatType;
    private String sendId;
    private String name;
    private String content;
    private int type;
    private long sendTime;
    /**
     * Worked case: a reply to group message 42 has topicId 42 and reply holding that message as
     * JSON; a plain message has topicId 0, and reply may then stay null.
     */
    private long topicId;
    private String reply;
    /**
     * A single String rather than a list: mentioning users a and b gives "a,b", and splitting it
     * is left to the caller.
     */
    private String atUids;
    /**
     * All four flags default to false under the no-arg constructor, so a fresh entity counts as
     * unread and not deleted.
     */
    private boolean needBack;
    private boolean bida;
    private boolean read;
    /**
     * Deletion is a flag on the entity, so a deleted message still holds its content.
     */
    private boolean deleted;

    public MessageEntity() {
    }

    /**
     * Parameter order matches the fields; swapping two booleans, or the adjacent longs sendTime
     * and topicId, still compiles, so check the order at each call.
     */
    public MessageEntity(long messageId, String cid, int chatType, String sendId, String name, String content, int type, long sendTime, long topicId, String reply, String atUids, boolean needBack, boolean bida, boolean read, boolean deleted) {
        this.messageId = messageId;
        this.cid = cid;
        this.chatType = chatType;
        this.sendId = sendId;
        this.name = name;
        this.content = content;
        this.type = type;
        this.sendTime = sendTime;
        this.topicId = topicId;
        this.reply = reply;
        this.atUids = atUids;
        this.needBack = needBack;
        this.bida = bida;
        this.read = read;
        this.deleted = deleted;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getAtUids() {
        return atUids;
    }

    public void setAtUids(String atUids) {
        this.atUids = atUids;
    }

    public boolean getNeedBack() {
        return needBack;
    }

    public void setNeedBack(boolean needBack) {
        this.needBack = needBack;
    }

    public boolean getBida() {
        return bida;
    }

    public void setBida(boolean bida) {
        this.bida = bida;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
