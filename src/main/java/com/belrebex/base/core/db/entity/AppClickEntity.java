/*
 * Holds one row of per-app click counts; AppClickEntityDao maps each field to a column of
 * APP_CLICK_ENTITY in declaration order, with id as the key.
 */
package com.belrebex.base.core.db.entity;

/**
 * Clicks on a workbench app (appId, or a shortcut: shortCutId and type) in an organization, counted per time value (a day).
 */
public class AppClickEntity {

    /**
     * Null until the row is inserted; AppClickEntityDao.updateKeyAfterInsert then writes the
     * SQLite row id here, and hasKey tests it for null.
     */
    private Long id;
    /**
     * May be null; the DAO then leaves APP_ID unbound, so the column stores NULL, as it can for
     * time.
     */
    private String appId;
    private long orgId;
    private int type;
    private long shortCutId;
    private String time;
    /**
     * Stored in a NOT NULL column; an entity from the no-arg constructor starts at 0.
     */
    private int clickCount;

    public AppClickEntity() {
    }

    public AppClickEntity(Long id, String appId, long orgId, int type, long shortCutId, String time, int clickCount) {
        this.id = id;
        this.appId = appId;
        this.orgId = orgId;
        this.type = type;
        this.shortCutId = shortCutId;
        this.time = time;
        this.clickCount = clickCount;
    }

    /**
     * Leaves id null, so inserting this object lets the AUTOINCREMENT key pick the row id.
     */
    public AppClickEntity(String appId, long orgId, int type, long shortCutId, String time, int clickCount) {
        this.appId = appId;
        this.orgId = orgId;
        this.type = type;
        this.shortCutId = shortCutId;
        this.time = time;
        this.clickCount = clickCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getShortCutId() {
        return shortCutId;
    }

    public void setShortCutId(long shortCutId) {
        this.shortCutId = shortCutId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
}
