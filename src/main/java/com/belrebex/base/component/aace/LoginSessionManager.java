package com.belrebex.base.component.aace;

/**
 * The session that the AACE calls carry: set after a login, cleared at logout. Work that the
 * server has not yet received (TaskManager) is what syncData sends; the Km login screen asks for
 * it through this class.
 */
public class LoginSessionManager {
    private static final LoginSessionManager instance = new LoginSessionManager();

    private volatile String sessionId = "";

    public static LoginSessionManager getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void startSession(String sessionId) {
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    public void endSession() {
        sessionId = "";
    }

    public boolean isSyncNeeded() {
        return TaskManager.getInstance().hasPendingTask();
    }

    public void syncData() {
        TaskManager.getInstance().runPendingTask();
    }
}
