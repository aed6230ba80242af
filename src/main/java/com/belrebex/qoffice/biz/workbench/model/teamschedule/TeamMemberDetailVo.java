/*
 * Mutable holder of a schedule team's id, name and creating member, filled through its setters and
 * carried by SelectScheduleMemberVO for team and team-member choices.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

/**
 * A schedule team: its id, name and the member who made it.
 */
public class TeamMemberDetailVo {
    private long teamId;
    private String teamName;
    /**
     * The team's creator, in the same MemberVo form the workbench lists use.
     */
    private MemberVo creator;

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public MemberVo getCreator() {
        return creator;
    }

    public void setCreator(MemberVo creator) {
        this.creator = creator;
    }
}
