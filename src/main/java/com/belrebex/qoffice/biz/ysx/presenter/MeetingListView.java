/*
 * Callbacks the meeting list presenter uses: the sectioned item list after loading, and a meeting
 * after its delete request completes.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.ysx.model.MeetListItemVo;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;

import java.util.List;

public interface MeetingListView extends BaseView {

    void showMeetings(List<MeetListItemVo> list);

    void showMeeting(MeetingInfo meeting);
}
