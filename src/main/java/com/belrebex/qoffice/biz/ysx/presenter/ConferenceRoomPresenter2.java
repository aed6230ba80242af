/*
 * Presenter for the conference room screen: it loads the organisation's rooms, sends a delete
 * request for one room, and creates a conference in a room with selected users. Each server call
 * goes through the shared remote client with the current organisation id. Results reach
 * ConferenceRoomView2, and errors go through ErrorHandler into a toast.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.ysx.ErrorHandler;
import com.belrebex.qoffice.biz.ysx.MeetingHelper;
import com.belrebex.qoffice.biz.ysx.data.repository.YsxRemoteClient;
import com.belrebex.qoffice.biz.ysx.model.ConferenceMemberVO;
import com.belrebex.qoffice.biz.ysx.model.ConferenceRoomVO;
import com.belrebex.qoffice.biz.ysx.model.ConferenceVO;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

public class ConferenceRoomPresenter2 extends BasePresenter<ConferenceRoomView2> {

    /**
     * refresh is handed to subscribeWithRefresh together with the request and callback; the list
     * from the server is passed to the view unchanged.
     */
    public void loadRooms(boolean refresh) {
        subscribeWithRefresh(YsxRemoteClient.getInstance().getConferenceRooms(
                MeetingHelper.getOrgId()
        ), new BaseCallback<List<ConferenceRoomVO>>() {
            @Override
            public void onSuccess(List<ConferenceRoomVO> list) {
                ConferenceRoomPresenter2.this.getView().showRooms(list);
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.reportError(e, this::showError);
            }

            private void showError(Integer code, String message) {
                getView().showToast(message);
            }
        }, refresh);
    }

    /**
     * Sends a delete request for the room's id and, once it succeeds, passes the same room object
     * to showRoom.
     */
    public void loadRoom(ConferenceRoomVO vo) {
        subscribe(YsxRemoteClient.getInstance().deleteConferenceRoom(
                MeetingHelper.getOrgId(),
                vo.getRoomId()
        ), new BaseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                getView().showRoom(vo);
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

    /**
     * Builds the conference locally with the room id and one member per selected user (uid and
     * name), sends it, and on success shows that same object. A null or empty user list yields a
     * conference with an empty member list rather than null.
     */
    public void createConference(long roomId, List<IUserVo> userVos) {
        ConferenceVO vo = new ConferenceVO();
        vo.setRoomId(roomId);
        vo.setMembers(new ArrayList<>());
        if (CollectionUtils.isNotEmpty(userVos)) {
            for (IUserVo userVo: userVos) {
                vo.getMembers().add(new ConferenceMemberVO(
                        userVo.getUid(), userVo.getName()
                ));
            }
        }

        subscribe(YsxRemoteClient.getInstance().createConference(
                MeetingHelper.getOrgId(),
                vo
        ), new BaseCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                getView().showConference(vo);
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
