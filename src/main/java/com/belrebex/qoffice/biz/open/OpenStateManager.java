package com.belrebex.qoffice.biz.open;

import com.belrebex.base.core.utils.PreferenceUtils;

/**
 * The opening state of the user's organisation. Once the organisation is opened (enabled), the
 * welcome pages that lead to opening it are no longer offered. The state is kept in the user's
 * preferences under "open_state_enabled".
 */
public class OpenStateManager {

    private static OpenStateManager instance;

    public static synchronized OpenStateManager getInstance() {
        if (instance == null) {
            instance = new OpenStateManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return PreferenceUtils.getUserInstance().getBoolean("open_state_enabled");
    }

    /** getOrgState's value for an organization whose administrator has opened it. */
    public static final int STATE_ADMIN = 2;

    /** The opening state of the organization, kept under "open_state_<orgId>" (0 when unknown). */
    public int getOrgState(long orgId) {
        return Integer.parseInt(PreferenceUtils.getUserInstance().getString("open_state_" + orgId, "0"));
    }

    /** Whether the current organization's state is STATE_ADMIN. */
    public boolean isAdmin() {
        return getOrgState(com.belrebex.qoffice.biz.login.data.UserSession.getInstance().getCurrentOrgId()) == STATE_ADMIN;
    }
}
