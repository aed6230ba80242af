/*
 * Pairs a list of group members with an active flag.
 */
package com.belrebex.qoffice.biz.im.bean;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

public class GroupMemberState {

    public List<GroupMemberVo> memberVos;
    public boolean active;
}
