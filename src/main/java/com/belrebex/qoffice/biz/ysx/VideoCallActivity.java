/*
 * Full-screen prompt for an incoming video meeting: start puts the MeetingInfo and an action code
 * into the Intent, and onCreate reads them back, shows the caller's avatar and name and wires the
 * two buttons. Accepting with action 1 starts the meeting through YsxSdkFacade and any other
 * action joins it; refusing only records a tracking event. Both buttons finish the screen and the
 * back key is ignored, so one of them must be chosen.
 */
package com.belrebex.qoffice.biz.ysx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.ysx.R;

/**
 * 视频会议来电：接听或拒绝
 */
public class VideoCallActivity extends AppBaseActivity {
    @BindView(R.id.from_avatar_view)
    AvatarImageView fromAvatarView;
    @BindView(R.id.from_name_tv)
    TextView fromNameTv;
    @BindView(R.id.refuse_layout)
    LinearLayout refuseLayout;
    @BindView(R.id.accept_layout)
    LinearLayout acceptLayout;
    private MeetingInfo meetingInfo;
    private int action;

    public static void start(Context context, MeetingInfo info, int action) {
        Intent intent = new Intent(context, VideoCallActivity.class);
        intent.putExtra("meetingInfo", info);
        intent.putExtra("action", action);
        // Required because the context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_call_me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingInfo = (MeetingInfo)getIntent().getSerializableExtra("meetingInfo");
        // A missing action reads as 0, which leads to joining rather than starting.
        action = getIntent().getIntExtra("action", 0);
        AppUtils.setOnClickListener(refuseLayout, this::onRefuseClick);
        AppUtils.setOnClickListener(acceptLayout, this::onAcceptClick);
        bindCallerInfo();
    }

    private void onRefuseClick(View view) {
        // Refusing only logs the event and closes; nothing is sent through YsxSdkFacade.
        EventTracker.onEvent(OfficeCodes.VIDEO_CALL_REFUSE);
        finish();
    }

    private void onAcceptClick(View view) {
        EventTracker.onEvent(OfficeCodes.VIDEO_CALL_ACCEPT);
        if (action == 1) {
            YsxSdkFacade.getInstance().startMeeting(this, meetingInfo);
        } else {
            YsxSdkFacade.getInstance().joinMeeting(this, meetingInfo);
        }
        finish();
    }

    private void bindCallerInfo() {
        // Avatar and name come from the meeting's display name and owner uid, so the caller shown
        // is the meeting's owner.
        fromAvatarView.setAvatar(meetingInfo.getDisplayName(), meetingInfo.getOwnerUId());
        fromNameTv.setText(meetingInfo.getDisplayName());
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.c_dark);
    }

    /**
     * Left empty so back does nothing and the call must be accepted or refused.
     */
    @Override
    public void onBackPressed() {
    }
}
