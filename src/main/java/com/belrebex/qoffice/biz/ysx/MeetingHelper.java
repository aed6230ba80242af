/*
 * Static helpers for the video-meeting feature, built on Router services and the meeting
 * repositories. inviteParticipants and launchVideoMeeting open a person picker capped by
 * maxParticipants, and they choose a department-scoped picker when AppUtils.isYsxEnabled() is
 * true. openMeeting chains a detail fetch, a schedule call and a VideoCallActivity start. The
 * Router lookups are fetched again on every call with an empty key, so nothing is cached here.
 */
package com.belrebex.qoffice.biz.ysx;

import android.content.Context;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.data.repository.MeetingRepository;
import com.belrebex.qoffice.biz.ysx.data.repository.YsxRemoteClient;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;
import com.belrebex.router.launcher.SelectPersonLauncher;
import com.belrebex.router.launcher.SelectReceiverLauncher;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.ActivityRouter;
import com.belrebex.router.service.OrganizationService;
import com.belrebex.router.service.UserSessionService;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MeetingHelper {
    /**
     * Trial accounts, as reported by YsxSdkFacade, are capped at 3 participants; all other
     * accounts at 300.
     */
    public static int maxParticipants() {
        return YsxSdkFacade.getInstance().isTrialAccount() ? 3 : 300;
    }


    public static void inviteParticipants(AppBaseActivity activity, List<ParticipantInfo> participantInfos) {
        // A null or empty list means no one is preselected, so the general launcher is used with a
        // null existing list.
        if (CollectionUtils.isEmpty(participantInfos)) {
            launchVideoMeeting(activity, 1, maxParticipants(), 2, 115, null, 10000);
        } else {
            ArrayList<IUserVo> existed = new ArrayList<>();
            for (ParticipantInfo participantInfo : participantInfos) {
                // Each participant is copied into a fresh IUserVo from OrganizationService; only
                // uid, name and mobile number are carried over.
                IUserVo userVo = Router.getService(OrganizationService.class, "").newUserVo();
                userVo.setUid(Long.valueOf(participantInfo.getUid()));
                userVo.setName(participantInfo.getName());
                userVo.setMobile(participantInfo.getMobileNo());
                existed.add(userVo);
            }
            // Both picker variants get the same cap, action type, business type, existing list and
            // request code. The enabled variant also scopes the picker to the current org.
            if (AppUtils.isYsxEnabled()) {
                SelectReceiverLauncher.openSelectReceiverForDepart(activity,
                        getOrgId(), null, 4097, maxParticipants(), 2, 115, existed, 10000);
            } else {
                SelectReceiverLauncher.openSelectReceiver(activity, 1, maxParticipants(), 2, 115, existed, 10000);
            }
        }
    }


    /**
     * Fetches the meeting by meetingId and feeds the result into scheduleMeeting via saveMeeting.
     * It then starts VideoCallActivity with the MeetingInfo that the schedule call emits; only
     * onNext acts on the result.
     */
    public static void openMeeting(Context context, String meetingId, String meetingNo, int action) {
        MeetingRepository.getInstance().getMeetingDetail(meetingId)
                .flatMap((Function<MeetingInfo, ObservableSource<MeetingInfo>>) meetingInfo -> MeetingHelper.saveMeeting(meetingInfo))
                .compose(SchedulerUtils.<MeetingInfo>applySchedulers())
                .subscribe(new DisposableObserver<MeetingInfo>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(MeetingInfo o) {
                        handleMeeting((MeetingInfo) o);
                    }

                    // The caller's meetingNo overwrites the number on the emitted MeetingInfo
                    // before the activity starts.
                    public void handleMeeting(MeetingInfo meetingInfo) {
                        meetingInfo.setMeetingNo(meetingNo);
                        VideoCallActivity.start(context, meetingInfo, action);
                    }
                });
    }


    private static ObservableSource<MeetingInfo> saveMeeting(MeetingInfo meetingInfo) throws Exception {
        return MeetingRepository.getInstance().scheduleMeeting(meetingInfo);
    }

    /**
     * Both values are treated as milliseconds. The result is the whole minutes until startTime
     * plus one: 150_000 ms ahead gives 150_000 / 60_000 = 2, then 3, and exactly 60_000 ms ahead
     * gives 2. A start time at or before now returns 1.
     */
    public static int minutesUntil(long startTime) {
        long currentTime = getServerTime();
        if (startTime <= currentTime) {
            return 1;
        } else {
            return (int) ((startTime - currentTime) / 60_000) + 1;
        }
    }

    public static long getOrgId() {
        return Router.getService(OrganizationService.class, "").getCurrentOrgId();
    }


    public static String getUserPhone() {
        return Router.getService(UserSessionService.class, "").getPhone();
    }


    public static long getServerTime() {
        return Router.getService(UserSessionService.class, "").getNowTime();
    }

    public static void startRouterActivity(Context context, String uri) {
        Router.getService(ActivityRouter.class, "")
                .startActivity(context, uri);
    }

    /**
     * When the feature is enabled, this shows loading and fetches the org's full member list, and
     * the department picker opens on either outcome. The list itself is not read: success passes
     * 4097 as the mode, and failure passes the caller's mode.
     */
    public static void launchVideoMeeting(AppBaseActivity activity, final int mode, final int maxSize, final int actionType, final int bizType, final ArrayList<IUserVo> existed, final int requestCode) {
        if (AppUtils.isYsxEnabled()) {
            activity.showLoading();
            // Adding the subscription to the activity's disposables lets the activity dispose of
            // the request.
            activity.getDisposables().add(YsxRemoteClient.getInstance()
                    .getOrgFullMembers(getOrgId())
                    .compose(SchedulerUtils.<List<String>>applySchedulers())
                    .subscribeWith(new DisposableObserver<List<String>>() {
                        @Override
                        public void onNext(List<String> strings) {
                            activity.hideLoading();
                            SelectPersonLauncher.openSelectPersonForDepart(activity, MeetingHelper.getOrgId(),
                                    null, 4097, maxSize, actionType, bizType, existed, requestCode);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            SelectPersonLauncher.openSelectPersonForDepart(activity, MeetingHelper.getOrgId(),
                                    null, mode, maxSize, actionType, bizType, existed, requestCode);
                            activity.hideLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        } else {
            // When the feature is disabled, no fetch happens and the plain picker opens at once
            // with the caller's mode.
            SelectPersonLauncher.openSelectPersonUnable(activity, mode, maxSize, actionType, bizType, existed, requestCode);
        }
    }

}
