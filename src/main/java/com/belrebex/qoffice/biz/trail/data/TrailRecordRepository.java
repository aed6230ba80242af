/*
 * Joins the on-device trail table and the remote track service behind one repository, turning
 * database entities and wire objects into view models through TrailMapper. One lazily created
 * instance owns a single TrailRecordStore; reads come from the local store, the remote client, or
 * both in sequence, and remote pages of the user's own tracks are copied into the local table as
 * they arrive. startRecordSync drives background sync: it first closes or resumes a record left
 * open, then uploads each row still lacking a server record id and writes each successful upload
 * back. A syncing flag, set at the start of a run and cleared when its chain ends, keeps runs from
 * overlapping.
 */
package com.belrebex.qoffice.biz.trail.data;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.util.Log;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.util.SessionInfo;
import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.trail.TrailGeoUtils;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;
import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class TrailRecordRepository implements TrailRecordSource {

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * repository.
     */
    private static volatile TrailRecordRepository instance;

    private final TrailRecordStore localStore;

    /**
     * True from the start of startRecordSync until its chain terminates, and used to reject a
     * second run while one is still in flight.
     */
    private boolean syncing = false;

    private TrailRecordRepository() {
        this.localStore = new TrailRecordStore();
    }

    /**
     * The unlocked check skips the monitor once the instance exists; the locked check stops two
     * threads that both saw null from each creating one.
     */
    public static TrailRecordRepository getInstance() {
        if (instance == null) {
            synchronized (TrailRecordRepository.class) {
                if (instance == null) {
                    instance = new TrailRecordRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Besides copying fields, this persists the record: points and path become strings, share uids
     * and tag become JSON, the entity is saved with insertOrReplace, and the returned row id is
     * written back to both the record and the entity. A zero id is left unset so the database
     * assigns one, while a non-zero id replaces that existing row. With no DaoSession the store
     * returns 0, so both objects end up with id 0.
     */
    public TrailRecordEntity toEntity(TrailRecord record) {
        final TrailRecordEntity entity = new TrailRecordEntity();
        if (record.getId() != 0L) {
            entity.setId(record.getId());
        }
        entity.setStartTime(record.getStartTime());
        entity.setEndTime(record.getEndTime());
        entity.setCurrentTime(record.getCurrentTime());
        entity.setStartPoint(TrailGeoUtils.toPointString(record.getStartPoint()));
        entity.setEndPoint(TrailGeoUtils.toPointString(record.getEndPoint()));
        entity.setCurrentPoint(TrailGeoUtils.toPointString(record.getCurrentPoint()));
        entity.setDate(record.getDate());
        entity.setRecordPath(TrailGeoUtils.toPathString(record.getPathPoints()));
        entity.setDistance(record.getDistance());
        entity.setShareUids(AppUtils.toJson(record.getShareUids()));
        entity.setRecordId(record.getRecordId());
        entity.setContrailTag(AppUtils.toJson(record.getContrailTag()));
        entity.setCloseType(record.getCloseType());
        entity.setUid(record.getUid());
        entity.setOrgId(record.getOrgId());
        entity.setUserName(record.getUserName());
        entity.setMobile(record.getMobile());
        long id = localStore.insertRecord(entity);
        record.setId(id);
        entity.setId(id);
        return entity;
    }

    @Override
    public Observable<TrailRecord> observeRecords() {
        // The store emits only when the current user has a saved row, so an empty table completes
        // without an item; otherwise the most recently started record is mapped.
        return localStore.loadLatestRecord()
                .map(entity -> {
                    TrailRecord result = null;
                    if (entity != null) {
                        result = TrailMapper.INSTANCE.dbToVo(entity);
                    }
                    return result;
                });
    }

    @Override
    public Observable<TrailOriginalRdVo> loadOriginalRecords(long lastTime, int pageSize) {
        // concat subscribes to the remote page only after the local page completes, so callers see
        // the local page first; if the local query fails, for example with no DaoSession, the
        // remote request is never made.
        return Observable.concat(loadLocalOriginalRecords(lastTime, pageSize),
                fetchRemoteOriginalRecords(lastTime, pageSize));
    }

    @Override
    public Observable<TrailRecord> fetchRecords(long recordId, int storeType) {
        // storeType 1 matches the id against the local primary key; any other value treats it as a
        // server record id and asks the remote service.
        if (storeType == 1) {
            return localStore.loadRecordById(recordId)
                    .map(entity -> entityToRecord(entity));
        } else {
            return TrailRemoteClient.getInstance().fetchTrackInfo(recordId)
                    .map(info -> infoToRecord(info));
        }
    }

    private static TrailRecord entityToRecord(TrailRecordEntity entity)
            throws Exception {
        return TrailMapper.INSTANCE.dbToVo(entity);
    }

    private static TrailRecord infoToRecord(ContrailInfo info) throws Exception {
        return TrailMapper.INSTANCE.aceToVo(info);
    }

    public TrailRecordEntity getRecordEntity(long recordId) {
        return localStore.findRecordById(recordId);
    }

    @Override
    public Observable<TrailReceivedRecordVo> fetchReceivedRecords(long lastTime,
            int pageSize, long startTime,
            long endTime) {
        // Org and user ids are read when this method is called, not when the returned Observable
        // is subscribed.
        final long orgId = UserSession.getInstance().getOrgId();
        final String uid = SessionInfo.getInstance().getUserId();
        return TrailRemoteClient.getInstance()
                .fetchShareTrackList(orgId, uid, pageSize, lastTime, startTime, endTime)
                .map(list -> listToReceivedRecords(list));
    }

    private static TrailReceivedRecordVo listToReceivedRecords(ContrailInfoList list)
            throws Exception {
        return TrailMapper.INSTANCE.acesToVos(list);
    }

    /*
     * 启动同步服务：1. 获取所有未上传的记录进行同步 2. 非启动已在持续中不作处理 3. 启动被杀的处理异常
     * 服务持续中同步服务：1. 获取所有未上传的记录进行同步 2. 服务持续中不作处理异常
     * 服务结束同步服务：1. 获取所有未上传的记录进行同步
     */
    public synchronized void startRecordSync(Context context) {
        Log.d("tag", "#### processTrailRecord start");
        // Runs are not queued: a call made while a chain is in flight is dropped, and only the
        // first call after doFinally clears the flag starts a fresh run.
        if (syncing) {
            return;
        }
        syncing = true;
        boolean isRunning = AppUtils.isServiceRunning(context, TrailService.class.getName());
        Log.d("tag", "#### processTrailRecord isRunning :" + isRunning);
        // With the trail service stopped, the open record (end time 0) is resolved first and
        // pending rows are uploaded only afterwards; with the service running, that open record is
        // left alone and only pending uploads run.
        if (!isRunning) {
            // doFinally clears the flag on completion, error or disposal alike, so a failed run
            // never blocks later ones.
            Observable.concat(processAbnormalRecords(context),
                    uploadPendingRecords())
                    .doFinally(() -> resetSyncingAfterStart())
                    .compose(SchedulerUtils.io())
                    .subscribe(wrapper -> handleStartUploadResult(wrapper), this::keepForNextSync);
        } else {
            uploadPendingRecords()
                    .doFinally(() -> resetSyncingAfterService())
                    .compose(SchedulerUtils.io())
                    .subscribe(wrapper -> handleServiceUploadResult(wrapper), this::keepForNextSync);
        }
    }

    /** Offline or without a database: the records stay on the phone as they are for the next sync. */
    private void keepForNextSync(Throwable e) {
        // An error ends the whole chain, so uploads that had not yet run in this pass also wait
        // for the next call.
        Log.d("tag", "#### processTrailRecord error:" + e);
    }

    private void resetSyncingAfterStart() throws Exception {
        syncing = false;
    }

    /**
     * Code 0 means the remote client has already stamped the entity with its server record id, so
     * re-saving it with insertOrReplace takes it out of the RecordId == 0 query; any other code
     * leaves the row untouched and it is tried again on the next sync.
     */
    private void handleStartUploadResult(RecordUploadWrapper wrapper) throws Exception {
        if (wrapper.getResultCode() == 0) {
            localStore.insertRecord(wrapper.getRecordEntity());
        }
    }

    private void resetSyncingAfterService() throws Exception {
        syncing = false;
    }

    /**
     * Same write-back as handleStartUploadResult, used for the chain that runs while the trail
     * service is active.
     */
    private void handleServiceUploadResult(RecordUploadWrapper wrapper) throws Exception {
        if (wrapper.getResultCode() == 0) {
            localStore.insertRecord(wrapper.getRecordEntity());
        }
    }

    /**
     * Flattens the list of rows with RecordId 0 and uploads each one separately; a failure code
     * arrives as an ordinary wrapper item, but an error raised by any single upload terminates the
     * stream for the rest.
     */
    private Observable<RecordUploadWrapper> uploadPendingRecords() {
        return localStore.loadNotUploadedRecords()
                .flatMap((Function<List<TrailRecordEntity>, ObservableSource<TrailRecordEntity>>) list -> Observable.fromIterable(list))
                .flatMap((Function<TrailRecordEntity, ObservableSource<? extends RecordUploadWrapper>>) entity ->
                        uploadEntity(entity));
    }

    private static ObservableSource<RecordUploadWrapper> uploadEntity(TrailRecordEntity entity)
            throws Exception {
        return TrailRemoteClient.getInstance().uploadRecord(entity);
    }

    /**
     * Emits nothing when no open record exists or when the record was handed back to the trail
     * service; only a record closed here goes on to upload.
     */
    private Observable<RecordUploadWrapper> processAbnormalRecords(final Context context) {
        return localStore.loadAbnormalRecord()
                .map(record -> checkAbnormalEntity(context, record))
                .filter((Predicate<Pair>) result -> isContinuable(result))
                .flatMap((Function<Pair, ObservableSource<? extends RecordUploadWrapper>>) result ->
                        uploadCheckedEntity(result));
    }

    /**
     * Keeps the outcome and the entity together so the filter can decide and the upload step still
     * has the entity.
     */
    private Pair checkAbnormalEntity(Context context, TrailRecordEntity entity)
            throws Exception {
        final boolean result = processAbnormalEntity(entity, context);
        return new Pair<Boolean, TrailRecordEntity>(result, entity);
    }

    /**
     * A null pair or a null flag counts as false, so such a record is dropped instead of uploaded.
     */
    private static boolean isContinuable(Pair result) throws Exception {
        boolean canContinue = false;
        if (result != null && result.first != null) {
            canContinue = (boolean) result.first;
        }
        return canContinue;
    }

    private static ObservableSource<? extends RecordUploadWrapper> uploadCheckedEntity(Pair result)
            throws Exception {
        final TrailRecordEntity entity = (TrailRecordEntity) result.second;
        return TrailRemoteClient.getInstance().uploadRecord(entity);
    }

    // 返回true表示该记录已按异常结束，需要上传；返回false表示已重新启动轨迹服务继续记录
    private boolean processAbnormalEntity(TrailRecordEntity entity,
            Context context) {
        Log.d("tag", "#### processAbnormalEntity");
        boolean result = true;
        // The decision rests on the start time alone; when isRecordContinuable holds, the record
        // is resumed rather than closed.
        boolean reportable = TrailGeoUtils.isRecordContinuable(entity.getStartTime());
        if (reportable) {
            Log.d("tag", "#### processAbnormalEntity canContinue");
            result = false;
            // resumeRecord is assigned before the foreground service is started, so it already
            // holds this record when the service launches.
            TrailService.resumeRecord = TrailMapper.INSTANCE.dbToVo(entity);
            Intent intent = new Intent(context, TrailService.class);
            intent.setPackage(context.getPackageName());
            ContextCompat.startForegroundService(context, intent);
        } else {
            // Closes the record at its last known position: current time and point become the end,
            // close type 1 is set (the case the log below labels abnormal), distance is recomputed
            // from the stored path string, and the row is then replaced in place because its id is
            // set.
            entity.setEndTime(entity.getCurrentTime());
            entity.setEndPoint(entity.getCurrentPoint());
            entity.setCloseType(1);
            entity.setDistance(TrailGeoUtils.calculateDistance(
                    TrailGeoUtils.parsePathString(entity.getRecordPath())));
            localStore.insertRecord(entity);
            PreferenceUtils.getInstance().putBoolean("trail_is_show_abnormal", true);
            Log.d("tag", "#### processAbnormalEntity CLOSE_TYPE_ABNORMAL");
        }
        return result;
    }

    private Observable<TrailOriginalRdVo> loadLocalOriginalRecords(final long lastTime,
            final int pageSize) {
        // Only finished rows (end time not 0) older than lastTime, newest first, and at most
        // pageSize of them.
        return localStore.loadRecordsAfter(lastTime, pageSize)
                .map(list -> toOriginalVo(list))
                .compose(SchedulerUtils.mainThread());
    }

    private static TrailOriginalRdVo toOriginalVo(List<TrailRecordEntity> list)
            throws Exception {
        final List<TrailRecord> resultList = TrailMapper.INSTANCE.dbsToVos(list);
        // The page is marked unfinished only when exactly 51 records come back, whatever pageSize
        // was; for example 51 gives isEnd false, while 20, 52 or 0 give true.
        final boolean isEnd = resultList.size() != 51;
        final TrailOriginalRdVo vo = new TrailOriginalRdVo();
        vo.setEnd(isEnd);
        vo.setTrailRecords(resultList);
        return vo;
    }

    private Observable<TrailOriginalRdVo> fetchRemoteOriginalRecords(final long lastTime,
            final int pageSize) {
        final long orgId = UserSession.getInstance().getOrgId();
        final String uid = SessionInfo.getInstance().getUserId();
        return TrailRemoteClient.getInstance()
                .fetchMyTrackList(orgId, uid, pageSize, lastTime)
                .map(list -> remoteListToOriginalVo(list))
                .compose(SchedulerUtils.mainThread());
    }

    private TrailOriginalRdVo remoteListToOriginalVo(ContrailInfoList list)
            throws Exception {
        // The remote page is written to the local table before it is returned, and saveNewRecords
        // skips entries whose record id or start time is already stored, so fetching the same page
        // again adds nothing already there.
        TrailOriginalRdVo vo = TrailMapper.INSTANCE.acesToOriginalVos(list);
        List<TrailRecordEntity> entities = TrailMapper.INSTANCE.vosToDbs(vo.getTrailRecords());
        localStore.saveNewRecords(entities);
        return vo;
    }
}
