/*
 * View contract that receives the locally built room once creation succeeds.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.ysx.model.ConferenceRoomVO;

public interface ConferenceRoomView extends BaseView {
    void onConferenceRoomCreated(ConferenceRoomVO roomVO);
}
