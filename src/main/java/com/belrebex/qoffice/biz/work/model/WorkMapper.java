/*
 * Converts between CardATO and HomeCardVo in both directions, and from ShortCutVo to AppInfoEntity
 * rows; it holds no fields, so the single shared INSTANCE is enough.
 */
package com.belrebex.qoffice.biz.work.model;

import com.belrebex.base.core.db.entity.AppInfoEntity;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.ShortCutVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the card center's records into the workbench's models and back. A null list gives
 * null.
 */
public class WorkMapper {
    public static final WorkMapper INSTANCE = new WorkMapper();

    public List<HomeCardVo> cardsToVos(List<CardATO> cards) {
        if (cards == null) {
            return null;
        }
        // Only the card id and name are copied and any other CardATO field is dropped, so a round
        // trip through vosToCards yields cards that carry just those two values.
        List<HomeCardVo> vos = new ArrayList<>(cards.size());
        for (CardATO card : cards) {
            HomeCardVo vo = new HomeCardVo();
            vo.setCardId(card.getCardId());
            vo.setName(card.getName());
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Returns the concrete ArrayList type, unlike cardsToVos.
     */
    public ArrayList<CardATO> vosToCards(List<HomeCardVo> vos) {
        if (vos == null) {
            return null;
        }
        ArrayList<CardATO> cards = new ArrayList<>(vos.size());
        for (HomeCardVo vo : vos) {
            CardATO card = new CardATO();
            card.setCardId(vo.getCardId());
            card.setName(vo.getName());
            cards.add(card);
        }
        return cards;
    }

    /** The organization's apps as rows of the app table (type left 0, set by the store). */
    public List<AppInfoEntity> shortcutsToEntities(List<ShortCutVo> shortcuts, long orgId) {
        if (shortcuts == null) {
            return null;
        }
        List<AppInfoEntity> entities = new ArrayList<>(shortcuts.size());
        for (ShortCutVo s : shortcuts) {
            // Every row takes the orgId passed in, not a value from the shortcut, so one call's
            // rows all belong to one organization.
            entities.add(new AppInfoEntity(s.getShortCutId(), s.getAppId(), orgId, s.getName(), s.getIcon(), s.getTarget(), 0));
        }
        return entities;
    }
}
