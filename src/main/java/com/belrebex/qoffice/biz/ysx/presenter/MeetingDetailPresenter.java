package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.qoffice.biz.ysx.ErrorHandler;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;

import io.reactivex.d.b_2;
import io.reactivex.d.d_2;
import io.reactivex.functions.Function;
import io.reactivex.r;

import java.util.List;

public class MeetingDetailPresenter extends BaseMeetingPresenter<MeetingView> {
    public void loadMeetingDetail(String meetingNo) {
        subscriptionHelper.subscribe(repository.getMeetingDetail(meetingNo)
                .a((Function<MeetingInfo, r>) meetingInfo -> prepareMeeting(meetingInfo))
                .a(SchedulerUtils.mainThread())
                .c(new d_2<MeetingInfo>() {
                    @Override
                    public void onNext(MeetingInfo meetingInfo) {
                        onMeetingLoaded(meetingInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ErrorHandler.reportError(throwable, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showError(message);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onMeetingLoaded(MeetingInfo meetingInfo) {
                        getView().showMeetingInfo(meetingInfo);
                    }
                }));
    }

    private r prepareMeeting(MeetingInfo meetingInfo) throws Exception {
        return repository.scheduleMeeting(meetingInfo);
    }

    public void startInstantMeeting2(AppBaseActivity activity, List<String> participants) {
        startInstantMeetingWithPhones(activity, participants);
    }

    public void joinMeeting(MeetingInfo meetingInfo) {
        getView().showLoading();
        subscriptionHelper.subscribe(repository.deleteMeeting(meetingInfo.getId())
                .a(SchedulerUtils.ioThread()).b(new b_2() {

                    @Override
                    public void onError(Throwable throwable) {
                        getView().hideLoading();
                        ErrorHandler.reportError(throwable, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showError(message);
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onMeetingJoined(meetingInfo);
                    }
                }));
    }
}
