/*
 * Keeps per-organization app usage in the local greenDAO session. recordClick posts an upsert onto
 * the supplied Handler, and that upsert bumps a click counter keyed by time, shortcut,
 * organization, type and app. queryClicks later folds those rows into per-app totals sorted by
 * use. A separate table of orders is wiped by clearOrders, refilled by saveOrders and read back
 * per organization by getOrders. Every method fetches the session from AppCore on each call, and
 * does nothing or returns an empty list when that session is null.
 */
package com.belrebex.qoffice.biz.work.service;

import android.database.Cursor;
import android.os.Handler;

import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.entity.AppOrderEntity;
import com.belrebex.base.core.db.generator.AppClickEntityDao;
import com.belrebex.base.core.db.generator.AppOrderEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.core.app.AppCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存APP使用次数和排序信息
 */
public class AppShortcutCache {
    /**
     * Sums ClickCount over every stored time for one organization, so rows that differ only in
     * Time collapse into one. Columns come back as AppId, OrgId, Type, ShortCutId, counts, which
     * is the index order queryClicks reads. For example, rows with counts 2 and 3 for the same app
     * and shortcut give one row with counts 5, listed before any total below 5.
     */
    private static final String clickCountSql = "SELECT "
            + AppClickEntityDao.Properties.AppId.columnName + ", "
            + AppClickEntityDao.Properties.OrgId.columnName + ", "
            + AppClickEntityDao.Properties.Type.columnName + ", "
            + AppClickEntityDao.Properties.ShortCutId.columnName + ", "
            + "sum(" + AppClickEntityDao.Properties.ClickCount.columnName + ") as counts"
            + " FROM APP_CLICK_ENTITY where " + AppClickEntityDao.Properties.OrgId.columnName +
            "=? group by "
            + AppClickEntityDao.Properties.AppId.columnName + ", "
            + AppClickEntityDao.Properties.OrgId.columnName + ", "
            + AppClickEntityDao.Properties.Type.columnName + ", "
            + AppClickEntityDao.Properties.ShortCutId.columnName
            + " order by counts DESC";

    /**
     * Only recordClick uses this, so the upsert runs on the Handler's thread instead of the
     * caller's.
     */
    private Handler handler;

    public AppShortcutCache(Handler handler) {
        this.handler = handler;
    }

    /**
     * Removes every click row whose Time compares below the argument, across all organizations.
     * greenDAO's executeDeleteWithoutDetachingEntities leaves entities that are already loaded in
     * the session's identity scope.
     */
    public void deleteClicksBefore(String time) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            session.getAppClickEntityDao().queryBuilder()
                    .where(AppClickEntityDao.Properties.Time.lt(time))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public List<AppClickEntity> queryClicks(long orgId) {
        List<AppClickEntity> appClicks = new ArrayList<>();
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            // The organization id is bound as its string form to the query's single placeholder.
            Cursor cursor = session.getDatabase().rawQuery(clickCountSql, new String[]{orgId + ""});

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // The empty string fills a constructor slot that the grouped query does
                        // not return, and the summed count is read from column 4.
                        AppClickEntity appClickEntity = new AppClickEntity(cursor.getString(0),
                                cursor.getLong(1), cursor.getInt(2),
                                cursor.getLong(3),
                                "", cursor.getInt(4));
                        appClicks.add(appClickEntity);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return appClicks;
    }

    /**
     * Deletes the stored orders of all organizations, not only the current one.
     */
    public void clearOrders() {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            session.getAppOrderEntityDao().deleteAll();
        }
    }

    public void saveOrders(List<AppOrderEntity> orders) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            // Inserts all entries in a single transaction.
            session.getAppOrderEntityDao().insertInTx(orders);
        }
    }

    public void recordClick(AppClickEntity appClickEntity) {
        handler.post(() -> upsertClick(appClickEntity));
    }

    /**
     * The lookup matches all five keys, so the same app clicked at a different Time gets its own
     * row, and greenDAO's unique() throws if more than one row matches. Example: the first click
     * of a key inserts a row with count 1, and a second identical click reloads that row and
     * rewrites it with count 2.
     */
    private static void upsertClick(AppClickEntity appClickEntity) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            // A null AppId is replaced by an empty string before matching, so the lookup and the
            // stored row use the same value.
            if (appClickEntity.getAppId() == null) {
                appClickEntity.setAppId("");
            }
            AppClickEntity click = session.getAppClickEntityDao().queryBuilder()
                    .where(AppClickEntityDao.Properties.Time
                                    .eq(appClickEntity.getTime()),
                            AppClickEntityDao.Properties.ShortCutId
                                    .eq(appClickEntity.getShortCutId()),
                            AppClickEntityDao.Properties.OrgId
                                    .eq(appClickEntity.getOrgId()),
                            AppClickEntityDao.Properties.Type
                                    .eq(appClickEntity.getType()),
                            AppClickEntityDao.Properties.AppId
                                    .eq(appClickEntity.getAppId()))
                    .unique();
            if (click == null) {
                appClickEntity.setClickCount(1);
                session.getAppClickEntityDao().insert(appClickEntity);
            } else {
                click.setClickCount(click.getClickCount() + 1);
                session.getAppClickEntityDao().insertOrReplace(click);
            }
        }
    }

    public List<AppOrderEntity> getOrders(long orgId) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        List<AppOrderEntity> orders = new ArrayList<>();
        if (session != null) {
            // Returns one organization's orders in ascending Order, and the empty list is kept
            // when the session is null.
            orders = session.getAppOrderEntityDao().queryBuilder()
                    .where(AppOrderEntityDao.Properties.OrgId
                            .eq((orgId)))
                    .orderAsc(AppOrderEntityDao.Properties.Order).list();
        }
        return orders;
    }
}
