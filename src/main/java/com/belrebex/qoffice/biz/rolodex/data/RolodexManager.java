/*
 * Keeps the phone's copy of card groups, cards and card photo records in the logged-in user's
 * greenDAO session. Every method fetches that session fresh through session() and does nothing, or
 * returns empty or null, when it is null. Writes look rows up by their server ids (groupId,
 * cardId, uuId) and reuse the stored row id, so saving again replaces a row instead of adding a
 * second one. Bulk deletes run as SQL without detaching cached entities, so the methods that do
 * them clear the session afterwards. deleteCard removes a photo record and then the card whose
 * cardId equals the photo's uuId.
 */
package com.belrebex.qoffice.biz.rolodex.data;

import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.BCradInfoDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.RolodexGroupEntityDao;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.db.generator.RolodexInfoDao;
import com.belrebex.core.app.AppCore;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's copy of the user's card groups, cards and card photos (in the user's database).
 * Without a logged-in user there is no database: queries give empty lists and writes do nothing.
 */
public class RolodexManager {

    /**
     * Fetched on each call rather than kept in a field; it is null while no user is logged in, and
     * every caller checks for that.
     */
    private DaoSession session() {
        return AppCore.getInstance().getDaoSession();
    }

    public List<RolodexGroupEntity> queryGroups() {
        DaoSession session = session();
        return session == null ? new ArrayList<RolodexGroupEntity>() : session.getRolodexGroupEntityDao().loadAll();
    }

    /** Replaces the stored groups with these. */
    public void refreshGroups(List<RolodexGroupEntity> groups) {
        DaoSession session = session();
        if (session != null) {
            // Clearing the table before inserting means groups the server no longer has are gone
            // from the phone.
            session.getRolodexGroupEntityDao().deleteAll();
            session.getRolodexGroupEntityDao().insertInTx(groups);
        }
    }

    public void addGroup(long groupId, String name) {
        DaoSession session = session();
        if (session != null) {
            // Looks the group up by its server id so insertOrReplace can reuse its row id and
            // rename the stored row, while a null id inserts a new row. Example: groupId 7 stored
            // as row 3 stays row 3 with the new name.
            RolodexGroupEntity group = session.getRolodexGroupEntityDao().queryBuilder()
                    .where(RolodexGroupEntityDao.Properties.GroupId.eq(groupId)).unique();
            session.getRolodexGroupEntityDao().insertOrReplace(
                    new RolodexGroupEntity(group == null ? null : group.getId(), groupId, name));
        }
    }

    /** Deletes the group; its cards stay, without a group. */
    public void deleteGroup(long groupId) {
        DaoSession session = session();
        if (session != null) {
            session.getRolodexGroupEntityDao().queryBuilder()
                    .where(RolodexGroupEntityDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
            List<RolodexInfo> cards = session.getRolodexInfoDao().queryBuilder()
                    .where(RolodexInfoDao.Properties.GroupId.eq(groupId)).list();
            for (RolodexInfo card : cards) {
                // A group id of 0 is how a card without a group is stored.
                card.setGroupId(0);
            }
            session.getRolodexInfoDao().updateInTx(cards);
            // Drops the session's cached entities so later loads read the deleted group and
            // updated cards from the table.
            session.clear();
        }
    }

    public void updateCardsGroup(List<String> cardIds, long groupId) {
        DaoSession session = session();
        if (session != null) {
            List<RolodexInfo> cards = session.getRolodexInfoDao().queryBuilder()
                    .where(RolodexInfoDao.Properties.CardId.in(cardIds)).list();
            for (RolodexInfo card : cards) {
                card.setGroupId(groupId);
            }
            session.getRolodexInfoDao().updateInTx(cards);
        }
    }

    public List<RolodexInfo> queryRolodexList() {
        DaoSession session = session();
        return session == null ? new ArrayList<RolodexInfo>() : session.getRolodexInfoDao().loadAll();
    }

    /** Replaces the stored cards with these. */
    public void refreshRolodexList(List<RolodexInfo> cards) {
        DaoSession session = session();
        if (session != null) {
            session.getRolodexInfoDao().deleteAll();
            for (RolodexInfo card : cards) {
                // Clears any row id the cards carry so the table assigns new ones on insert.
                card.setId(null);
            }
            session.getRolodexInfoDao().insertInTx(cards);
        }
    }

    public RolodexInfo queryRolodex(String cardId) {
        DaoSession session = session();
        return session == null ? null : session.getRolodexInfoDao().queryBuilder()
                .where(RolodexInfoDao.Properties.CardId.eq(cardId)).unique();
    }

    /** Stores the card, replacing the stored card with the same cardId. */
    public void saveRolodex(RolodexInfo card) {
        DaoSession session = session();
        if (session != null) {
            // Looks the card up by cardId and copies its row id so insertOrReplace overwrites that
            // row; an unknown cardId gets a null id and a new row.
            RolodexInfo stored = queryRolodex(card.getCardId());
            card.setId(stored == null ? null : stored.getId());
            session.getRolodexInfoDao().insertOrReplace(card);
        }
    }

    /** Deletes the card photo and the card read from it. */
    public void deleteCard(BCradInfo cardInfo) {
        DaoSession session = session();
        if (session != null) {
            session.getBCradInfoDao().queryBuilder().where(BCradInfoDao.Properties.UuId.eq(cardInfo.getUuId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // The card read from a photo shares its id: the photo's uuId is used as the card's
            // cardId.
            deleteCardById(cardInfo.getUuId());
        }
    }

    public void deleteCardById(String cardId) {
        DaoSession session = session();
        if (session != null) {
            session.getRolodexInfoDao().queryBuilder().where(RolodexInfoDao.Properties.CardId.eq(cardId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // The SQL delete above leaves cached entities in the session, so they are cleared
            // here.
            session.clear();
        }
    }

    public void deleteCards(List<String> cardIds) {
        DaoSession session = session();
        if (session != null) {
            session.getRolodexInfoDao().queryBuilder().where(RolodexInfoDao.Properties.CardId.in(cardIds))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            session.clear();
        }
    }

    /** Stores the card photo's record, replacing the one with the same uuId. */
    public void saveCard(BCradInfo cardInfo) {
        DaoSession session = session();
        if (session != null) {
            BCradInfo stored = session.getBCradInfoDao().queryBuilder()
                    .where(BCradInfoDao.Properties.UuId.eq(cardInfo.getUuId())).unique();
            // Reuses the stored row id in the same way as saveRolodex, but keyed by uuId.
            cardInfo.setId(stored == null ? null : stored.getId());
            session.getBCradInfoDao().insertOrReplace(cardInfo);
        }
    }

    public BCradInfo queryCard(String uuId) {
        DaoSession session = session();
        return session == null ? null : session.getBCradInfoDao().queryBuilder()
                .where(BCradInfoDao.Properties.UuId.eq(uuId)).unique();
    }
}
