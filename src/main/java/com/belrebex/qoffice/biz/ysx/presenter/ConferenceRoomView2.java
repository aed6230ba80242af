/*
 * Callbacks from the room presenter: the loaded room list, a room after its server call succeeds,
 * and a newly created conference.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.ysx.model.ConferenceRoomVO;
import com.belrebex.qoffice.biz.ysx.model.ConferenceVO;

import java.util.List;

public interface ConferenceRoomView2 extends BaseView {

    void showRoom(ConferenceRoomVO vo);

    void showConference(ConferenceVO vo);

    void showRooms(List<ConferenceRoomVO> rooms);
}
