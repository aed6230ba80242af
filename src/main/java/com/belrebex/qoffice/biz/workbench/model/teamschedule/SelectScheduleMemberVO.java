package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

/**
 * One choice of whose schedule to show: type 1 all, 2 a team, 3 a member of a team (with both the
 * member and its team); selected marks the current choice.
 */
public class SelectScheduleMemberVO {
    private final int type;
    private final boolean selected;
    private final TeamMemberDetailVo teamMemberDetailVo;
    private final MemberVo memberVo;

    public SelectScheduleMemberVO(int type, boolean selected, TeamMemberDetailVo teamMemberDetailVo, MemberVo memberVo) {
        this.type = type;
        this.selected = selected;
        this.teamMemberDetailVo = teamMemberDetailVo;
        this.memberVo = memberVo;
    }

    public int getType() {
        return type;
    }

    public boolean getSelected() {
        return selected;
    }

    public TeamMemberDetailVo getTeamMemberDetailVo() {
        return teamMemberDetailVo;
    }

    public MemberVo getMemberVo() {
        return memberVo;
    }
}
