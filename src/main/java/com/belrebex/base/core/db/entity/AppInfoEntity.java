/*
 * Plain data holder for one cached workbench app, filled through its constructors or setters; it
 * has no behaviour of its own.
 */
package com.belrebex.base.core.db.entity;

/**
 * An app (shortcut) of an organization's workbench as last fetched: its ids, name, icon and target; type tells which list it came from (1 the user's workbench).
 */
public class AppInfoEntity {

    /**
     * Nullable, so an entity built with the seven-argument constructor carries no id until one is
     * set.
     */
    private Long id;
    /**
     * Primitive, so it reads 0 when never set, while appId reads null.
     */
    private long shortCutId;
    private String appId;
    private long orgId;
    private String name;
    private String icon;
    /**
     * Free text as fetched; nothing in this class checks its form.
     */
    private String target;
    /**
     * An int, not an enum: only the value 1 is given a meaning by the class comment, so other
     * values are whatever the caller stores.
     */
    private int type;

    public AppInfoEntity() {
    }

    public AppInfoEntity(Long id, long shortCutId, String appId, long orgId, String name, String icon, String target, int type) {
        this.id = id;
        this.shortCutId = shortCutId;
        this.appId = appId;
        this.orgId = orgId;
        this.name = name;
        this.icon = icon;
        this.target = target;
        this.type = type;
    }

    /**
     * Same fields as the full constructor minus id, which stays null.
     */
    public AppInfoEntity(long shortCutId, String appId, long orgId, String name, String icon, String target, int type) {
        this.shortCutId = shortCutId;
        this.appId = appId;
        this.orgId = orgId;
        this.name = name;
        this.icon = icon;
        this.target = target;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getShortCutId() {
        return shortCutId;
    }

    public void setShortCutId(long shortCutId) {
        this.shortCutId = shortCutId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
