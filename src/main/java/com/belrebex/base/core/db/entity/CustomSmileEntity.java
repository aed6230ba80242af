package com.belrebex.base.core.db.entity;

/**
 * A custom sticker of the user: its id on the server, its image url, the local copy (path), whether it is a GIF, and its place in the panel (sequence).
 */
public class CustomSmileEntity {

    private Long iconId;
    private String url;
    private String path;
    private boolean isGif;
    private int sequence;

    public CustomSmileEntity() {
    }

    public CustomSmileEntity(Long iconId, String url, String path, boolean isGif, int sequence) {
        this.iconId = iconId;
        this.url = url;
        this.path = path;
        this.isGif = isGif;
        this.sequence = sequence;
    }

    public Long getIconId() {
        return iconId;
    }

    public void setIconId(Long iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getIsGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
