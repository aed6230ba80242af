/*
 * Starts or cancels a meeting for ParticipantView and can check participants first. With checking
 * on and a non-empty participant list, validateParticipants sends the participants to
 * addParticipants. When that completes, it either goes on to startMeeting (nextAction 1) or
 * cancelMeeting (nextAction 2), or it shows the participants that still lack an id and stops.
 * startMeeting calls createMeeting and cancelMeeting calls updateMeeting. Both hide loading on
 * either outcome and report errors through ErrorHandler.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import android.text.TextUtils;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.ysx.ErrorHandler;
import com.belrebex.qoffice.biz.ysx.data.repository.MeetingRepository;
import com.belrebex.qoffice.biz.ysx.data.repository.YsxMeetingRepository;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

public class MeetingOperationPresenter extends BasePresenter<ParticipantView> {
    /**
     * Filled from MeetingRepository.getInstance(). This class does not extend
     * BaseMeetingPresenter, so it keeps its own field.
     */
    private YsxMeetingRepository repository = MeetingRepository.getInstance();

    /**
     * Loading is shown here and left on when the flow continues, because startMeeting and
     * cancelMeeting hide it when they finish. The callers in this class pass only 1 or 2.
     */
    private void validateParticipants(MeetingInfo meetingInfo, int nextAction) {
        getView().showLoading();

        disposables.add(repository.addParticipants(meetingInfo.getParticipants())
                .compose(SchedulerUtils.applyCompletableSchedulers()).subscribeWith(new DisposableCompletableObserver() {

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

                        // Participants that still have no id
                        List<ParticipantInfo> existedParticipants = new ArrayList<>();

                        // The check runs after addParticipants completes, on the same list objects
                        // passed to it. Example: participant A with id "7" and participant B with
                        // an empty id give [B], so the view is shown B and no meeting action runs.
                        for (ParticipantInfo participantInfo : meetingInfo.getParticipants()) {
                            if (TextUtils.isEmpty(participantInfo.getId())) {
                                existedParticipants.add(participantInfo);
                            }
                        }
                        if (CollectionUtils.isEmpty(existedParticipants)) {
                            if (nextAction == 1) {
                                startMeeting(meetingInfo);
                            } else if (nextAction == 2) {
                                cancelMeeting(meetingInfo);
                            }
                        } else {
                            getView().showParticipants(existedParticipants);
                            getView().hideLoading();
                        }
                    }
                }));
    }


    public void startMeetingChecked(MeetingInfo meetingInfo, boolean checkParticipant) {
        // Checking happens only when it is requested, meetingInfo is non-null and it has
        // participants. Otherwise startMeeting runs directly, and on that path no loading is shown
        // first.
        if (checkParticipant && meetingInfo != null && CollectionUtils.isNotEmpty(meetingInfo.getParticipants())) {
            validateParticipants(meetingInfo, 1);
        } else {
            startMeeting(meetingInfo);
        }
    }

    /**
     * Does not show loading itself; it hides loading on success and, through showError, on
     * failure.
     */
    private void startMeeting(MeetingInfo meetingInfo) {
        disposables.add(repository.createMeeting(meetingInfo).compose(SchedulerUtils.applyCompletableSchedulers()).subscribeWith(new DisposableCompletableObserver() {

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
                getView().hideLoading();
                getView().onMeetingStarted();
            }
        }));
    }


    /**
     * Same gate as startMeetingChecked, with nextAction 2 so validation continues into
     * cancelMeeting.
     */
    public void cancelMeetingChecked(MeetingInfo meetingInfo, boolean checkParticipant) {
        if (checkParticipant && meetingInfo != null && CollectionUtils.isNotEmpty(meetingInfo.getParticipants())) {
            validateParticipants(meetingInfo, 2);
        } else {
            cancelMeeting(meetingInfo);
        }
    }

    /**
     * Cancelling goes through the repository's updateMeeting, and the view hears
     * onMeetingCancelled after it completes.
     */
    private void cancelMeeting(MeetingInfo meetingInfo) {
        disposables.add(repository.updateMeeting(meetingInfo).compose(SchedulerUtils.applyCompletableSchedulers()).subscribeWith(new DisposableCompletableObserver() {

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
                getView().hideLoading();
                getView().onMeetingCancelled();
            }
        }));
    }


}
