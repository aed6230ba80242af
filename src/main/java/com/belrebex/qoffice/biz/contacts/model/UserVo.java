/*
 * Carries a contact's numeric uid, name and mobile in public fields and serves them both as a
 * router user and as a member. getUserId and getUid return the same uid, so both views identify
 * the person alike.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.router.model.IUserVo;
import com.belrebex.router.model.MemberAble;

/**
 * A user of the contacts: uid, name and mobile. Its user id is its uid.
 */
public class UserVo implements MemberAble, IUserVo {
    public long uid;
    public String name;
    public String mobile;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public long getUserId() {
        return uid;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
