package com.valrerex.analitics.report;

import android.content.Context;

import com.valrerex.analitics.core.upload.EventUploadRequest;

/**
 * 自定义事件上送
 */
final class EventUploadTask extends UploadTask {

    EventUploadTask(ReportDataManager manager, Context context, boolean isRetry, EventUploadRequest request, boolean isLastRetry) {
        super(manager, context, isRetry, request, isLastRetry);
    }

    @Override
    void retry() {
        manager.submitEventUpload((EventUploadRequest) request, context, true, true);
    }
}
