/*
 * Contract for organisation and contact data: lookups of users, friends, departments and
 * organisations by id, current-organisation queries, and screens or dialogs opened from a Context
 * or Activity. Most queries return their values directly; getPersonDetail instead returns an
 * RxJava Observable, and showListDialog reports an Integer to a Consumer.
 */
package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;

import com.lib.function.callback.Consumer;
import com.belrebex.router.model.AdminInfoInterface;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IFriendVo;
import com.belrebex.router.model.IOrganizationVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.model.MemberAble;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public interface OrganizationService {
    ArrayList<IUserVo> getContactsAndFriend(List<Long> orgIds);

    IUserVo getUserByMail(String mail);

    IUserVo newUserVo();

    /**
     * Takes the uid as a long, whereas getFriend, isShowPhone and queryMailUsersByUids take uids
     * as strings.
     */
    IUserVo getUserByUid(long uid);

    List<IUserVo> queryUsersByUid(long orgId);

    IFriendVo getFriend(String friendUid);

    String getMyOrgEmail(long orgId);

    IOrganizationVo getOrgById(long orgId);

    String getCurrentOrgName();

    List<IOrganizationVo> getMyOrgInfo();

    /**
     * Returns a TreeMap, so entries iterate in ascending order of their Long keys.
     */
    TreeMap<Long, Long> getEDUOrgVerMap();

    boolean isShowPhone(String uid);

    void modifyUserEmail(long orgId, String email);

    long getCurrentOrgId();

    IOrganizationVo getCurrentOrgInfo();

    IBranchVo getDepartment(long orgId, long deptId);

    String getOrgAvatar(long orgId);

    List<String> queryOrgEmails(long orgId);

    int getEnterpriseType(long orgId);

    List<IBranchVo> queryMyDepartments(long orgId, long userId);

    void startContactAdminActivity(Context context, long orgId, List<Long> contactTypes, int enterpriseType);

    Map<String, List<AdminInfoInterface>> getAdminMap();

    List<IUserVo> queryMailUsersByUids(List<String> uids);

    /**
     * Two overloads; the longer one also passes a mail address, and both take uid and orgId as
     * strings.
     */
    void startPersonDetailActivityForMail(Context context, String uid, String orgId, String mail);

    void startPersonDetailActivityForMail(Context context, String uid, String orgId);

    /**
     * Takes orgId and uid as strings and emits a list of users through an RxJava Observable rather
     * than returning it.
     */
    io.reactivex.Observable<List<IUserVo>> getPersonDetail(String orgId, String uid);

    /**
     * Takes members as strings alongside a nested list of MemberAble and an int showType.
     */
    void startCommonMembersStatusActivity(Context context, List<String> members, List<List<MemberAble>> memberIds, int showType);

    void doSendMsn(Context context,String uid);

    void doAPhoneCall(Activity activity,String phone, String imei, String orgId);

    void showListDialog(Context context, List<String> list, Consumer<Integer> callback);
}
