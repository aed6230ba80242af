package com.belrebex.qoffice.biz.login.data;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.component.aace.LoginSessionManager;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.ComponentContext;
import com.belrebex.router.service.UserSessionService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's session, kept in preferences so that it survives a restart. Empty (no session id)
 * when nobody is signed in. Registered with the router as the UserSessionService.
 */
public class UserSession implements UserSessionService {

    private static final String KEY = "user_session";
    private static UserSession instance;

    /** The stored fields; written as JSON. */
    public static class Data {
        public String sessionId;
        public String token;
        public String userId;
        public String uid;
        public String mobile;
        public String name;
        public String avatarUrl;
        public String etasFaceId;
        public long orgId;
        public int typeOrg;
        public int typeTeam;
        public List<Organization> organizations = new ArrayList<>();
    }

    public static class Organization {
        public long id;
        public String name;
        public String ecid;
        /** 1: a school, whose details are masked. */
        public int industryType;

        public Organization(long id, String name, String ecid) {
            this.id = id;
            this.name = name;
            this.ecid = ecid;
        }
    }

    private final Context context = ComponentContext.getContext();
    private Data data;

    /** One session per application instance. */
    public static synchronized UserSession getInstance() {
        if (instance == null || instance.context != ComponentContext.getContext()) {
            instance = new UserSession();
        }
        return instance;
    }

    public UserSession() {
        String json = PreferenceUtils.getInstance().getString(KEY);
        data = TextUtils.isEmpty(json) ? new Data() : new Gson().fromJson(json, Data.class);
        PreferenceUtils.setUserId(data.userId);
    }

    /** Starts a session (after a successful login) and keeps it. */
    public synchronized void save(Data session) {
        data = session;
        PreferenceUtils.getInstance().putString(KEY, new Gson().toJson(session));
        PreferenceUtils.setUserId(session.userId);
    }

    public synchronized void logout() {
        data = new Data();
        PreferenceUtils.getInstance().putString(KEY, "");
        PreferenceUtils.setUserId(null);
        LoginSessionManager.getInstance().endSession();
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(data.sessionId);
    }

    public String getSessionId() {
        return data.sessionId;
    }

    public String getToken() {
        return data.token;
    }

    @Override
    public String getUserId() {
        return data.userId;
    }

    public String getUid() {
        return data.uid;
    }

    public String getMobile() {
        return data.mobile;
    }

    @Override
    public String getPhone() {
        return data.mobile;
    }

    public String getName() {
        return data.name;
    }

    @Override
    public String getUserName() {
        return data.name;
    }

    public String getAvatarUrl() {
        return data.avatarUrl;
    }

    /** The Huawei push token, as HuaweiPushRevicer stored it. */
    public String getHwToken() {
        return PreferenceUtils.getInstance().getString("huawei_push_regid");
    }

    public long getOrgId() {
        return data.orgId;
    }

    @Override
    public long getCurrentOrgId() {
        return data.orgId;
    }

    public List<Organization> getOrganizations() {
        return data.organizations;
    }

    /** The current organization, or null when the user belongs to none. */
    public Organization getOrganization() {
        for (Organization organization : data.organizations) {
            if (organization.id == data.orgId) {
                return organization;
            }
        }
        return null;
    }

    public String getOrgName() {
        Organization organization = getOrganization();
        return organization == null ? "" : organization.name;
    }

    @Override
    public List<Long> getOrgIds() {
        List<Long> ids = new ArrayList<>();
        for (Organization organization : data.organizations) {
            ids.add(organization.id);
        }
        return ids;
    }

    /** The enterprise ids of the user's organizations, comma separated. */
    public String getEcids() {
        StringBuilder ecids = new StringBuilder();
        for (Organization organization : data.organizations) {
            if (ecids.length() > 0) {
                ecids.append(',');
            }
            ecids.append(organization.ecid);
        }
        return ecids.toString();
    }

    /** The session's query string, opened with "?", for the file and card servers. */
    public String getUrlParams() {
        return "?sessionId=" + data.sessionId + "&uid=" + data.uid;
    }

    @Override
    public long getNowTime() {
        return System.currentTimeMillis();
    }

    @Override
    public int getTypeOrg() {
        return data.typeOrg;
    }

    @Override
    public int getTypeTeam() {
        return data.typeTeam;
    }

    @Override
    public String getEtasFaceId() {
        return data.etasFaceId;
    }

    /** Signs in again with the kept session: later calls carry it. */
    @Override
    public void quickLogin() {
        LoginSessionManager.getInstance().startSession(data.sessionId);
    }

    /** The user's organization with this id, or null when the user has none such. */
    public com.belrebex.qoffice.biz.contacts.model.OrganizationVo getOrganization(long id) {
        for (Organization organization : data.organizations) {
            if (organization.id == id) {
                com.belrebex.qoffice.biz.contacts.model.OrganizationVo vo = new com.belrebex.qoffice.biz.contacts.model.OrganizationVo();
                vo.id = organization.id;
                vo.name = organization.name;
                vo.ecid = organization.ecid;
                vo.industryType = organization.industryType;
                return vo;
            }
        }
        return null;
    }

    /**
     * Keeps the user's organizations as the server listed them. The current organization stays
     * when it is still among them, else it becomes the first (0 for none).
     */
    public synchronized void setOrganizations(List<Organization> organizations) {
        data.organizations = new ArrayList<>(organizations);
        if (getOrganization() == null) {
            data.orgId = organizations.isEmpty() ? 0 : organizations.get(0).id;
        }
        save(data);
    }

    /** Makes the organization the current one; an id the user has no organization of is ignored. */
    public synchronized void setCurrentOrgId(long orgId) {
        if (getOrganization(orgId) != null) {
            data.orgId = orgId;
            save(data);
        }
    }
}
