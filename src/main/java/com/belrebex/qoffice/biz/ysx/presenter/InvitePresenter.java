/*
 * Handles meeting invitations in two flows. saveMeetingNo fetches a meeting's details by number
 * and schedules it. sendInvites looks up the chosen users' uids through the remote client, then
 * asks the SDK facade to invite the returned values to the meeting. Both flows show loading first
 * and hide it when a result or error arrives. Both run on schedulers from SchedulerUtils and keep
 * their subscriptions in the inherited disposables. Failures are reported through ErrorHandler as
 * toasts and end with onInviteFailed.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.chinamobile.ysx.bean.Result;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.ysx.ErrorHandler;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.data.repository.YsxRemoteClient;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.router.model.IUserVo;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class InvitePresenter extends BaseMeetingPresenter<InviteView> {

    /**
     * The two requests run in sequence: flatMap starts scheduleMeeting with the detail object only
     * after getMeetingDetail emits, and the view receives the scheduled result, not the fetched
     * one.
     */
    public void saveMeetingNo(String meetingNum) {
        getView().showLoading();
        Disposable d = repository.getMeetingDetail(meetingNum)
                .flatMap(this::saveMeeting)
                .compose(SchedulerUtils.<MeetingInfo>applySchedulers())
                .subscribeWith(new DisposableObserver<MeetingInfo>() {
                    @Override
                    public void onNext(MeetingInfo meetingInfo) {
                        getView().showMeeting(meetingInfo);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorHandler.reportError(e, this::showError);

                        // On this error path the view is told the invite failed after the error
                        // has been reported.
                        getView().onInviteFailed();
                    }

                    private void showError(Integer code, String message) {
                        getView().showToast(message);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        disposables.add(d);
    }

    private ObservableSource<MeetingInfo> saveMeeting(MeetingInfo meetingInfo) throws Exception {
        return repository.scheduleMeeting(meetingInfo);
    }

    /**
     * Uids are sent as strings because getYidsByUids takes a list of strings. Loading stays
     * visible through both the lookup and the SDK invite, and is hidden in the SDK callbacks or on
     * a lookup error.
     */
    public void sendInvites(final String meetingNo, final List<IUserVo> userVos) {
        getView().showLoading();
        ArrayList<String> uids = new ArrayList<>();
        for (IUserVo vo : userVos) {
            uids.add(String.valueOf(vo.getUid()));
        }

        disposables.add(YsxRemoteClient.getInstance().getYidsByUids(uids)
                .compose(SchedulerUtils.<TreeMap<String, String>>applySchedulers())
                .subscribeWith(new DisposableObserver<TreeMap<String, String>>() {
                    @Override
                    public void onNext(TreeMap<String, String> map) {
                        List<String> phones = new ArrayList<>();
                        // Starts as every selected user. Users whose uid is a key in the map are
                        // removed, and the rest are reported as not invited.
                        List<IUserVo> unsentUsers = new ArrayList<>(userVos);
                        if (CollectionUtils.isNotEmpty(map)) {
                            // Values are collected in the map's sorted key order; e.g. a map
                            // {"7"→"b", "12"→"a"} gives phones [a, b], since the string "12" sorts
                            // before "7".
                            for (String id : map.keySet()) {
                                phones.add(map.get(id));
                            }

                            for (IUserVo vo : userVos) {
                                // The uid is compared as a string because the map keys are
                                // strings; a user whose uid is not a key stays in unsentUsers.
                                if (map.containsKey(String.valueOf(vo.getUid()))) {
                                    unsentUsers.remove(vo);
                                }
                            }
                        }

                        showUnsentUsers(unsentUsers);

                        StringBuilder correctPhones = new StringBuilder();
                        // Joins the values with commas and no trailing comma: [a, b, c] becomes
                        // "a,b,c". With an empty map the facade is still called, with an empty
                        // string.
                        if (CollectionUtils.isNotEmpty(phones)) {
                            for (int i = 0; i < phones.size(); i++) {
                                if (i >= phones.size() - 1) {
                                    correctPhones.append(phones.get(i));
                                } else {
                                    correctPhones.append(phones.get(i));
                                    correctPhones.append(",");
                                }
                            }
                        }

                        YsxSdkFacade.getInstance().sendInvite(
                                meetingNo,
                                correctPhones.toString(),
                                new ResponseListenerCommon() {
                                    @Override
                                    public void onFailure(Result result) {
                                        getView().hideLoading();
                                        getView().showToast("邀请失败：" + result.getMsg());
                                        getView().onInviteFailed();
                                    }

                                    @Override
                                    public void onResponse(Object data) {
                                        getView().hideLoading();
                                        getView().onInviteSent();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorHandler.reportError(e, this::showError);

                        getView().onInviteFailed();
                    }

                    private void showError(Integer code, String message) {
                        getView().showToast(message);
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }

    /**
     * Builds one toast from the users' names joined by "、" plus their count; e.g. users A, B and C
     * give "A、B、C" followed by 3. Nothing is shown when every user matched.
     */
    private void showUnsentUsers(List<IUserVo> unsentUsers) {
        if (CollectionUtils.isEmpty(unsentUsers)) {
            return;
        }

        StringBuilder unsentNames = new StringBuilder();

        for (int i = 0; i < unsentUsers.size(); i++) {
            IUserVo vo = unsentUsers.get(i);
            if (i >= unsentUsers.size() - 1) {
                unsentNames.append(vo.getName());
            } else {
                unsentNames.append(vo.getName());
                unsentNames.append("、");
            }
        }

        getView().showToast(unsentNames.toString() + "等" + unsentUsers.size() +
                "人没有开通云视讯，无法邀请");
    }
}
