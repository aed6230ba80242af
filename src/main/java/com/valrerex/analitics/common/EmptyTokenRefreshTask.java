/*
 * Runnable that, when run, requests a token from the TokenManager singleton with a null argument
 * and logs whatever the call returns.
 */
package com.valrerex.analitics.common;

import com.valrerex.analitics.report.Logger;
import com.valrerex.analitics.core.service.TokenManager;

final class EmptyTokenRefreshTask implements Runnable {
    final AnalyticsSdk owner;

    EmptyTokenRefreshTask(AnalyticsSdk owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.info("----token为空，重新获取---->>" + TokenManager.getInstance().requestToken(null));
    }
}
