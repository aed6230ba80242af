/*
 * Holds one card record as plain mutable fields, each with a getter and setter. RolodexInfoDao
 * maps every field to the ROLODEX_INFO column at the same position and fills instances either
 * through the all-field constructor or through the setters. The id is a boxed Long, so it can be
 * null until the row is inserted; groupId and cardType are primitives, which the table stores as
 * NOT NULL.
 */
package com.belrebex.base.core.db.generator;

/**
 * A business card as the card server keeps it: its id, group, picture (headAddress), type, the card's fields as JSON (content) and, read from them, the name, company, title and phone shown in lists.
 */
public class RolodexInfo {

    /**
     * Null until insert; RolodexInfoDao then writes the key SQLite assigned back here.
     */
    private Long id;
    private String cardId;
    private long groupId;
    private String name;
    private String company;
    private String title;
    private String phone;
    private String headAddress;
    private String content;
    private int cardType;
    /**
     * Kept as a String and stored as TEXT; nothing in this class parses it.
     */
    private String date;

    /**
     * Leaves every reference field null and groupId and cardType at 0.
     */
    public RolodexInfo() {
    }

    /**
     * The parameter order matches the column order RolodexInfoDao reads, from id at offset 0 to
     * date at offset 10.
     */
    public RolodexInfo(Long id, String cardId, long groupId, String name, String company, String title, String phone, String headAddress, String content, int cardType, String date) {
        this.id = id;
        this.cardId = cardId;
        this.groupId = groupId;
        this.name = name;
        this.company = company;
        this.title = title;
        this.phone = phone;
        this.headAddress = headAddress;
        this.content = content;
        this.cardType = cardType;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
