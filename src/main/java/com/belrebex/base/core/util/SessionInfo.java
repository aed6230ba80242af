package com.belrebex.base.core.util;

import com.belrebex.qoffice.biz.login.data.UserSession;

/**
 * The logged-in user as the base layer sees it; the values come from the app's UserSession.
 */
public class SessionInfo {
    private static final SessionInfo instance = new SessionInfo();

    public static SessionInfo getInstance() {
        return instance;
    }

    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }
}
