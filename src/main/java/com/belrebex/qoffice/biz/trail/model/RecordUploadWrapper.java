package com.belrebex.qoffice.biz.trail.model;

import com.belrebex.base.core.db.entity.TrailRecordEntity;

/**
 * The outcome of one upload: the server's code (0 = stored) and the record, which on success
 * carries the server's id.
 */
public class RecordUploadWrapper {
    private final int resultCode;
    private final TrailRecordEntity recordEntity;

    public RecordUploadWrapper(int resultCode, TrailRecordEntity recordEntity) {
        this.resultCode = resultCode;
        this.recordEntity = recordEntity;
    }

    public int getResultCode() {
        return resultCode;
    }

    public TrailRecordEntity getRecordEntity() {
        return recordEntity;
    }
}
