package com.valrerex.analitics.report;

import com.valrerex.analitics.bean.ReportData;

/**
 * 把一条自定义事件合并进缓存
 */
final class CombineReportTask implements Runnable {
    final ReportDataManager manager;
    final ReportData reportData;

    CombineReportTask(ReportDataManager manager, ReportData reportData) {
        this.manager = manager;
        this.reportData = reportData;
    }

    @Override
    public void run() {
        manager.combineCusJson(reportData.getEventName(), reportData.getParams(), reportData.getDu());
    }
}
