package com.belrebex.base.qoffice.biz.orderroom.model;

/**
 * A member that can be listed and searched by name (by its pinyin in the contact lists).
 */
public interface PinyinMemberAble extends java.io.Serializable {
    String getUid();

    String getName();
}
