package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;

/**
 * The team schedule now shows another choice: all, a team or a member.
 */
public class EventChangeTeamSchedule {
    public final SelectScheduleMemberVO selected;

    public EventChangeTeamSchedule(SelectScheduleMemberVO selected) {
        this.selected = selected;
    }
}
