/*
 * Shows one video meeting's details (host, subject, start time, host-video setting and
 * participants) and offers recall, edit and cancel actions. The meeting arrives as an intent extra
 * from start() and is drawn at once. It is then replaced by the presenter's loadMeetingDetail
 * result through showMeetingInfo, or by the edit screen's result in onActivityResult. Every view
 * is derived from the single meetingInfo field by refreshViews, so each change to that field must
 * be followed by a refreshViews call. onMeetingJoined posts a MeetingUpdateEvent so other screens
 * reload, then closes this one.
 */
package com.belrebex.qoffice.biz.ysx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.event.MeetingUpdateEvent;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.OptionPopup;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.utils.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.utils.date.DateTimeUtils;
import com.belrebex.component.widget.scrollview.CustomNestedScrollView;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;
import com.belrebex.qoffice.biz.ysx.adapter.VideoMeetDetailMemberAdapter;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;
import com.belrebex.qoffice.biz.ysx.presenter.MeetingDetailPresenter;
import com.belrebex.qoffice.biz.ysx.presenter.MeetingView;
import com.belrebex.ysx.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoMeetDetailActivity extends SwipeBackActivity implements MeetingView {

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.avatar_view)
    AvatarImageView avatarView;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.avatar_layout)
    LinearLayout avatarLayout;
    @BindView(R.id.subject_tv)
    TextView subjectTv;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.open_host_layout)
    LinearLayout openHostLayout;
    @BindView(R.id.open_host_tv)
    TextView openHostTv;
    @BindView(R.id.order_time_layout)
    LinearLayout orderTimeLayout;
    @BindView(R.id.member_statue_tv)
    TextView memberStatueTv;
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.body_scroll_view)
    CustomNestedScrollView bodyScrollView;
    @BindView(R.id.recall_fi)
    FontIcon recallFi;
    @BindView(R.id.recall_tv)
    TextView recallTv;
    @BindView(R.id.recall_layout)
    LinearLayout recallLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.status_iv)
    ImageView statusIv;

    /**
     * Built in onCreate only after the null check passes; refreshViews hands it the participant
     * list each time participants exist.
     */
    private VideoMeetDetailMemberAdapter memberAdapter;
    /**
     * Holds the meeting every view is drawn from; when it is null, refreshViews hides the body and
     * the recall entry instead of reading from it.
     */
    private MeetingInfo meetingInfo;

    /**
     * Stores the meeting as a Serializable under the key "meetingInfo", which onCreate reads back,
     * so both sides must keep the same key.
     */
    public static void start(Context context, MeetingInfo meetingInfo) {
        Intent intent = new Intent(context, VideoMeetDetailActivity.class);
        intent.putExtra("meetingInfo", meetingInfo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_meet_detail;
    }

    public MeetingDetailPresenter createPresenter() {
        return new MeetingDetailPresenter();
    }

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no meeting extra the activity finishes before any adapter or listener is set up, so
        // no handler can run against a null meeting.
        meetingInfo = (MeetingInfo) getIntent().getSerializableExtra("meetingInfo");
        if (meetingInfo == null) {
            finish();
            return;
        }
        memberAdapter = new VideoMeetDetailMemberAdapter(this, VideoMeetDetailActivity::onMemberClick);
        recyclerView.setAdapter(memberAdapter);
        // The member grid lays participants out five per row.
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(this, 5));
        bindListeners();
        // Draws the intent data first so the screen is filled while the detail request runs; the
        // fresher result later arrives through showMeetingInfo and redraws everything.
        refreshViews();
        ((MeetingDetailPresenter) getPresenter()).loadMeetingDetail(meetingInfo.getId());
    }

    // Member items have no click action.
    private static void onMemberClick(View view) {
    }

    private void bindListeners() {
        AppUtils.setOnClickListener(backFi, this::onBackClick);
        AppUtils.setOnClickListener(moreFi, this::onMoreClick);
        AppUtils.setOnClickListener(recallLayout, this::onRecallClick);
        subjectTv.setOnLongClickListener(this::onSubjectLongClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Builds the recall list with the owner first, then each participant id; for owner "A" with
     * participants "B" and "C" the list is [A, B, C]. A null or empty participant list yields only
     * the owner.
     */
    private void onRecallClick(View view) {
        ArrayList<String> uids = new ArrayList<>();
        uids.add(meetingInfo.getOwnerId());
        if (CollectionUtils.isNotEmpty(meetingInfo.getParticipants())) {
            for (ParticipantInfo p : meetingInfo.getParticipants()) {
                uids.add(p.getId());
            }
        }
        ((MeetingDetailPresenter) getPresenter()).startInstantMeeting2(this, uids);
    }

    /**
     * Copies the subject text as currently shown, which may be the fallback title rather than the
     * topic; returning true consumes the long press.
     */
    private boolean onSubjectLongClick(View view) {
        ClipboardUtils.copy(subjectTv.getText().toString());
        showToast(getString(R.string.copy_success));
        return true;
    }

    /**
     * Rebuilds every view from meetingInfo without keeping any other state, so it can be called
     * after each change to the meeting.
     */
    private void refreshViews() {
        if (meetingInfo == null) {
            bodyScrollView.setVisibility(View.GONE);
            recallLayout.setVisibility(View.GONE);
            return;
        }
        bodyScrollView.setVisibility(View.VISIBLE);
        avatarView.setAvatar(meetingInfo.getDisplayName(), meetingInfo.getOwnerUId());
        nameTv.setText(meetingInfo.getDisplayName());
        if (!TextUtils.isEmpty(meetingInfo.getTopic())) {
            subjectTv.setText(meetingInfo.getTopic());
        } else {
            // An empty or null topic falls back to a formatted title built from the host's display
            // name.
            subjectTv.setText(getString(R.string.order_phone_somes_meet, meetingInfo.getDisplayName()));
        }
        orderTimeTv.setText(DateTimeUtils.formatDisplayTime(meetingInfo.getStartTimeLong()));
        openHostTv.setText(getString(meetingInfo.getOpenHostVideo() ? R.string.ysx_yes : R.string.ysx_no));
        // A null or empty participant list hides both the member header and the grid, leaving the
        // adapter's last data in place.
        if (CollectionUtils.isNotEmpty(meetingInfo.getParticipants())) {
            memberLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            memberStatueTv.setText(getString(R.string.ysx_member_count, meetingInfo.getParticipants().size()));
            memberAdapter.setData(meetingInfo.getParticipants());
        } else {
            memberLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // status 2 shows the status badge and the recall entry
        if (meetingInfo.getStatus() == 2) {
            statusIv.setVisibility(View.VISIBLE);
            recallLayout.setVisibility(View.VISIBLE);
        } else {
            statusIv.setVisibility(View.GONE);
            recallLayout.setVisibility(View.GONE);
        }
        // the owner may manage the meeting only while its status is 0
        if (meetingInfo.getStatus() == 0 && meetingInfo.belongMe()) {
            moreFi.setVisibility(View.VISIBLE);
        } else {
            moreFi.setVisibility(View.GONE);
        }
    }

    /**
     * The popup reports a click through the view tag, which is the option's index in items; the
     * handler maps that index back to a title and compares it with the same strings, so titles and
     * order must stay in step.
     */
    private void onMoreClick(View view) {
        final List<OptionPopup.Option> items = new ArrayList<>();
        items.add(new OptionPopup.Option("", getString(R.string.order_phone_manager)));
        items.add(new OptionPopup.Option("", getString(R.string.order_phone_cancel_order)));
        final OptionPopup popup = new OptionPopup(this, items);
        // The debouncing listener drops rapid repeat taps, so one tap cannot open the edit screen
        // or the confirm dialog twice.
        popup.setOnItemClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                popup.dismiss();
                int tag = (int) v.getTag();
                String title = items.get(tag).title;
                if (title.equals(getString(R.string.order_phone_manager))) {
                    // When editing is no longer allowed, a toast explains why and the screen is
                    // redrawn from the current meeting.
                    if (meetingInfo.canEdit()) {
                        // Request code 20000 must match the case in onActivityResult that reads
                        // back the edited meeting.
                        CreateVideoMeetActivity.startEdit(VideoMeetDetailActivity.this, meetingInfo, 20000);
                    } else {
                        showToast(getString(R.string.ysx_3_min_not_edit));
                        refreshViews();
                    }
                } else if (title.equals(getString(R.string.order_phone_cancel_order))) {
                    // The cancel path runs only after the user confirms the dialog.
                    DialogUtils.showConfirmDialog(VideoMeetDetailActivity.this, getString(R.string.del_card), () -> cancelOrder());
                }
            }

            // Passes the current meeting to the presenter's joinMeeting.
            private void cancelOrder() {
                ((MeetingDetailPresenter) getPresenter()).joinMeeting(meetingInfo);
            }
        });
        popup.show(view, this);
    }

    /**
     * Only a RESULT_OK result for request 20000 replaces the meeting; if the "edit_meetingInfo"
     * extra is absent, getSerializableExtra returns null and refreshViews hides the body.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20000:
                    meetingInfo = (MeetingInfo) data.getSerializableExtra("edit_meetingInfo");
                    refreshViews();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Presenter callback with the loaded detail; it replaces the intent copy, and a null value
     * hides the body.
     */
    @Override
    public void showMeetingInfo(MeetingInfo meeting) {
        meetingInfo = meeting;
        refreshViews();
    }

    /**
     * The posted event reaches subscribers such as the meeting list's onEventMainThread, which
     * reloads, before this screen closes.
     */
    @Override
    public void onMeetingJoined(MeetingInfo meeting) {
        EventBus.getDefault().post(new MeetingUpdateEvent());
        finish();
    }
}
