/*
 * Holds one group's settings as a plain data object, and lets an instance delete, refresh or
 * update itself once it is attached to a DaoSession. __setDaoSession stores the session and takes
 * the GroupDao from it. delete, refresh and update then delegate to that DAO, and each throws
 * DaoException while the instance is detached. Fields use boxed types (Long, Boolean, Integer)
 * where a value may be absent and null, and primitives where false or 0 serves as the default.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.DaoException;

public class Group {

    /**
     * groupId is boxed, so a new Group has a null id until one is set.
     */
    private Long groupId;
    private String name;
    private String urlList;
    /**
     * Boxed Boolean flags such as isNotification and isTop default to null, not false. Unboxing
     * one in a condition while it is null throws NullPointerException.
     */
    private Boolean isNotification;
    private Boolean isTop;
    private String chatBackgroud;
    private String groupToken;
    private String createId;
    private Long memberVersion;
    private Integer memberCount;
    private String pinyin;
    private Boolean isSecurit;
    private Integer type;
    private String notice;
    /**
     * orgId and departmentId are primitives, so they read 0 when never set.
     */
    private long orgId;
    private long departmentId;
    private boolean backMask;
    private boolean joinOnlyAdmin;
    private boolean joinAuth;
    private boolean canSendBida;
    private boolean canUseAt;
    /**
     * These three initializers only take effect through the no-arg constructor, because the full
     * constructor overwrites them with its arguments.
     */
    private boolean useCloudDisk = false;
    private long cloudDiskId = 0;
    private boolean autoFeedback = false;

    /**
     * Both references are transient, so Java serialization skips them and a deserialized Group
     * starts detached.
     */
    private transient DaoSession daoSession;
    private transient GroupDao myDao;


    /**
     * Leaves every field at its default: null for boxed fields, false or 0 for primitives, and the
     * initializers above for the cloud disk and feedback fields. The instance stays detached until
     * __setDaoSession is called.
     */
    public Group() {
    }

    /**
     * Arguments are assigned one-to-one in field order. Boxed parameters may be null, and the
     * instance stays detached.
     */
    public Group(Long groupId, String name, String urlList, Boolean isNotification, Boolean isTop, String chatBackgroud, String groupToken, String createId, Long memberVersion, Integer memberCount, String pinyin, Boolean isSecurit, Integer type, String notice, long orgId, long departmentId, boolean backMask, boolean joinOnlyAdmin, boolean joinAuth, boolean canSendBida, boolean canUseAt, boolean useCloudDisk, long cloudDiskId, boolean autoFeedback) {
        this.groupId = groupId;
        this.name = name;
        this.urlList = urlList;
        this.isNotification = isNotification;
        this.isTop = isTop;
        this.chatBackgroud = chatBackgroud;
        this.groupToken = groupToken;
        this.createId = createId;
        this.memberVersion = memberVersion;
        this.memberCount = memberCount;
        this.pinyin = pinyin;
        this.isSecurit = isSecurit;
        this.type = type;
        this.notice = notice;
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.backMask = backMask;
        this.joinOnlyAdmin = joinOnlyAdmin;
        this.joinAuth = joinAuth;
        this.canSendBida = canSendBida;
        this.canUseAt = canUseAt;
        this.useCloudDisk = useCloudDisk;
        this.cloudDiskId = cloudDiskId;
        this.autoFeedback = autoFeedback;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlList() {
        return urlList;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }

    /**
     * May return null, since the stored value is returned without a default.
     */
    public Boolean getIsNotification() {
        return isNotification;
    }

    public void setIsNotification(Boolean isNotification) {
        this.isNotification = isNotification;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public String getChatBackgroud() {
        return chatBackgroud;
    }

    public void setChatBackgroud(String chatBackgroud) {
        this.chatBackgroud = chatBackgroud;
    }

    public String getGroupToken() {
        return groupToken;
    }

    public void setGroupToken(String groupToken) {
        this.groupToken = groupToken;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public Long getMemberVersion() {
        return memberVersion;
    }

    public void setMemberVersion(Long memberVersion) {
        this.memberVersion = memberVersion;
    }

    /**
     * Returns null when the count was never set, which is distinct from a count of 0.
     */
    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public Boolean getIsSecurit() {
        return isSecurit;
    }

    public void setIsSecurit(Boolean isSecurit) {
        this.isSecurit = isSecurit;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public boolean getBackMask() {
        return backMask;
    }

    public void setBackMask(boolean backMask) {
        this.backMask = backMask;
    }

    public boolean getJoinOnlyAdmin() {
        return joinOnlyAdmin;
    }

    public void setJoinOnlyAdmin(boolean joinOnlyAdmin) {
        this.joinOnlyAdmin = joinOnlyAdmin;
    }

    public boolean getJoinAuth() {
        return joinAuth;
    }

    public void setJoinAuth(boolean joinAuth) {
        this.joinAuth = joinAuth;
    }

    public boolean getCanSendBida() {
        return canSendBida;
    }

    public void setCanSendBida(boolean canSendBida) {
        this.canSendBida = canSendBida;
    }

    public boolean getCanUseAt() {
        return canUseAt;
    }

    public void setCanUseAt(boolean canUseAt) {
        this.canUseAt = canUseAt;
    }

    public boolean getUseCloudDisk() {
        return useCloudDisk;
    }

    public void setUseCloudDisk(boolean useCloudDisk) {
        this.useCloudDisk = useCloudDisk;
    }

    public long getCloudDiskId() {
        return cloudDiskId;
    }

    public void setCloudDiskId(long cloudDiskId) {
        this.cloudDiskId = cloudDiskId;
    }

    public boolean getAutoFeedback() {
        return autoFeedback;
    }

    public void setAutoFeedback(boolean autoFeedback) {
        this.autoFeedback = autoFeedback;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checking for detachment before the call makes the failure a DaoException with a clear
        // message, rather than a NullPointerException on myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO receives this same object, not a copy, so any other reference to this instance
        // sees what the refresh does.
        myDao.refresh(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        // A detached instance fails here before reaching the database, so its in-memory changes
        // stay unsaved until a session is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // The session is stored even when null. A null session also clears myDao, which detaches
        // the instance so that later delete, refresh and update calls throw.
        this.daoSession = daoSession;
        // Caching the DAO here means delete, refresh and update need no session lookup of their
        // own.
        myDao = daoSession != null ? daoSession.getGroupDao() : null;
    }

}
