/*
 * Runnable that, when run, asks the ConfigManager singleton to request the SDK configuration and
 * logs whatever that call returns.
 */
package com.valrerex.analitics.common;

import com.valrerex.analitics.report.Logger;
import com.valrerex.analitics.core.service.ConfigManager;

final class ConfigRequestTask implements Runnable {
    final AnalyticsSdk owner;

    ConfigRequestTask(AnalyticsSdk owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.info("----请求SDK配置信息---->>" + ConfigManager.getInstance().requestConfig());
    }
}
