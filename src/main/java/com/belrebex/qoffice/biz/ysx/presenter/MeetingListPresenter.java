/*
 * Backs the meeting list screen. It passes a meeting's checkRegister status to a callback,
 * initialises the SDK facade, loads and groups meetings in a window around server time, deletes a
 * meeting, and starts an instant meeting with selected users. loadMeetings zips three page
 * requests into one sectioned list, then fills each meeting's owner uid and host name from a
 * user-info lookup before showing it. createMeeting maps the users through getYidsByUids, warns
 * about users with no entry, and passes the matched values to startInstantMeetingWithPhones.
 * Subscriptions go into the inherited disposables, and errors become toasts through ErrorHandler.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.lib.function.callback.BiConsumer;
import com.lib.function.callback.Consumer;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.utils.date.DateTimeUtils;
import com.belrebex.protocol.yunshixunstorage.CYUserInfo;
import com.belrebex.qoffice.biz.ysx.ErrorHandler;
import com.belrebex.qoffice.biz.ysx.MeetingHelper;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.model.MeetListItemVo;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.ysx.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MeetingListPresenter extends BaseMeetingPresenter<MeetingListView> {

    // 30 days in milliseconds before and after the current server time
    private long rangeStart = DateTimeUtils.getDayStart(MeetingHelper.getServerTime()) - 2592000000L;
    /**
     * This and rangeStart are computed once when the presenter is created, from the start of the
     * server-time day, and are never reassigned. The window therefore spans 60 days: a day start D
     * gives D − 2592000000 to D + 2592000000.
     */
    private long rangeEnd = DateTimeUtils.getDayStart(MeetingHelper.getServerTime()) + 2592000000L;

    /**
     * The callback receives the status only on success and may be null. On error, hiding the
     * loader and showing the toast both happen in showError, which ErrorHandler invokes.
     */
    public void checkStatus(final long meetingId, final Consumer<Integer> callback) {
        getView().showLoading();
        Disposable d = repository.checkRegister(meetingId)
                .compose(SchedulerUtils.<Integer>applySchedulers())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer status) {
                        getView().hideLoading();

                        if (callback != null) {
                            callback.accept(status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.reportError(e, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showToast(message);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        disposables.add(d);
    }

    /**
     * Shows loading, then lets the facade initialise. onInitResult forwards the success flag and
     * error message, hiding loading before calling the optional callback.
     */
    public void initService(final BiConsumer<Boolean, String> callback) {
        getView().showLoading();
        YsxSdkFacade.getInstance().init(
                (s, s2) -> onInitResult(callback, s, s2)
        );
    }

    private void onInitResult(BiConsumer callback, Boolean status, String errMsg) {
        getView().hideLoading();
        if (callback != null) {
            callback.accept(status, errMsg);
        }
    }

    public void loadMeetings() {
        getView().showLoading();
        // zip waits for all three pages and combines them once, so if any request fails the whole
        // load errors and showMeetings is not called. Pages 0, 1 and 2 arrive as the first, second
        // and third lists of mergeMeetings.
        Disposable d = Observable.zip(
                repository.getMeetingsPage(rangeStart, rangeEnd, 0),
                repository.getMeetingsPage(rangeStart, rangeEnd, 1),
                repository.getMeetingsPage(rangeStart, rangeEnd, 2),
                (comingMeetings, endedMeetings, pendingMeetings) -> mergeMeetings(comingMeetings, endedMeetings, pendingMeetings)
        )
                .flatMap(this::fillOwnerNames)
                .compose(SchedulerUtils.<List<MeetListItemVo>>applySchedulers())
                .subscribeWith(new DisposableObserver<List<MeetListItemVo>>() {
                    @Override
                    public void onNext(List<MeetListItemVo> meetings) {
                        getView().hideLoading();
                        getView().showMeetings(meetings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.reportError(e, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showToast(message);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposables.add(d);
    }

    // Item types: header 1 with items 5 for the first two lists, header 2 with items 6 for the third
    private List<MeetListItemVo> mergeMeetings(List<MeetingInfo> comingMeetings,
                                               List<MeetingInfo> endedMeetings,
                                               List<MeetingInfo> pendingMeetings) {
        List<MeetListItemVo> list = new ArrayList<>();

        // The first two lists are concatenated and then reversed as one list: first [a, b] and
        // second [c] give c, b, a under the first header.
        List<MeetingInfo> formalMeetings = new ArrayList<>(comingMeetings);
        formalMeetings.addAll(endedMeetings);
        Collections.reverse(formalMeetings);

        // A header is added only when its section has meetings, so an empty section gets no header
        // and three empty inputs give an empty list.
        if (!CollectionUtils.isEmpty(formalMeetings)) {
            list.add(new MeetListItemVo(1));

            for (int i = 0; i < formalMeetings.size(); i++) {
                list.add(new MeetListItemVo(formalMeetings.get(i), 5));
            }
        }

        if (!CollectionUtils.isEmpty(pendingMeetings)) {
            list.add(new MeetListItemVo(2));
            for (int i = 0; i < pendingMeetings.size(); i++) {
                list.add(new MeetListItemVo(pendingMeetings.get(i), 6));
            }
        }
        return list;
    }

    /**
     * An empty list skips the user lookup and is emitted as is. Otherwise owner ids are collected
     * from meeting rows only, since header rows are built without a MeetingInfo.
     */
    private Observable<List<MeetListItemVo>> fillOwnerNames(List<MeetListItemVo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Observable.create(emitter -> emitMeetings(list, emitter));
        }

        List<String> ids = new ArrayList<>();
        for (MeetListItemVo vo : list) {
            if (vo.getType() == 5 ||
                    vo.getType() == 6) {
                // Duplicate owner ids are not removed, so the lookup gets one id per meeting row.
                ids.add(vo.getMeetingInfo().getOwnerId());
            }
        }

        // The rows are updated in place once the user map arrives, and the same list object is
        // emitted.
        return repository.getUserInfos(ids).map(map -> applyOwnerInfo(list, map));
    }

    private static void emitMeetings(List list, ObservableEmitter emitter) throws Exception {
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * A row whose owner id has no entry in the map keeps its existing owner uid and host name;
     * each found entry is cast to CYUserInfo.
     */
    private static List applyOwnerInfo(List list, Map map) throws Exception {
        for (MeetListItemVo vo : (List<MeetListItemVo>) list) {
            if (vo.getType() == 5
                    || vo.getType() == 6) {
                String id = vo.getMeetingInfo().getOwnerId();

                if (map.containsKey(id)) {
                    CYUserInfo info = (CYUserInfo) map.get(id);
                    vo.getMeetingInfo().setOwnerUId(info.getUid());
                    vo.getMeetingInfo().setHostName(info.getName());
                }
            }
        }
        return list;
    }

    /**
     * Deletes the meeting on the server (the list's delete confirmation); once it is gone the view
     * is told through showMeeting, which reloads the list.
     */
    public void loadMeeting(final MeetingInfo meeting) {
        getView().showLoading();
        Disposable d = repository.deleteMeeting(meeting.getId())
                .compose(SchedulerUtils.applyCompletableSchedulers())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().showMeeting(meeting);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorHandler.reportError(e, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showToast(message);
                    }
                });
        disposables.add(d);
    }

    /**
     * Collects each user's getUserId as a string. With no users, the members-check string is shown
     * as a toast and no request is made.
     */
    public void createMeeting(final AppBaseActivity activity, final List<IUserVo> userVos) {
        List<String> ssoIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(userVos)) {
            for (IUserVo vo : userVos) {
                ssoIds.add(String.valueOf(vo.getUserId()));
            }
        }

        if (CollectionUtils.isEmpty(ssoIds)) {
            getView().showToast(BaseApplication.getInstance().getString(R.string.order_phone_members_check));
        } else {
            checkMembersOpened(userVos, ssoIds, (List<String> phones) -> startCall(activity, phones));
        }
    }

    private void startCall(final AppBaseActivity activity, List<String> phones) {
        startInstantMeetingWithPhones(activity, phones);
    }

    private void checkMembersOpened(final List<IUserVo> userVos,
                                    final List<String> ssoIds,
                                    final Consumer<List<String>> callback) {
        getView().showLoading();
        Disposable d = repository.getYidsByUids(ssoIds)
                .compose(SchedulerUtils.<TreeMap<String, String>>applySchedulers())
                .subscribeWith(new DisposableObserver<TreeMap<String, String>>() {
                    @Override
                    public void onNext(TreeMap<String, String> map) {
                        getView().hideLoading();

                        // An empty map means no user matched, so the same members-check toast is
                        // shown and the callback is not called.
                        if (CollectionUtils.isEmpty(map)) {
                            getView().showToast(BaseApplication.getInstance().getString(R.string.order_phone_members_check));
                            return;
                        }

                        List<String> correctPhones = new ArrayList<>();
                        // Starts as every user; those whose getUserId string is a key of the map
                        // are removed and the rest are named in a toast, but the call still
                        // proceeds with the matched values.
                        List<IUserVo> unopenedUsers = new ArrayList<>(userVos);
                        if (CollectionUtils.isNotEmpty(map)) {
                            for (String id : map.keySet()) {
                                // Values are taken in the map's sorted key order, not in the order
                                // of userVos.
                                correctPhones.add(map.get(id));
                            }

                            for (IUserVo vo : userVos) {
                                if (map.containsKey(String.valueOf(vo.getUserId()))) {
                                    unopenedUsers.remove(vo);
                                }
                            }
                        }

                        showUnopenedUsers(unopenedUsers);

                        if (callback != null) {
                            callback.accept(correctPhones);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorHandler.reportError(e, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showToast(message);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposables.add(d);
    }

    /**
     * Names are joined by "、" with no trailing separator and followed by the count; e.g. two
     * unmatched users A and B give "A、B" and 2. Nothing is shown when every user matched.
     */
    private void showUnopenedUsers(List<IUserVo> unopenedUsers) {
        if (CollectionUtils.isEmpty(unopenedUsers)) {
            return;
        }

        StringBuilder unopenedNames = new StringBuilder();

        for (int i = 0; i < unopenedUsers.size(); i++) {
            IUserVo vo = unopenedUsers.get(i);
            if (i >= unopenedUsers.size() - 1) {
                unopenedNames.append(vo.getName());
            } else {
                unopenedNames.append(vo.getName());
                unopenedNames.append("、");
            }
        }

        getView().showToast(unopenedNames.toString() + "等" + unopenedUsers.size() +
                "人没有开通云视讯，无法发起");
    }
}
