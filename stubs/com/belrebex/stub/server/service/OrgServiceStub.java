/*
 * Every read answers from seven maps filled by the add and set methods. The members map alone
 * decides membership (isMember) and gives names: nameOf takes the first organization it finds
 * holding the user, and null when none does. Organizations, members and teams are listed through a
 * TreeMap copy, so they come in ascending id order, while customer records follow
 * ConcurrentHashMap order. getMembers reads mobiles from the "LoginService" stub on the same
 * server, or "" when there is none. addFrequentContacts checks every uid before it adds any, so
 * one unknown uid leaves the list as it was, and ids already kept are not added twice.
 */
package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.protocol.msgstruct.MemberInfo;
import com.belrebex.protocol.org.OrgInfo;
import com.belrebex.protocol.org.TeamInfo;
import com.belrebex.stub.server.StubService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the back end's "OrgService". Organizations, their members, customer records and
 * schedule teams are set through this class's own API (as the back end's administration would);
 * the caller's session decides what a call sees: getOrganizations and getCustomerInfo answer the
 * organizations the user is a member of, getMembers the members of one of them (403 for another
 * organization; each with the mobile of their LoginService account), getTeams the teams of one of them (403 for another
 * organization), getTeamMembers a team's members. Each user's frequent contacts are kept:
 * addFrequentContacts adds known users (404 for an unknown uid) and answers the whole list, as
 * getFrequentContacts does. Calls without a session are answered with 401.
 */
public class OrgServiceStub extends StubService {
    private final Map<Long, OrgInfo> organizations = new ConcurrentHashMap<>();
    private final Map<Long, Map<Long, String>> members = new ConcurrentHashMap<>();
    private final Map<Long, CustomerInfoVO> customers = new ConcurrentHashMap<>();
    private final Map<Long, List<Long>> frequent = new ConcurrentHashMap<>();
    private final Map<Long, TeamInfo> teams = new ConcurrentHashMap<>();
    private final Map<Long, Long> teamOrgs = new ConcurrentHashMap<>();
    private final Map<Long, List<Long>> teamMembers = new ConcurrentHashMap<>();

    @Override
    public String name() {
        return "OrgService";
    }

    public void addOrganization(long orgId, String name, String ecid, int industryType) {
        OrgInfo info = new OrgInfo();
        info.setId(orgId);
        info.setName(name);
        info.setEcid(ecid);
        info.setIndustryType(industryType);
        organizations.put(orgId, info);
    }

    public void addMember(long orgId, long userId, String name) {
        members.computeIfAbsent(orgId, k -> new ConcurrentHashMap<>()).put(userId, name);
    }

    public void setCustomerInfo(long orgId, String customerName, String managerName, String managerMobile) {
        CustomerInfoVO info = new CustomerInfoVO();
        info.setOrgId(orgId);
        info.setCustomerName(customerName);
        info.setManagerName(managerName);
        info.setManagerMobile(managerMobile);
        customers.put(orgId, info);
    }

    /** A schedule team of the organization, made by creatorId, with the members (its creator first). */
    public void addTeam(long orgId, long teamId, String name, long creatorId, long... memberIds) {
        TeamInfo team = new TeamInfo();
        team.setTeamId(teamId);
        team.setTeamName(name);
        team.setCreatorUid(String.valueOf(creatorId));
        team.setCreatorName(nameOf(creatorId));
        teams.put(teamId, team);
        teamOrgs.put(teamId, orgId);
        List<Long> ids = new ArrayList<>();
        ids.add(creatorId);
        for (long id : memberIds) {
            ids.add(id);
        }
        teamMembers.put(teamId, ids);
    }

    /** The user's frequent contacts' ids. */
    public List<Long> frequentContacts(long userId) {
        return frequentOf(userId);
    }

