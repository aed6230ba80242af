/*
 * Plain data holder pairing a local nullable id with the server's groupId and a display name.
 */
package com.belrebex.base.core.db.entity;

/**
 * A business-card group of the user, with the server's id of it.
 */
public class RolodexGroupEntity {

    /**
     * The local id and groupId are separate: id may stay null while groupId, a primitive, reads 0
     * until set.
     */
    private Long id;
    private long groupId;
    private String name;

    public RolodexGroupEntity() {
    }

    public RolodexGroupEntity(Long id, long groupId, String name) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
