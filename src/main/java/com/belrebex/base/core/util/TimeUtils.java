package com.belrebex.base.core.util;

import com.belrebex.qoffice.biz.login.data.UserSession;

/**
 * Time checks against the server's clock (UserSession.getNowTime).
 */
public class TimeUtils {

    /** True when the time has already passed. */
    public static boolean isTooSoon(long time) {
        return time < UserSession.getInstance().getNowTime();
    }
}
