package com.belrebex.qoffice.biz.work.service;

import com.belrebex.base.core.db.entity.AppInfoEntity;
import com.belrebex.base.core.db.generator.AppInfoEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.core.app.AppCore;

import java.util.List;

/**
 * The apps of the organizations' workbenches as last fetched, kept in the user's database. Without
 * a database (nobody logged in) nothing is kept.
 */
public class AppInfoManager {

    /** Replaces the stored apps of the list's organization and type with the list. */
    public void saveAppInfos(List<AppInfoEntity> appInfos, int type) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null || appInfos == null) {
            return;
        }
        session.runInTx(() -> {
            for (AppInfoEntity info : appInfos) {
                info.setType(type);
            }
            if (!appInfos.isEmpty()) {
                session.getAppInfoEntityDao().queryBuilder()
                        .where(AppInfoEntityDao.Properties.OrgId.eq(appInfos.get(0).getOrgId()),
                                AppInfoEntityDao.Properties.Type.eq(type))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
            session.getAppInfoEntityDao().insertInTx(appInfos);
        });
    }

    public List<AppInfoEntity> getAppInfos(long orgId, int type) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null) {
            return new java.util.ArrayList<>();
        }
        return session.getAppInfoEntityDao().queryBuilder()
                .where(AppInfoEntityDao.Properties.OrgId.eq(orgId), AppInfoEntityDao.Properties.Type.eq(type))
                .list();
    }
}
