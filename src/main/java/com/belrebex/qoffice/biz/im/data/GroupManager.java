package com.belrebex.qoffice.biz.im.data;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.Group;
import com.belrebex.core.app.AppCore;
import com.belrebex.protocol.message.MessageServiceClient;
import com.belrebex.protocol.msgstruct.GroupInfo;
import com.belrebex.protocol.msgstruct.MemberInfo;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's group chats: kept on the device (GROUP table) from the server's list (sync), members
 * asked of the server when needed.
 */
public class GroupManager {

    /** The stored group, or null. */
    public GroupVo getGroup(long groupId) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        Group group = session == null ? null : session.getGroupDao().load(groupId);
        if (group == null) {
            return null;
        }
        GroupVo vo = new GroupVo();
        vo.cid = group.getGroupId();
        vo.name = group.getName();
        vo.chatBackgroud = group.getChatBackgroud();
        return vo;
    }

    /** Fetches the user's groups and stores them, with their mute state; runs on the caller's thread. */
    public void sync() {
        List<GroupInfo> groups = new ArrayList<>();
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null || MessageServiceClient.get().getGroups(groups) != 0) {
            return;
        }
        for (GroupInfo info : groups) {
            Group group = session.getGroupDao().load(info.getGroupId());
            if (group == null) {
                group = new Group();
                group.setGroupId(info.getGroupId());
            }
            group.setName(info.getName());
            group.setChatBackgroud(info.getChatBackground());
            session.getGroupDao().insertOrReplace(group);
            AppHolder.getInstance().getConversationManager().setGagged(info.getGroupId(), info.isGag());
        }
    }

    /** The group's members, asked of the server (call off the main thread); empty when that fails. */
    public List<GroupMemberVo> getMembers(long groupId) {
        List<MemberInfo> members = new ArrayList<>();
        List<GroupMemberVo> out = new ArrayList<>();
        if (MessageServiceClient.get().getGroupMembers(groupId, members) == 0) {
            for (MemberInfo m : members) {
                GroupMemberVo vo = new GroupMemberVo();
                vo.uid = String.valueOf(m.getUid());
                vo.name = m.getName();
                out.add(vo);
            }
        }
        return out;
    }
}
