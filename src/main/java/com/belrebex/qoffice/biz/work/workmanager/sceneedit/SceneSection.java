package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.List;

/**
 * One row of the scene editor: a header (type 1 added, 2 not added) or a card list (3 added, 4 not
 * added) with its cards.
 */
public class SceneSection {
    private final List<HomeCardVo> cards;
    private final int type;

    public SceneSection(int type) {
        this(null, type);
    }

    public SceneSection(List<HomeCardVo> cards, int type) {
        this.cards = cards;
        this.type = type;
    }

    public List<HomeCardVo> getCards() {
        return cards;
    }

    public int getType() {
        return type;
    }
}
