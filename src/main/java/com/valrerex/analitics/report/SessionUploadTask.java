package com.valrerex.analitics.report;

import android.content.Context;

import com.valrerex.analitics.core.upload.SessionUploadRequest;

/**
 * 会话数据上送
 */
final class SessionUploadTask extends UploadTask {

    SessionUploadTask(ReportDataManager manager, Context context, boolean isRetry, SessionUploadRequest request, boolean isLastRetry) {
        super(manager, context, isRetry, request, isLastRetry);
    }

    @Override
    void retry() {
        manager.submitSessionUpload((SessionUploadRequest) request, context, true, true);
    }
}
