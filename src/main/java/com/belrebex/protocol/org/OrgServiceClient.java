package com.belrebex.protocol.org;

import com.belrebex.protocol.SimpleServiceClient;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.msgstruct.MemberInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client for "OrgService": the user's organizations and their members, the customer records of those
 * organizations, the user's frequent contacts (read and add), and the schedule teams of an organization with their
 * members.
 */
public class OrgServiceClient extends SimpleServiceClient {
    private static final OrgServiceClient instance = new OrgServiceClient();

    public static OrgServiceClient get() {
        return instance;
    }

    @Override
    protected String service() {
        return "OrgService";
    }

    public int getOrganizations(List<OrgInfo> organizations) {
        return callForList("getOrganizations", pack(), organizations, OrgInfo::new);
    }

    /** The customer records of the user's organizations, by organization id (as text). */
    public int getCustomerInfo(Map<String, CustomerInfoVO> infos) {
        List<CustomerInfoVO> out = new ArrayList<>();
        int ret = callForList("getCustomerInfo", pack(), out, CustomerInfoVO::new);
        for (CustomerInfoVO info : out) {
            infos.put(String.valueOf(info.getOrgId()), info);
        }
        return ret;
    }

    public int getFrequentContacts(List<MemberInfo> contacts) {
        return callForList("getFrequentContacts", pack(), contacts, MemberInfo::new);
    }

    /** Adds the users (uid only) to the frequent contacts; the server answers with the whole list. */
    public int addFrequentContacts(List<MemberInfo> users, List<MemberInfo> contacts) {
        return callForList("addFrequentContacts", pack(users), contacts, MemberInfo::new);
    }

    /** The members of one of the user's organizations. */
    public int getMembers(long orgId, List<MemberInfo> members) {
        return callForList("getMembers", pack(orgId), members, MemberInfo::new);
    }

    public int getTeams(long orgId, List<TeamInfo> teams) {
        return callForList("getTeams", pack(orgId), teams, TeamInfo::new);
    }

    public int getTeamMembers(long teamId, List<MemberInfo> members) {
        return callForList("getTeamMembers", pack(teamId), members, MemberInfo::new);
    }
}
