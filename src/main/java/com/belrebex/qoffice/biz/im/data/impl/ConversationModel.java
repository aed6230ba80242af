package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.base.core.db.generator.Conversation;

/**
 * One entry of the conversation list: the chat (cid, type), its name, unread count, the text of
 * its last message and when that came. Also used for a tab of the message box, where cid holds
 * the box ids of the tab, comma-separated.
 */
public class ConversationModel {
    private String cid;
    private String name;
    private int type;
    private int unreadCount;
    private String lastMessage;
    private long lastModifyTime;

    public ConversationModel() {
    }

    public ConversationModel(String cid, String name) {
        this.cid = cid;
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /** The stored row; its key is the type followed by the cid. */
    public Conversation toConversation() {
        return new Conversation(type + cid, cid, type, name, unreadCount, lastMessage, lastModifyTime);
    }

    public void fromConversation(Conversation c) {
        cid = c.getChatId();
        type = c.getType();
        name = c.getName();
        unreadCount = c.getUnreadCount();
        lastMessage = c.getLastMessage();
        lastModifyTime = c.getLastModifyTime();
    }
}
