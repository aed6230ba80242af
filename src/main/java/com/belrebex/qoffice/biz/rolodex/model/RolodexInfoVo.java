/*
 * Carries a business card between the card screens as a Serializable value and turns it back into
 * a RolodexInfo row for the phone's table.
 */
package com.belrebex.qoffice.biz.rolodex.model;

import com.belrebex.base.core.db.generator.RolodexInfo;

import java.io.Serializable;

/**
 * A business card as the card screens show and edit it.
 */
public class RolodexInfoVo implements Serializable {
    private String cardId;
    /**
     * 0 when the card is in no group, which is how RolodexManager.deleteGroup stores it.
     */
    private long groupId;
    private String headAddress;
    /**
     * The card's fields as JSON text; name, company, title and phone are copies read from it.
     */
    private String content;
    private String name;
    private String company;
    private String title;
    private String phone;
    private int cardType;
    /**
     * Display text formatted from the server's createTime, not a timestamp.
     */
    private String date;

    /** The card as the phone's table keeps it. */
    public RolodexInfo RolodexInfoFromDb() {
        // The row id is null, so saving through RolodexManager.saveRolodex finds the stored row by
        // cardId. The arguments follow the RolodexInfo constructor's order, and the two must be
        // kept in step.
        return new RolodexInfo(null, cardId, groupId, name, company, title, phone, headAddress, content, cardType, date);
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
