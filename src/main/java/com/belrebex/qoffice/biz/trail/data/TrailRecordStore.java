/*
 * Wraps the greenDAO trail table with one upsert, one batch insert that skips rows already
 * present, one synchronous lookup and five queries exposed as Observables. Every public method
 * fetches the DaoSession from AppCore at call time; when it is null, writes do nothing
 * (insertRecord returns 0), the lookup returns null, and each Observable fails at once with a
 * RuntimeException. The Observables capture the session when built but run their query only on
 * subscription, on whatever thread subscribes, emitting at most one item and then completing.
 */
package com.belrebex.qoffice.biz.trail.data;

import android.util.Log;

import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.TrailRecordEntityDao;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.app.AppCore;
import com.belrebex.qoffice.biz.login.data.UserSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class TrailRecordStore {

    public TrailRecordStore() {
    }

    /**
     * insertOrReplace returns the row id, a new one when the entity's id is unset or the same one
     * when an existing row is replaced; a 0 result means there was no session, not that a row was
     * stored.
     */
    public long insertRecord(final TrailRecordEntity record) {
        long id = 0L;
        DaoSession daoSession = AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            id = daoSession.getTrailRecordEntityDao()
                    .insertOrReplace(record);
        }
        return id;
    }

    public void saveNewRecords(final List<TrailRecordEntity> entityList) {
        final DaoSession daoSession = AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            final List<TrailRecordEntity> shouldInsert = new ArrayList<>();
            // One query per incoming entity, where a match on either the server record id or the
            // start time counts as already stored, whatever that row's upload state.
            for (TrailRecordEntity entity : entityList) {
                final boolean uploaded = !CollectionUtils.isEmpty(daoSession
                        .getTrailRecordEntityDao()
                        .queryBuilder()
                        .whereOr(TrailRecordEntityDao.Properties.RecordId.eq(entity
                                        .getRecordId()),
                                TrailRecordEntityDao.Properties.StartTime
                                        .eq(entity.getStartTime()), new WhereCondition[0]).list());
                if (!uploaded) {
                    shouldInsert.add(entity);
                }
            }
            // All new rows go in a single transaction; an empty list leaves the table unchanged.
            daoSession.getTrailRecordEntityDao().insertInTx(shouldInsert);
        }
    }

    public Observable<TrailRecordEntity> loadLatestRecord() {
        final DaoSession daoSession = AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            return Observable.create(new ObservableOnSubscribe<TrailRecordEntity>() {
                @Override
                public void subscribe(ObservableEmitter<TrailRecordEntity> emitter) throws Exception {
                    queryLatestRecord(daoSession, emitter);
                }
            });
        } else {
            return Observable.error(new RuntimeException());
        }
    }

    private static void queryLatestRecord(DaoSession daoSession,
            ObservableEmitter<TrailRecordEntity> emitter) throws Exception {
        // Only rows whose uid matches UserSession, read at subscription, are considered;
        // descending start time with limit 1 picks the most recently started one.
        final TrailRecordEntity record = (TrailRecordEntity) daoSession.getTrailRecordEntityDao()
                .queryBuilder()
                .where(TrailRecordEntityDao.Properties.Uid
                        .eq((Object) UserSession.getInstance().getUid()), new WhereCondition[0])
                .orderDesc(TrailRecordEntityDao.Properties.StartTime)
                .limit(1)
                .unique();
        if (record != null) {
            emitter.onNext(record);
        }
        emitter.onComplete();
    }

    public Observable<List<TrailRecordEntity>> loadRecordsAfter(final long lastTime, final int pageSize) {
        final DaoSession daoSession = AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            return Observable.create(new ObservableOnSubscribe<List<TrailRecordEntity>>() {
                @Override
                public void subscribe(ObservableEmitter<List<TrailRecordEntity>> emitter) throws Exception {
                    queryRecordsAfter(daoSession, lastTime, pageSize, emitter);
                }
            });
        } else {
            return Observable.error(new RuntimeException());
        }
    }

    private static void queryRecordsAfter(DaoSession daoSession,
            final long lastTime, final int pageSize,
            ObservableEmitter<List<TrailRecordEntity>> emitter) throws Exception {
        final List<TrailRecordEntity> recordList = daoSession.getTrailRecordEntityDao()
                .queryBuilder()
                .where(TrailRecordEntityDao.Properties.StartTime.lt(lastTime),
                        new WhereCondition[]{TrailRecordEntityDao.Properties.EndTime.notEq(0)})
                .orderDesc(TrailRecordEntityDao.Properties.StartTime)
                .limit(pageSize)
                .list();
        // An empty result still emits an empty list before completing.
        if (recordList != null) {
            emitter.onNext(recordList);
        }
        emitter.onComplete();
    }

    public Observable<TrailRecordEntity> loadRecordById(final long recordId) {
        final DaoSession daoSession = AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            return Observable.create(new ObservableOnSubscribe<TrailRecordEntity>() {
                @Override
                public void subscribe(ObservableEmitter<TrailRecordEntity> emitter) throws Exception {
                    queryRecordById(daoSession, recordId, emitter);
                }
            });
        } else {
            return Observable.error(new RuntimeException());
        }
    }

    private static void queryRecordById(DaoSession daoSession, final long recordId,
            ObservableEmitter<TrailRecordEntity> emitter) throws Exception {
        final TrailRecordEntity entity = (TrailRecordEntity) daoSession.getTrailRecordEntityDao()
                .queryBuilder()
                .where(TrailRecordEntityDao.Properties.Id.eq(recordId), new WhereCondition[0])
                .unique();
        if (entity != null) {
            emitter.onNext(entity);
        }
        emitter.onComplete();
    }

    /**
     * Synchronous counterpart of loadRecordById: it runs on the calling thread and returns null
     * both for a missing row and for a missing session.
     */
    public TrailRecordEntity findRecordById(final long recordId) {
        final DaoSession daoSession = AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            return (TrailRecordEntity) daoSession.getTrailRecordEntityDao()
                    .queryBuilder()
                    .where(TrailRecordEntityDao.Properties.Id.eq(recordId), new WhereCondition[0])
                    .unique();
        } else {
            return null;
        }
    }

    public Observable<TrailRecordEntity> loadAbnormalRecord() {
        final DaoSession daoSession = AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            return Observable.create(new ObservableOnSubscribe<TrailRecordEntity>() {
                @Override
                public void subscribe(ObservableEmitter<TrailRecordEntity> emitter) throws Exception {
                    queryAbnormalRecord(daoSession, emitter);
                }
            });
        } else {
            return Observable.error(new RuntimeException());
        }
    }

    private static void queryAbnormalRecord(DaoSession daoSession,
            ObservableEmitter<TrailRecordEntity> emitter) throws Exception {
        String uid = UserSession.getInstance().getUid();
        long orgId = UserSession.getInstance().getOrgId();
        // Open rows (end time 0) belonging to the current user in the current org.
        final List<TrailRecordEntity> records = daoSession
                .getTrailRecordEntityDao()
                .queryBuilder()
                .where(TrailRecordEntityDao.Properties.EndTime.eq(0),
                        new WhereCondition[]{TrailRecordEntityDao.Properties.Uid.eq((Object) uid),
                                TrailRecordEntityDao.Properties.OrgId.eq(orgId)})
                .list();
        // Only the first row is emitted, and the query has no ordering, so when several rows are
        // open the database decides which one comes first.
        if (records != null && records.size() > 0) {
            emitter.onNext(records.get(0));
        }
        Log.d("tag", "#### getAbnormalRecords list size:" + records.size());
        emitter.onComplete();
    }

    public Observable<List<TrailRecordEntity>> loadNotUploadedRecords() {
        final DaoSession daoSession = AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            return Observable.create(new ObservableOnSubscribe<List<TrailRecordEntity>>() {
                @Override
                public void subscribe(ObservableEmitter<List<TrailRecordEntity>> emitter) throws Exception {
                    queryNotUploadedRecords(daoSession, emitter);
                }
            });
        } else {
            return Observable.error(new RuntimeException());
        }
    }

    private static void queryNotUploadedRecords(DaoSession daoSession,
            ObservableEmitter<List<TrailRecordEntity>> emitter) throws Exception {
        final List<TrailRecordEntity> records = daoSession
                .getTrailRecordEntityDao()
                .queryBuilder()
                .where(TrailRecordEntityDao.Properties.RecordId.eq(0), new WhereCondition[0])
                .list();
        // An empty list is still emitted, which the repository flattens into no uploads.
        if (records != null) {
            emitter.onNext(records);
        }
        Log.d("tag", "#### getNotUploadRecords list size:" + records.size());
        emitter.onComplete();
    }
}
