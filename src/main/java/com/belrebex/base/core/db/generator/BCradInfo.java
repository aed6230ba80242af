package com.belrebex.base.core.db.generator;

/**
 * A photographed business card on its way to the card server: its card id (uuId), the picture file, when it was taken, its upload status (UploadStatus) and group.
 */
public class BCradInfo {

    private Long id;
    private String uuId;
    private String picPath;
    private String date;
    private String status;
    private Long groupId;

    public BCradInfo() {
    }

    public BCradInfo(Long id, String uuId, String picPath, String date, String status, Long groupId) {
        this.id = id;
        this.uuId = uuId;
        this.picPath = picPath;
        this.date = date;
        this.status = status;
        this.groupId = groupId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
