/*
 * Persists custom stickers through the greenDAO session that AppCore provides. Every write is
 * posted to the given handler and runs on its thread in post order. loadCustomSmiles instead runs
 * on the caller's thread, so a load made right after a save may not see that save yet. Each
 * operation does nothing when no session is available.
 */
package com.belrebex.qoffice.biz.im.data;

import android.content.Context;
import android.os.Handler;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.db.generator.CustomSmileEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.app.AppCore;
import com.belrebex.ysx.R;

import java.util.List;

/**
 * 自定义表情管理
 */
public class CustomSmileStore {
    /**
     * Every write runs on this handler's thread; writes from one store instance are applied in the
     * order they were posted.
     */
    private Handler handler;

    public CustomSmileStore(Handler handler) {
        this.handler = handler;
    }

    public void saveCustomSmile(final CustomSmileEntity smile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppCore.getInstance().getDaoSession();
                if (session != null) {
                    session.getCustomSmileEntityDao().insertOrReplace(smile);
                }
            }
        });
    }

    public void saveCustomSmiles(final List<CustomSmileEntity> smiles) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppCore.getInstance().getDaoSession();
                if (session != null) {
                    session.getCustomSmileEntityDao().insertOrReplaceInTx(smiles);
                }
            }
        });
    }

    public void deleteCustomSmilesByIds(final List<Long> ids) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppCore.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Matches rows by IconId, not by primary key, and deletes them without
                    // detaching entities already loaded in the session, so those cached objects
                    // remain.
                    daoSession.getCustomSmileEntityDao().queryBuilder()
                            .where(CustomSmileEntityDao.Properties.IconId.in(ids))
                            .buildDelete().forCurrentThread()
                            .executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    public void replaceCustomSmiles(final List<CustomSmileEntity> smiles) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppCore.getInstance().getDaoSession();
                if (session != null) {
                    // Clears the table first so the stored set ends up equal to smiles; both steps
                    // run in one posted task, so no other posted write can run between them.
                    session.getCustomSmileEntityDao().deleteAll();
                    session.getCustomSmileEntityDao().insertOrReplaceInTx(smiles);
                }
            }
        });
    }

    /**
     * Returns stickers in ascending Sequence order, or null when there is no session.
     */
    public List<CustomSmileEntity> loadCustomSmiles() {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            List<CustomSmileEntity> list = session.getCustomSmileEntityDao().queryBuilder().
                    orderAsc(CustomSmileEntityDao.Properties.Sequence)
                    .build().list();
            return list;
        }
        return null;
    }

    /** 检查自定义表情数量 */
    public boolean checkCustomSmileLimit(Context context, int size) {
        // 47 or more is refused with a toast; 46 still passes.
        if (size >= 47) {
            ToastUtil.show(context, context.getString(R.string.custom_smile_max_count));
            return false;
        }
        return true;
    }
}
