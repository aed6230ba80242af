/*
 * Runnable that, when run, asks the TokenManager singleton for a new token, passing the token it
 * was built with, and logs whatever the call returns.
 */
package com.valrerex.analitics.common;

import com.valrerex.analitics.report.Logger;
import com.valrerex.analitics.core.service.TokenManager;

final class TokenRefreshTask implements Runnable {
    final AnalyticsSdk owner;
    final String token;

    TokenRefreshTask(AnalyticsSdk owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final void run() {
        Logger.info("----token过期，重新获取---->>"+ TokenManager.getInstance().requestToken(token));
    }
}
