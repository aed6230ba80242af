package com.belrebex.qoffice.biz.workbench.model;

/**
 * A member as the workbench and the IM lists use it: uid and name.
 */
public class MemberVo {
    private String uid;
    private String name;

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
}
