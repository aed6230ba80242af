package com.belrebex.qoffice.biz.im.model;

/**
 * A group chat: its id (cid), name and chat background ("local1" ... picks a built-in picture).
 */
public class GroupVo {
    public long cid;
    public String name;
    public String chatBackgroud;
}
