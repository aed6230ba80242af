package com.belrebex.qoffice.biz.im.model;

/**
 * A message kept to handle later: the message (mid, its chat cid, sender uid and name, type,
 * content, sendTime), the group it came from (empty for a private chat) and when it was kept (time).
 */
public class DealMessageVo {
    public long mid;
    public String cid;
    public String name;
    public String groupName;
    public String uid;
    public int type;
    public String content;
    public long time;
    public long sendTime;
}
