package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * A built-in avatar of the avatar picker: its name and picture.
 */
public class ChangeAvatarModel {
    private final String name;
    private final int resId;

    public ChangeAvatarModel(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
