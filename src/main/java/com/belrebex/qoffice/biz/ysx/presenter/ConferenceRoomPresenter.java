/*
 * Creates a conference room in the current org and reports the outcome to ConferenceRoomView. The
 * request goes through BasePresenter.subscribe with a BaseCallback. On success the view gets the
 * ConferenceRoomVO that was built locally, and on failure ErrorHandler produces the message for
 * view.showError.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.qoffice.biz.ysx.ErrorHandler;
import com.belrebex.qoffice.biz.ysx.MeetingHelper;
import com.belrebex.qoffice.biz.ysx.data.repository.YsxRemoteClient;
import com.belrebex.qoffice.biz.ysx.model.ConferenceRoomVO;

public class ConferenceRoomPresenter extends BasePresenter<ConferenceRoomView> {
    public void createConferenceRoom(String roomName, String deviceCode, String remark) {
        ConferenceRoomVO vo = new ConferenceRoomVO(roomName, deviceCode, remark);
        subscribe(YsxRemoteClient.getInstance()
                .addConferenceRoom(MeetingHelper.getOrgId(), vo), new BaseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                getView().onConferenceRoomCreated(vo);
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorHandler.reportError(throwable, (code, msg) -> showError(code, msg));
            }

            // Only the message reaches the view; the code from ErrorHandler is dropped.
            private void showError(Integer code, String msg) {
                getView().showError(msg);
            }
        });
    }
}
