/*
 * Drives conference controls for a view: adding members, muting, unmuting and ending a conference.
 * Each action is one call on the shared remote client, using the current organisation id and the
 * conference's id. Each request goes through the inherited subscribe with a callback. On success
 * the callback updates the passed ConferenceVO in place where relevant and then notifies the
 * ConferenceControlView. On failure, ErrorHandler reports the error and its message is shown as a
 * toast. The four methods are independent and keep no state of their own.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.qoffice.biz.ysx.ErrorHandler;
import com.belrebex.qoffice.biz.ysx.MeetingHelper;
import com.belrebex.qoffice.biz.ysx.data.repository.YsxRemoteClient;
import com.belrebex.qoffice.biz.ysx.model.ConferenceMemberVO;
import com.belrebex.qoffice.biz.ysx.model.ConferenceVO;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ConferenceControlPresenter extends BasePresenter<ConferenceControlView> {

    /**
     * Sends the members as a uid-to-name map, and the local member list is only extended after the
     * server accepts them. A TreeMap keeps keys unique, so two members with the same uid collapse
     * to the last one's name in the request, while all of them are still appended to vo's list.
     */
    public void addMembers(ConferenceVO vo, List<ConferenceMemberVO> members) {
        TreeMap<String, String> map = new TreeMap<>();
        for (ConferenceMemberVO member : members) {
            map.put(member.getUid(), member.getName());
        }

        subscribe(YsxRemoteClient.getInstance().addConferenceMembers(
                MeetingHelper.getOrgId(),
                vo.getConferenceId(),
                map
        ), new BaseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // A conference with no member list yet gets an empty one so addAll does not hit
                // null.
                if (vo.getMembers() == null) {
                    vo.setMembers(new ArrayList<>());
                }
                vo.getMembers().addAll(members);
                getView().onMembersAdded();
            }

            @Override
            public void onError(Throwable e) {
                // ErrorHandler calls back with a code and a message; only the message reaches the
                // user.
                ErrorHandler.reportError(e, this::showError);
            }

            private void showError(Integer code, String message) {
                getView().showToast(message);
            }
        });
    }

    public void muteConference(ConferenceVO vo) {
        subscribe(YsxRemoteClient.getInstance().muteConference(
                MeetingHelper.getOrgId(),
                vo.getConferenceId()
        ), new BaseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The flag is set only after the server call succeeds, so a failed request leaves
                // vo's mute state unchanged.
                vo.setMute(true);
                getView().onMuted();
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.reportError(e, this::showError);
            }

            private void showError(Integer code, String message) {
                getView().showToast(message);
            }
        });
    }

    public void unmuteConference(ConferenceVO vo) {
        subscribe(YsxRemoteClient.getInstance().cancelMuteConference(
                MeetingHelper.getOrgId(),
                vo.getConferenceId()
        ), new BaseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                vo.setMute(false);
                getView().onUnmuted();
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.reportError(e, this::showError);
            }

            private void showError(Integer code, String message) {
                getView().showToast(message);
            }
        });
    }

    public void endConference(ConferenceVO vo) {
        subscribe(YsxRemoteClient.getInstance().closeConference(
                MeetingHelper.getOrgId(),
                vo.getConferenceId()
        ), new BaseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                getView().onEnded();
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.reportError(e, this::showError);
            }

            private void showError(Integer code, String message) {
                getView().showToast(message);
            }
        });
    }
}
