/*
 * Screen contract for meeting details: showMeetingInfo receives loaded details, and
 * onMeetingJoined fires after the join call completes.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;

public interface MeetingView extends BaseView {
    void showMeetingInfo(MeetingInfo meetingInfo);

    void onMeetingJoined(MeetingInfo meetingInfo);
}
