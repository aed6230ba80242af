/*
 * A mutable bean for a user: id, sname and picture, each a string that stays null until set.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * A user of the short-video service (uploader of a feed item).
 */
public class MGSVUserInfoBean {
    private String userId;
    private String sname;
    /**
     * The picture is stored as a string; loading it is up to the caller.
     */
    private String picture;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