    /** The ids of the organizations the user is a member of. */
    public List<Long> organizationsOf(long userId) {
        List<Long> ids = new ArrayList<>();
        for (Long orgId : new TreeMap<>(organizations).keySet()) {
            if (isMember(orgId, userId)) {
                ids.add(orgId);
            }
        }
        return ids;
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        if (call.session == null) {
            return code(401);
        }
        long userId = call.session.userId;
        switch (method) {
            case "getOrganizations": {
                List<OrgInfo> list = new ArrayList<>();
                for (OrgInfo org : new TreeMap<>(organizations).values()) {
                    if (isMember(org.getId(), userId)) {
                        list.add(org);
                    }
                }
                return new Reply(0, 1).records(list).bytes();
            }
            case "getCustomerInfo": {
                List<CustomerInfoVO> list = new ArrayList<>();
                for (CustomerInfoVO info : customers.values()) {
                    if (isMember(info.getOrgId(), userId)) {
                        list.add(info);
                    }
                }
                return new Reply(0, 1).records(list).bytes();
            }
            case "getFrequentContacts":
                return new Reply(0, 1).records(frequentInfos(userId)).bytes();
            case "addFrequentContacts": {
                List<Long> ids = new ArrayList<>();
                for (int i = call.list(); i > 0; i--) {
                    MemberInfo user = new MemberInfo();
                    user.unpackData(call.in);
                    if (nameOf(user.getUid()) == null) {
                        return code(404);
                    }
                    ids.add(user.getUid());
                }
                List<Long> mine = frequentOf(userId);
                for (Long id : ids) {
                    if (!mine.contains(id)) {
                        mine.add(id);
                    }
                }
                return new Reply(0, 1).records(frequentInfos(userId)).bytes();
            }
            case "getMembers": {
                long orgId = call.num();
                if (!isMember(orgId, userId)) {
                    return code(403);
                }
                LoginServiceStub logins = server.service("LoginService");
                List<ClientUser> list = new ArrayList<>();
                for (Map.Entry<Long, String> member : new TreeMap<>(members.get(orgId)).entrySet()) {
                    ClientUser user = new ClientUser();
                    user.setId(member.getKey());
                    user.setUid(String.valueOf(member.getKey()));
                    user.setUserName(member.getValue());
                    user.setMobile(logins == null ? "" : logins.phoneOf(member.getKey()));
                    user.setOrgId(orgId);
                    list.add(user);
                }
                return new Reply(0, 1).records(list).bytes();
            }
            case "getTeams": {
                long orgId = call.num();
                if (!isMember(orgId, userId)) {
                    return code(403);
                }
                List<TeamInfo> list = new ArrayList<>();
                for (TeamInfo team : new TreeMap<>(teams).values()) {
                    if (teamOrgs.get(team.getTeamId()) == orgId) {
                        list.add(team);
                    }
                }
                return new Reply(0, 1).records(list).bytes();
            }
            case "getTeamMembers": {
                List<Long> ids = teamMembers.get(call.num());
                if (ids == null) {
                    return code(404);
                }
                return new Reply(0, 1).records(infos(ids)).bytes();
            }
            default:
                return null;
        }
    }

    private boolean isMember(long orgId, long userId) {
        Map<Long, String> orgMembers = members.get(orgId);
        return orgMembers != null && orgMembers.containsKey(userId);
    }

    private String nameOf(long userId) {
        for (Map<Long, String> orgMembers : members.values()) {
            if (orgMembers.containsKey(userId)) {
                return orgMembers.get(userId);
            }
        }
        return null;
    }

    private List<Long> frequentOf(long userId) {
        return frequent.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    private List<MemberInfo> frequentInfos(long userId) {
        return infos(frequentOf(userId));
    }

    private List<MemberInfo> infos(List<Long> ids) {
        List<MemberInfo> list = new ArrayList<>();
        for (Long id : ids) {
            MemberInfo info = new MemberInfo();
            info.setUid(id);
            info.setName(nameOf(id));
            list.add(info);
        }
        return list;
    }
}
