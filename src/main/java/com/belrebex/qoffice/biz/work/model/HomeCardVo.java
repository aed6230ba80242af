package com.belrebex.qoffice.biz.work.model;

import java.io.Serializable;

/**
 * A workbench card (scene) as the screens show it: its id and name. Two cards are equal when
 * their ids are.
 */
public class HomeCardVo implements Serializable {
    private long cardId;
    private String name;

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HomeCardVo && ((HomeCardVo) o).cardId == cardId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(cardId);
    }
}
