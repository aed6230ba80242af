package com.belrebex.qoffice.biz.ysx.data.repository;

import com.belrebex.component.utils.date.DateTimeUtils;
import com.belrebex.protocol.yunshixunstorage.CYUserInfo;
import com.belrebex.protocol.yunshixunstorage.YSXLoginInfo;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;
import com.belrebex.qoffice.biz.ysx.model.request.GetDetailRequest;
import com.belrebex.qoffice.biz.ysx.model.request.GetListRequest;
import com.belrebex.qoffice.biz.ysx.model.request.OrderMeetingRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The video-meeting data of the screens: the organization's accounts over the storage service and
 * the meetings over the meeting API (YsxRemoteClient), with the caller's meeting token (the SDK
 * login's, YsxSdkFacade.getToken) on each meeting call.
 */
public class MeetingRepository implements YsxMeetingRepository {
    private static final MeetingRepository instance = new MeetingRepository();

    private final YsxRemoteClient client = YsxRemoteClient.getInstance();

    public static MeetingRepository getInstance() {
        return instance;
    }

    private MeetingRepository() {
    }

    /** The video-meeting login of the member with this phone (the current user's own). */
    public Observable<YSXLoginInfo> getLoginInfo(String phone) {
        return client.loginByMobile(phone);
    }

    @Override
    public Completable deleteMeeting(String id) {
        return Completable.defer(() -> client.deleteMeeting(new GetDetailRequest(token(), id)));
    }

    @Override
    public Completable updateMeeting(MeetingInfo info) {
        return Completable.defer(() -> client.updateMeeting(new OrderMeetingRequest(token(), info)));
    }

    @Override
    public Completable createMeeting(MeetingInfo info) {
        return Completable.defer(() -> client.createScheduledMeeting(new OrderMeetingRequest(token(), info)));
    }

    /**
     * Gives each participant the video-meeting account (id) of its user; those without one keep an
     * empty id.
     */
    @Override
    public Completable addParticipants(List<ParticipantInfo> participants) {
        List<String> uids = new ArrayList<>();
        for (ParticipantInfo p : participants) {
            uids.add(p.getUid());
        }
        return getYidsByUids(uids).flatMapCompletable(yids -> Completable.fromAction(() -> {
            for (ParticipantInfo p : participants) {
                p.setId(yids.get(p.getUid()));
            }
        }));
    }

    @Override
    public Observable<TreeMap<String, String>> getYidsByUids(List<String> uids) {
        return client.getYidsByUids(new ArrayList<>(uids));
    }

    @Override
    public Observable<Map<String, CYUserInfo>> getUserInfos(List<String> yids) {
        return client.getUserInfos(new ArrayList<>(yids));
    }

    @Override
    public Observable<Integer> checkRegister(long orgId) {
        return client.checkRegister(orgId);
    }

    /** The caller's meetings of one status that start between the two times (milliseconds). */
    @Override
    public Observable<List<MeetingInfo>> getMeetingsPage(long startTime, long endTime, int status) {
        return Observable.defer(() -> client.getMeetingList(new GetListRequest(token(),
                DateTimeUtils.convertToServerTime(startTime), DateTimeUtils.convertToServerTime(endTime), status)));
    }

    /**
     * Completes the meeting for display: the owner's and the participants' app users (uid and
     * name) from their video-meeting accounts.
     */
    @Override
    public Observable<MeetingInfo> scheduleMeeting(MeetingInfo schedule) {
        List<String> yids = new ArrayList<>();
        yids.add(schedule.getOwnerId());
        if (schedule.getParticipants() != null) {
            for (ParticipantInfo p : schedule.getParticipants()) {
                if (p.getId() != null) {
                    yids.add(p.getId());
                }
            }
        }
        return getUserInfos(yids).map(infos -> {
            CYUserInfo owner = infos.get(schedule.getOwnerId());
            if (owner != null) {
                schedule.setOwnerUId(owner.getUid());
                schedule.setHostName(owner.getName());
                schedule.setDisplayName(owner.getName());
            }
            if (schedule.getParticipants() != null) {
                for (ParticipantInfo p : schedule.getParticipants()) {
                    CYUserInfo user = p.getId() == null ? null : infos.get(p.getId());
                    if (user != null) {
                        p.setUid(user.getUid());
                        p.setName(user.getName());
                    }
                }
            }
            return schedule;
        });
    }

    @Override
    public Observable<MeetingInfo> getMeetingDetail(String conferenceID) {
        return Observable.defer(() -> client.getMeetingDetail(new GetDetailRequest(token(), conferenceID)));
    }

    private static String token() {
        return YsxSdkFacade.getInstance().getToken();
    }
}
