/*
 * Answers the router's organization-service calls for the contacts module. getContactsAndFriend
 * merges the members that the organization manager holds for each given organization and keeps
 * each uid once. getUserByUid searches that merged list across all of the session's organizations.
 * The current organization id comes straight from the user session. Every other member of the
 * interface throws UnsupportedOperationException, so routed callers must not invoke those members
 * on this implementation.
 */
package com.belrebex.qoffice.biz.contacts.data;

import android.app.Activity;
import android.content.Context;

import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.router.model.AdminInfoInterface;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IFriendVo;
import com.belrebex.router.model.IOrganizationVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.model.MemberAble;
import com.belrebex.router.service.OrganizationService;
import com.lib.function.callback.Consumer;
import com.sankuai.waimai.router.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Router entry of the contacts module: the current organization (UserSession), new user objects and
 * the people of the user's organizations as OrgManager last synced them (UserVo). The app keeps no
 * friends list, no departments, mail or admin data, so the other members have nothing to answer with.
 */
@RouterService
public class OrgRouterService implements OrganizationService {

    /** The members of the organizations, each person once, in organization order. */
    @Override
    public ArrayList<IUserVo> getContactsAndFriend(List<Long> orgIds) {
        // The result keeps first-seen order: organizations in the order given, and members in the
        // order each organization returns them.
        ArrayList<IUserVo> people = new ArrayList<>();
        // Holds the uids already taken; because it is a List, each contains check is a linear scan
        // over the people kept so far.
        List<Long> uids = new ArrayList<>();
        for (Long orgId : orgIds) {
            for (UserVo user : AppHolder.getInstance().getOrgManager().getMembers(orgId)) {
                // A person who belongs to two organizations is kept once, as the object from the
                // first organization listed; for example, orgIds [1, 2] with uid 7 in both keeps
                // only the org-1 UserVo.
                if (!uids.contains(user.uid)) {
                    uids.add(user.uid);
                    people.add(user);
                }
            }
        }
        // Empty when orgIds is empty or no organization has members; a null orgIds throws at the
        // loop.
        return people;
    }

    @Override
    public IUserVo newUserVo() {
        // A blank UserVo, with uid 0 and a null name and mobile until the caller sets them.
        return new UserVo();
    }

    /** The person among the user's organizations' members, or null. */
    @Override
    public IUserVo getUserByUid(long uid) {
        // Rebuilds the merged list on every call, so the cost grows with all members of all the
        // session's organizations; the first match wins, which is the copy from the earliest
        // organization.
        for (IUserVo user : getContactsAndFriend(UserSession.getInstance().getOrgIds())) {
            if (user.getUid() == uid) {
                return user;
            }
        }
        // No member of any of the session's organizations has this uid.
        return null;
    }

    @Override
    public long getCurrentOrgId() {
        // Delegates to the session, so the value follows whatever organization the session
        // currently holds.
        return UserSession.getInstance().getCurrentOrgId();
    }

    @Override
    public IUserVo getUserByMail(String mail) {
        // This member and every member below it throw on each call; requests for mail,
        // departments, admins, friends or organization details must be served elsewhere.
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public List<IUserVo> queryUsersByUid(long orgId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public IFriendVo getFriend(String friendUid) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public String getMyOrgEmail(long orgId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public IOrganizationVo getOrgById(long orgId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public String getCurrentOrgName() {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public List<IOrganizationVo> getMyOrgInfo() {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public TreeMap<Long, Long> getEDUOrgVerMap() {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public boolean isShowPhone(String uid) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public void modifyUserEmail(long orgId, String email) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public IOrganizationVo getCurrentOrgInfo() {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public IBranchVo getDepartment(long orgId, long deptId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public String getOrgAvatar(long orgId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public List<String> queryOrgEmails(long orgId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public int getEnterpriseType(long orgId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public List<IBranchVo> queryMyDepartments(long orgId, long userId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    /**
     * Activity starts are not served either; callers get the exception instead of a screen.
     */
    @Override
    public void startContactAdminActivity(Context context, long orgId, List<Long> contactTypes, int enterpriseType) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public Map<String, List<AdminInfoInterface>> getAdminMap() {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public List<IUserVo> queryMailUsersByUids(List<String> uids) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public void startPersonDetailActivityForMail(Context context, String uid, String orgId, String mail) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public void startPersonDetailActivityForMail(Context context, String uid, String orgId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public io.reactivex.Observable<List<IUserVo>> getPersonDetail(String orgId, String uid) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public void startCommonMembersStatusActivity(Context context, List<String> members, List<List<MemberAble>> memberIds, int showType) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public void doSendMsn(Context context, String uid) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public void doAPhoneCall(Activity activity, String phone, String imei, String orgId) {
        throw new UnsupportedOperationException("not part of the contacts");
    }

    @Override
    public void showListDialog(Context context, List<String> list, Consumer<Integer> callback) {
        throw new UnsupportedOperationException("not part of the contacts");
    }
}
