/*
 * Loads a meeting's details for MeetingView and handles joining and instant meetings.
 * loadMeetingDetail fetches by meeting number, runs the result through scheduleMeeting and shows
 * what that emits. joinMeeting calls the repository's deleteMeeting with the meeting's id and
 * tells the view the meeting was joined once that completes. Each subscription is added to the
 * presenter's disposables, and errors go through ErrorHandler to the view.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.qoffice.biz.ysx.ErrorHandler;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class MeetingDetailPresenter extends BaseMeetingPresenter<MeetingView> {
    public void loadMeetingDetail(String meetingNo) {
        // The view is shown the MeetingInfo emitted by scheduleMeeting, not the one fetched first.
        disposables.add(repository.getMeetingDetail(meetingNo)
                .flatMap((Function<MeetingInfo, ObservableSource<MeetingInfo>>) meetingInfo -> prepareMeeting(meetingInfo))
                .compose(SchedulerUtils.<MeetingInfo>applySchedulers())
                .subscribeWith(new DisposableObserver<MeetingInfo>() {
                    @Override
                    public void onNext(MeetingInfo meetingInfo) {
                        onMeetingLoaded(meetingInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ErrorHandler.reportError(throwable, this::showError);
                    }

                    // ErrorHandler calls this exactly once per error, so loading is hidden on
                    // every failure.
                    private void showError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showError(message);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The success path does not hide loading; only the error path does.
                    public void onMeetingLoaded(MeetingInfo meetingInfo) {
                        getView().showMeetingInfo(meetingInfo);
                    }
                }));
    }

    private ObservableSource<MeetingInfo> prepareMeeting(MeetingInfo meetingInfo) throws Exception {
        return repository.scheduleMeeting(meetingInfo);
    }

    /**
     * Public entry point to the inherited package-private startInstantMeetingWithPhones.
     */
    public void startInstantMeeting2(AppBaseActivity activity, List<String> participants) {
        startInstantMeetingWithPhones(activity, participants);
    }

    public void joinMeeting(MeetingInfo meetingInfo) {
        getView().showLoading();
        // The repository's deleteMeeting is what runs here. The view hears onMeetingJoined only
        // after it completes.
        disposables.add(repository.deleteMeeting(meetingInfo.getId())
                .compose(SchedulerUtils.applyCompletableSchedulers()).subscribeWith(new DisposableCompletableObserver() {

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
