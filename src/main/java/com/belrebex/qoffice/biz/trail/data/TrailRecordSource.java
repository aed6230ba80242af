package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.Observable;

/**
 * Where the work-track screens get their records from.
 */
public interface TrailRecordSource {

    /** The user's latest record on this phone. */
    Observable<TrailRecord> observeRecords();

    /** The user's own records older than lastTime: those on the phone, then those on the server. */
    Observable<TrailOriginalRdVo> loadOriginalRecords(long lastTime, int pageSize);

    /** One record: storeType 1 from the phone by row id, otherwise from the server by its id. */
    Observable<TrailRecord> fetchRecords(long recordId, int storeType);

    /** Records other members shared with the user, in startTime..endTime, older than lastTime. */
    Observable<TrailReceivedRecordVo> fetchReceivedRecords(long lastTime, int pageSize, long startTime, long endTime);
}
