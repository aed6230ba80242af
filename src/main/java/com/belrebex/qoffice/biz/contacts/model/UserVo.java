package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.router.model.MemberAble;

/**
 * A user of the contacts: uid and name.
 */
public class UserVo implements MemberAble {
    public long uid;
    public String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getUid() {
        return uid;
    }
}
