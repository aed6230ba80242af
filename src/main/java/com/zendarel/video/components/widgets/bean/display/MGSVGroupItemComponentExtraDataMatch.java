/*
 * A mutable bean for one match of a score component, holding its router action, round, time
 * strings and a list of nested Team beans. MGSVMatchSection routes a tapped row using this bean
 * itself.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 * A match of a score component: the two teams (left, right), round, start and end time
 * ("yyyy-MM-dd HH:mm:ss") and the router action of the match page.
 */
public class MGSVGroupItemComponentExtraDataMatch {
    private String actionId;
    private String action;
    private String round;
    /**
     * Times are strings. Code comparing them must parse them with the stated pattern, since plain
     * text order matches time order only while every value uses that exact fixed-width format.
     */
    private String startTime;
    private String endTime;
    /**
     * Teams start as an empty list and nothing here enforces two entries. Check the size before
     * reading index 0 (left) and index 1 (right).
     */
    private List<Team> teams = new ArrayList<>();

    /**
     * One side of the match. Its score is text and needs parsing before any arithmetic.
     */
    public static class Team {
        private String teamName;
        private String teamLogo;
        private String score;

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public void setTeamLogo(String teamLogo) {
            this.teamLogo = teamLogo;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }
}
