/*
 * Builds the team-schedule picker list and loads team members through OrgServiceClient, turning
 * every nonzero status code into an AceException. The chosen team id is kept in user preferences
 * as a string; getChoices reads it to mark the selection and to decide whose members to list. Both
 * Observables defer their client calls until subscription, so the calls run on whatever scheduler
 * the caller subscribes on.
 */
package com.belrebex.qoffice.biz.workbench.data.teamschedule;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.msgstruct.MemberInfo;
import com.belrebex.protocol.org.OrgServiceClient;
import com.belrebex.protocol.org.TeamInfo;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The team schedule's choices: the current organization's teams (OrgService) and their members,
 * and the team whose schedule is shown (0 for all), kept in the user's preferences.
 */
public class TeamScheduleManager {
    private static final String CURRENT_TEAM = "team_schedule_current_team";
    private static TeamScheduleManager instance;

    /**
     * Creates one shared instance on first use; synchronized keeps two threads from each creating
     * one.
     */
    public static synchronized TeamScheduleManager getInstance() {
        if (instance == null) {
            instance = new TeamScheduleManager();
        }
        return instance;
    }

    public long getCurrentTeamId() {
        // Stored as text; when nothing is stored, the default "0" parses to 0, which means all
        // teams.
        return Long.parseLong(PreferenceUtils.getUserInstance().getString(CURRENT_TEAM, "0"));
    }

    public void setCurrentTeamId(long teamId) {
        PreferenceUtils.getUserInstance().putString(CURRENT_TEAM, String.valueOf(teamId));
    }

    /** "All", then each team, the current team followed by its members. */
    public Observable<List<SelectScheduleMemberVO>> getChoices() {
        return Observable.fromCallable(() -> {
            long current = getCurrentTeamId();
            List<TeamInfo> teams = new ArrayList<>();
            check(OrgServiceClient.get().getTeams(UserSession.getInstance().getCurrentOrgId(), teams));
            List<SelectScheduleMemberVO> choices = new ArrayList<>();
            // Type 1 is the all row, type 2 a team and type 3 a member of the current team. With
            // current 7 and teams 5 and 7, the list is all, team 5, team 7 (selected), then team
            // 7's members; with current 0 only the all row is selected and no members are listed.
            choices.add(new SelectScheduleMemberVO(1, current == 0, null, null));
            for (TeamInfo team : teams) {
                TeamMemberDetailVo detail = new TeamMemberDetailVo();
                detail.setTeamId(team.getTeamId());
                detail.setTeamName(team.getTeamName());
                detail.setCreator(member(team.getCreatorUid(), team.getCreatorName()));
                choices.add(new SelectScheduleMemberVO(2, team.getTeamId() == current, detail, null));
                // Members are fetched only for the current team, so the list costs at most one
                // extra call; a stored id that matches no team leaves every row unselected.
                if (team.getTeamId() == current) {
                    for (MemberVo member : members(team.getTeamId())) {
                        choices.add(new SelectScheduleMemberVO(3, false, detail, member));
                    }
                }
            }
            return choices;
        });
    }

    public Observable<List<MemberVo>> getTeamMembers(long teamId) {
        return Observable.fromCallable(() -> members(teamId));
    }

    private static List<MemberVo> members(long teamId) throws AceException {
        List<MemberInfo> infos = new ArrayList<>();
        check(OrgServiceClient.get().getTeamMembers(teamId, infos));
        List<MemberVo> members = new ArrayList<>();
        for (MemberInfo info : infos) {
            members.add(member(String.valueOf(info.getUid()), info.getName()));
        }
        return members;
    }

    private static MemberVo member(String uid, String name) {
        MemberVo vo = new MemberVo();
        vo.setUid(uid);
        vo.setName(name);
        return vo;
    }

    /**
     * Zero means success; any other code becomes an AceException, which fromCallable passes to the
     * subscriber's error callback.
     */
    private static void check(int code) throws AceException {
        if (code != 0) {
            throw new AceException(code);
        }
    }
}
