package com.belrebex.qoffice.biz.ysx.model;

/**
 * A member of a conference-room conference; status is its call state (YunshixunStorageEnum
 * AVAILABLE ... CALL_FAILURE) when the server pushes it.
 */
public class ConferenceMemberVO {
    private String uid;
    private String name;
    private int status;

    public ConferenceMemberVO(long uid, String name) {
        this.uid = String.valueOf(uid);
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
