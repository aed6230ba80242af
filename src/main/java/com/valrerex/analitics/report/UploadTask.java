package com.valrerex.analitics.report;

import android.content.Context;

import com.valrerex.analitics.common.AnalyticsSdk;
import com.valrerex.analitics.core.service.TokenManager;
import com.valrerex.analitics.core.upload.BaseRequest;
import com.valrerex.analitics.core.upload.PendingStore;
import com.valrerex.analitics.core.upload.ReportResponse;

import java.util.concurrent.TimeUnit;

/**
 * 上送一个请求。token 为空或失效时先重新申请；失败且不是最后一次时再试一次，
 * 最后一次仍失败则存入 PendingStore，下次上报时补发
 */
abstract class UploadTask implements Runnable {
    final ReportDataManager manager;
    final Context context;
    final boolean isRetry;
    final BaseRequest request;
    final boolean isLastRetry;

    UploadTask(ReportDataManager manager, Context context, boolean isRetry, BaseRequest request, boolean isLastRetry) {
        this.manager = manager;
        this.context = context;
        this.isRetry = isRetry;
        this.request = request;
        this.isLastRetry = isLastRetry;
    }

    abstract void retry();

    @Override
    public void run() {
        try {
            String token = TokenManager.getInstance().getToken();
            if (token == null || token.length() == 0) {
                AnalyticsSdk.getInstance().refreshToken(null).get(30, TimeUnit.SECONDS);
            }
            ReportResponse response = request.send();
            if (response.isSuccess()) {
                Logger.info(request.getPath() + " uploaded" + (isRetry ? " (retry)" : ""));
                return;
            }
            if (response.isTokenInvalid()) {
                AnalyticsSdk.getInstance().refreshToken(request.getSentToken()).get(30, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isLastRetry) {
            retry();
        } else {
            Logger.info(request.getPath() + " failed, kept for next upload");
            PendingStore.save(context, request.getPath(), request.getBody());
        }
    }
}
