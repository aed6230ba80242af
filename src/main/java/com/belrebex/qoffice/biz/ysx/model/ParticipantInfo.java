package com.belrebex.qoffice.biz.ysx.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One invited person of a meeting: id is the video-meeting account (empty while the person has
 * none), uid the app's user id. Two entries are the same person when their mobile numbers match.
 */
public class ParticipantInfo implements Serializable, Cloneable {
    private String id;
    private String uid;
    private String name;
    private String mobileNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    @Override
    public ParticipantInfo clone() {
        try {
            return (ParticipantInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParticipantInfo && TextUtils.equals(mobileNo, ((ParticipantInfo) o).mobileNo);
    }

    @Override
    public int hashCode() {
        return mobileNo == null ? 0 : mobileNo.hashCode();
    }
}
