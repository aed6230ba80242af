/*
 * Callbacks the invite presenter uses to show the scheduled meeting and report invite success or
 * failure.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;

public interface InviteView extends BaseView {

    void showMeeting(MeetingInfo meetingInfo);
    void onInviteSent();
    void onInviteFailed();
}
