package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.appcenter.CardCenterServiceClient;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.Result;
import com.belrebex.protocol.msgstruct.MemberInfo;
import com.belrebex.protocol.org.OrgInfo;
import com.belrebex.protocol.org.OrgServiceClient;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.router.model.IUserVo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * The user's organizations (OrgService, kept in UserSession) and their members (kept here), the user's roles in an organization
 * (the card center's getRoles, by user id) and the organizations' customer records. Each call is
 * made when the returned source is subscribed.
 */
public class OrgManager {
    private volatile Map<Long, List<UserVo>> members = new HashMap<>();

    /** Fetches the user's organizations and keeps them in the session, and their members here; emits them. */
    public Observable<List<UserSession.Organization>> syncOrganizations() {
        return Observable.fromCallable(() -> {
            List<OrgInfo> infos = new ArrayList<>();
            check(OrgServiceClient.get().getOrganizations(infos));
            List<UserSession.Organization> organizations = new ArrayList<>();
            Map<Long, List<UserVo>> fetched = new HashMap<>();
            for (OrgInfo info : infos) {
                UserSession.Organization organization = new UserSession.Organization(info.getId(), info.getName(), info.getEcid());
                organization.industryType = info.getIndustryType();
                organizations.add(organization);
                List<ClientUser> users = new ArrayList<>();
                check(OrgServiceClient.get().getMembers(info.getId(), users));
                List<UserVo> people = new ArrayList<>();
                for (ClientUser user : users) {
                    UserVo person = new UserVo();
                    person.uid = user.getId();
                    person.name = user.getUserName();
                    person.mobile = user.getMobile();
                    people.add(person);
                }
                fetched.put(info.getId(), people);
            }
            members = fetched;
            UserSession.getInstance().setOrganizations(organizations);
            return organizations;
        });
    }

    /** The members of the organization as last synced (empty for one not synced). */
    public List<UserVo> getMembers(long orgId) {
        List<UserVo> people = members.get(orgId);
        return people == null ? new ArrayList<UserVo>() : people;
    }

    /**
     * Sorts the people by name when the contacts settings (ContactsSortSettingActivity) list by name, else
     * leaves the server's order.
     */
    public static void sortAsChosen(List<? extends IUserVo> people) {
        ContactsSettingVO setting = PreferenceUtils.getInstance().getBean("contactsSetting", ContactsSettingVO.class);
        if (setting != null && setting.getSort() == 1) {
            final Collator collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(people, new Comparator<IUserVo>() {
                @Override
                public int compare(IUserVo a, IUserVo b) {
                    return collator.compare(a.getName() == null ? "" : a.getName(), b.getName() == null ? "" : b.getName());
                }
            });
        }
    }

    /** The user's role ids in the organization (empty when the user has none). */
    public Observable<List<Long>> getUserRoles(long orgId) {
        return Observable.fromCallable(() -> {
            HRequestVo vo = new HRequestVo();
            vo.setOrgId(orgId);
            TreeMap<String, ArrayList<Long>> roles = new TreeMap<>();
            check(CardCenterServiceClient.get().getRoles(vo, new Result(), roles));
            ArrayList<Long> mine = roles.get(UserSession.getInstance().getUserId());
            return mine == null ? new ArrayList<Long>() : mine;
        });
    }

    /** The customer records of the user's organizations, by organization id as text. */
    public Observable<TreeMap<String, CustomerInfoVO>> getCustomerInfo() {
        return Observable.fromCallable(() -> {
            TreeMap<String, CustomerInfoVO> infos = new TreeMap<>();
            check(OrgServiceClient.get().getCustomerInfo(infos));
            return infos;
        });
    }

    static void check(int code) throws AceException {
        if (code != 0) {
            throw new AceException(code);
        }
    }
}
