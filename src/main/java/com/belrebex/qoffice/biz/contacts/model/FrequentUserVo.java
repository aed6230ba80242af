/*
 * Holds a frequent contact's uid and name in public fields and hands them to pinyin-sortable
 * member lists through the two getters; either may be null after the empty constructor.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;

/**
 * One of the user's frequent contacts.
 */
public class FrequentUserVo implements PinyinMemberAble {
    public String uid;
    public String name;

    public FrequentUserVo() {
    }

    public FrequentUserVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }
}
