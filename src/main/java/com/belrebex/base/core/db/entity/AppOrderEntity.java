/*
 * Plain data holder; it names an entry by the same appId, orgId, type and shortCutId fields that
 * AppClickEntity uses, and adds its position.
 */
package com.belrebex.base.core.db.entity;

/**
 * The place (order) of an app of the workbench in an organization, as the user arranged it.
 */
public class AppOrderEntity {

    /**
     * Nullable; the five-argument constructor leaves it null for an entity not yet given an id.
     */
    private Long id;
    private String appId;
    private long orgId;
    private int type;
    /**
     * Reads 0 when never set, like the other primitive fields.
     */
    private long shortCutId;
    /**
     * Position value set by the caller; nothing here keeps orders unique or gap-free, so two
     * entries may share one.
     */
    private int order;

    public AppOrderEntity() {
    }

    public AppOrderEntity(Long id, String appId, long orgId, int type, long shortCutId, int order) {
        this.id = id;
        this.appId = appId;
        this.orgId = orgId;
        this.type = type;
        this.shortCutId = shortCutId;
        this.order = order;
    }

    /**
     * Builds an entry with every field but id, which stays null.
     */
    public AppOrderEntity(String appId, long orgId, int type, long shortCutId, int order) {
        this.appId = appId;
        this.orgId = orgId;
        this.type = type;
        this.shortCutId = shortCutId;
        this.order = order;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
