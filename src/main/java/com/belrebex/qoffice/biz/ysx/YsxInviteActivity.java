/*
 * Invites more people into the meeting currently running in the SDK. onCreate hands the SDK's
 * current meeting ID to the presenter's saveMeetingNo, and the presenter answers through
 * showMeeting. That stores the meeting and opens the member picker with the existing participants
 * preselected and the remaining capacity. The picker's result sends the invites, and each outcome,
 * whether sent, failed, cancelled or no meeting, ends in finish.
 */
package com.belrebex.qoffice.biz.ysx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;
import com.belrebex.qoffice.biz.ysx.presenter.InvitePresenter;
import com.belrebex.qoffice.biz.ysx.presenter.InviteView;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.OrganizationService;
import com.belrebex.ysx.R;

import java.util.ArrayList;
import java.util.List;

public class YsxInviteActivity extends SwipeBackActivity implements InviteView {

    /**
     * Set only in showMeeting; onActivityResult reads its id, so it relies on showMeeting having
     * run before the picker returns.
     */
    private MeetingInfo meetingInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_invite;
    }

    public InvitePresenter createPresenter() {
        return new InvitePresenter();
    }

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InvitePresenter) getPresenter()).saveMeetingNo(YsxSdkFacade.getInstance().getCurrentMeetingID());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10000, a non-empty selection sends the invites, an empty selection sends
        // nothing and leaves the screen open, and any non-OK result closes the screen.
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                List uids = (List) IntentWrapper.getExtra(data, "");
                if (CollectionUtils.isNotEmpty(uids)) {
                    ((InvitePresenter) getPresenter()).sendInvites(meetingInfo.getId(), uids);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void showMeeting(MeetingInfo meetingInfo) {
        // A missing meeting closes the screen without opening the picker.
        if (meetingInfo == null) {
            finish();
            return;
        }
        this.meetingInfo = meetingInfo;
        ArrayList<IUserVo> exists = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(meetingInfo.getParticipants())) {
            for (ParticipantInfo p : meetingInfo.getParticipants()) {
                IUserVo userVo = Router.getService(OrganizationService.class, "").newUserVo();
                // Each participant uid is parsed with Long.valueOf, so a uid that is not numeric
                // throws NumberFormatException.
                userVo.setUid(Long.valueOf(p.getUid()));
                userVo.setName(p.getName());
                exists.add(userVo);
            }
        }
        // Capacity passed to the picker is the maximum minus the people already present; if
        // maxParticipants() returned 10 with 3 existing participants, 7 more could be picked.
        // Request code 10000 returns to onActivityResult.
        MeetingHelper.launchVideoMeeting(this, 1,
                MeetingHelper.maxParticipants() - exists.size(), 2,
                115, exists, 10000);
    }

    /**
     * After invites are sent the screen closes.
     */
    @Override
    public void onInviteSent() {
        finish();
    }

    /**
     * On failure the screen also closes.
     */
    @Override
    public void onInviteFailed() {
        finish();
    }
}
