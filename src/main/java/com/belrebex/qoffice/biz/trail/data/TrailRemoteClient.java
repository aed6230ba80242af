/*
 * Turns blocking calls on WorkingTrackServiceClient into cold RxJava Observables for track detail,
 * paged track lists, record upload, statistics, cloud-disk and Excel export, and current org
 * locations. Each public method only builds the Observable, and the request runs later on the
 * subscribing thread, gated first by isThereInternetConnection from BaseService. Each remote call
 * fills a pre-built output object and returns an int code, with 0 meaning success. Every method
 * but uploadRecord then emits the output and completes, or fails with an AceException carrying the
 * code, while the upload always emits a RecordUploadWrapper holding the code. A single lazily
 * created instance is shared.
 */
package com.belrebex.qoffice.biz.trail.data;

import android.util.Log;

import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.BaseService;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.workingTrack.CloudDiskResultInfo;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.protocol.workingTrack.ContrailLocation;
import com.belrebex.protocol.workingTrack.ContrailParam;
import com.belrebex.protocol.workingTrack.WorkingTrackServiceClient;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class TrailRemoteClient extends BaseService {

    /**
     * Volatile so the double-checked lock in getInstance hands out a fully built client.
     */
    private static volatile TrailRemoteClient instance;

    private TrailRemoteClient() {
        super();
    }

    public static TrailRemoteClient getInstance() {
        if (instance == null) {
            synchronized (TrailRemoteClient.class) {
                if (instance == null) {
                    instance = new TrailRemoteClient();
                }
            }
        }
        return instance;
    }

    public Observable<ContrailInfo> fetchTrackInfo(final long recordId) {
        return Observable.create(new ObservableOnSubscribe<ContrailInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ContrailInfo> emitter) throws Exception {
                requestTrackInfo(recordId, emitter);
            }
        });
    }

    private void requestTrackInfo(long recordId, ObservableEmitter<ContrailInfo> emitter)
            throws Exception {
        ContrailInfo contrailInfo = new ContrailInfo();
        // When the connection check returns false, this method emits nothing itself.
        if (isThereInternetConnection(emitter)) {
            // trackDetails fills contrailInfo in place, and only the int it returns decides
            // success or AceException.
            int result = WorkingTrackServiceClient.get()
                    .trackDetails(recordId, contrailInfo);
            if (result == 0) {
                emitter.onNext(contrailInfo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Observable<ContrailInfoList> fetchShareTrackList(final long orgId, final String uid,
            final int pageSize, final long lastTime,
            final long startTime, final long endTime) {
        return Observable.create(new ObservableOnSubscribe<ContrailInfoList>() {
            @Override
            public void subscribe(ObservableEmitter<ContrailInfoList> emitter) throws Exception {
                // The private method takes its arguments in a different order from the public one,
                // pageSize, orgId, lastTime and uid first and the time range last, so any change
                // must match them by name.
                requestShareTrackList(pageSize, orgId, lastTime, uid, startTime, endTime,
                        emitter);
            }
        });
    }

    private void requestShareTrackList(int pageSize, long orgId, long lastTime,
            String uid, long startTime, long endTime,
            ObservableEmitter<ContrailInfoList> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            final ContrailInfoList result = new ContrailInfoList();
            final ContrailParam param = new ContrailParam();
            param.setPageSize(pageSize);
            param.setOrgId(orgId);
            param.setLastTime(lastTime);
            param.setUid(uid);
            param.setStartTime(startTime);
            param.setEndTime(endTime);
            final int errorCode = WorkingTrackServiceClient.get()
                    .findShareTrackListV623(param, result);
            if (errorCode == 0) {
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errorCode));
            }
        }
    }

    /**
     * The NullPointerException is thrown and caught at once only to log the current call stack
     * along with the entity's close type and id; the Observable built in the catch block is the
     * method's real result.
     */
    public Observable<RecordUploadWrapper> uploadRecord(final TrailRecordEntity record) {
        try {
            throw new NullPointerException();
        } catch (Exception e) {
            Log.d("tag", "####" + AppUtils.stackTraceOf(e));
            Log.d("tag",
                    "#### closeType:" + record.getCloseType() + " entity id:" + record
                            .getId());
            return Observable.create(new ObservableOnSubscribe<RecordUploadWrapper>() {
                @Override
                public void subscribe(ObservableEmitter<RecordUploadWrapper> emitter) throws Exception {
                    requestUploadRecord(record, emitter);
                }
            });
        }
    }

    private void requestUploadRecord(TrailRecordEntity record, ObservableEmitter<RecordUploadWrapper> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            final ContrailInfo info = TrailMapper.INSTANCE.dbToAce(record);
            final MutableLong idHolder = new MutableLong();
            final int errorCode = WorkingTrackServiceClient.get().newTrackUpload(info, idHolder);
            // On success the entity that was passed in is changed directly: its record id becomes
            // the server-assigned id and close type 2 becomes 3. For example, an entity with
            // closeType 2 and recordId 0 leaves with closeType 3 and the new id, while other close
            // types are kept.
            if (0 == errorCode) {
                record.setRecordId(idHolder.get());
                if (record.getCloseType() == 2) {
                    record.setCloseType(3);
                }
            }
            // Unlike the fetch methods, a non-zero code is not an error: the wrapper carries it
            // with the unchanged entity and the stream completes normally.
            emitter.onNext(new RecordUploadWrapper(errorCode, record));
            emitter.onComplete();
        }
    }

    public Observable<ContrailInfoList> fetchMyTrackList(final long orgId, final String uid,
            final int pageSize, final long lastTime) {
        return Observable.create(new ObservableOnSubscribe<ContrailInfoList>() {
            @Override
            public void subscribe(ObservableEmitter<ContrailInfoList> emitter) throws Exception {
                requestMyTrackList(pageSize, orgId, lastTime, uid, emitter);
            }
        });
    }

    private void requestMyTrackList(int pageSize, long orgId, long lastTime,
            String uid, ObservableEmitter<ContrailInfoList> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            final ContrailInfoList result = new ContrailInfoList();
            final ContrailParam param = new ContrailParam();
            param.setPageSize(pageSize);
            param.setOrgId(orgId);
            param.setLastTime(lastTime);
            param.setUid(uid);
            // Uses the same paging parameters as the shared list but with no time range.
            final int errorCode = WorkingTrackServiceClient.get().findMyTrackList(param, result);
            if (errorCode == 0) {
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errorCode));
            }
        }
    }

    public Observable<List<ContrailInfo>> fetchMyTrackStatistics() {
        return Observable.create(new ObservableOnSubscribe<List<ContrailInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ContrailInfo>> emitter) throws Exception {
                requestMyTrackStatistics(emitter);
            }
        });
    }

    private void requestMyTrackStatistics(ObservableEmitter<List<ContrailInfo>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            final ArrayList<ContrailInfo> results = new ArrayList<>();
            final ContrailParam param = new ContrailParam();
            // User and org come from UserSession at subscription time, not from the caller.
            param.setUid(UserSession.getInstance().getUid());
            param.setOrgId(UserSession.getInstance().getOrgId());
            final int errorCode = WorkingTrackServiceClient.get().getMyTrackListStatistics(param,
                    results);
            if (errorCode == 0) {
                emitter.onNext(results);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errorCode));
            }
        }
    }

    public Observable<List<ContrailInfo>> fetchShareTrackStatistics(final ContrailParam param) {
        return Observable.create(new ObservableOnSubscribe<List<ContrailInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ContrailInfo>> emitter) throws Exception {
                requestShareTrackStatistics(param, emitter);
            }
        });
    }

    private void requestShareTrackStatistics(ContrailParam param, ObservableEmitter<List<ContrailInfo>> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            final ArrayList<ContrailInfo> results = new ArrayList<>();
            // The caller's param goes to the service as given.
            final int errorCode = WorkingTrackServiceClient.get().getShareTrackListStatistics
                    (param, results);
            if (errorCode == 0) {
                emitter.onNext(results);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errorCode));
            }
        }
    }

    public Observable<CloudDiskResultInfo> uploadStatisticsToCloudDisk2(final ContrailParam param) {
        return Observable.create(new ObservableOnSubscribe<CloudDiskResultInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CloudDiskResultInfo> emitter) throws Exception {
                requestUploadStatisticsToCloudDisk(param, emitter);
            }
        });
    }

    private void requestUploadStatisticsToCloudDisk(ContrailParam param,
            ObservableEmitter<CloudDiskResultInfo> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            final CloudDiskResultInfo info = new CloudDiskResultInfo();
            final int errorCode = WorkingTrackServiceClient.get().uploadStatisticsToCloudDisk
                    (param, info);
            if (errorCode == 0) {
                emitter.onNext(info);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errorCode));
            }
        }
    }

    public Observable<CloudDiskResultInfo> exportTrackToExcel(final ContrailParam param) {
        return Observable.create(new ObservableOnSubscribe<CloudDiskResultInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CloudDiskResultInfo> emitter) throws Exception {
                requestExportTrackToExcel(param, emitter);
            }
        });
    }

    private void requestExportTrackToExcel(ContrailParam param, ObservableEmitter<CloudDiskResultInfo> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            final CloudDiskResultInfo info = new CloudDiskResultInfo();
            // Replies with the same CloudDiskResultInfo type as the cloud-disk statistics upload;
            // the two differ only in which remote call they use.
            final int errorCode = WorkingTrackServiceClient.get().uploadToExcel(param, info);
            if (errorCode == 0) {
                emitter.onNext(info);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errorCode));
            }
        }
    }

    public Observable<List<ContrailLocation>> fetchCurrentTrackByOrg(final long orgId) {
        return Observable.create(new ObservableOnSubscribe<List<ContrailLocation>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ContrailLocation>> emitter) throws Exception {
                requestCurrentTrackByOrg(orgId, emitter);
            }
        });
    }

    private void requestCurrentTrackByOrg(long orgId, ObservableEmitter<List<ContrailLocation>> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            final ArrayList<ContrailLocation> result = new ArrayList<>();
            // Filled by the service with the org's current locations and emitted as a single list.
            final int errorCode = WorkingTrackServiceClient.get().getCurrentTrackListByOrg(orgId,
                    result);
            if (errorCode == 0) {
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errorCode));
            }
        }
    }
}
