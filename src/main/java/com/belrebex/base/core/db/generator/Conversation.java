/*
 * Plain data holder for one conversation row, with an all-fields constructor and getters and
 * setters; ConversationDao maps each field to a column of the CONVERSATION table.
 */
package com.belrebex.base.core.db.generator;

/**
 * One row of the conversation list. Its key is the chat type followed by the chat id ("2" + "1001" gives "21001").
 */
public class Conversation {

    /**
     * String primary key supplied by the caller; ConversationDao never fills it from the SQLite
     * row id after an insert.
     */
    private String id;
    private String chatId;
    private int type;
    private String name;
    /**
     * A primitive int, so it goes into a NOT NULL column and starts at 0 on a new object.
     */
    private int unreadCount;
    private String lastMessage;
    /**
     * Stored as a long in a NOT NULL INTEGER column, 0 unless set.
     */
    private long lastModifyTime;

    public Conversation() {
    }

    public Conversation(String id, String chatId, int type, String name, int unreadCount, String lastMessage, long lastModifyTime) {
        this.id = id;
        this.chatId = chatId;
        this.type = type;
        this.name = name;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
        this.lastModifyTime = lastModifyTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
