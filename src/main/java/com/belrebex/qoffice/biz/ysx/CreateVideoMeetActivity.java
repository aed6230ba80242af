/*
 * Screen for booking a new video meeting or editing a booked one, chosen by the "type" extra that
 * startCreate (1) and startEdit (2) put in the Intent. One MeetingInfo instance is the shared
 * state: the subject watcher, the time picker, the video switch, the member adapter's add and
 * remove callbacks and the invite result all write into it, and refreshView redraws the form from
 * it. Confirm runs submit, which checks the start time and participant list, fills a default topic
 * and then hands the info to MeetingOperationPresenter. The presenter answers through the
 * ParticipantView methods, which either ask to drop disabled members and resubmit, or post a
 * MeetingUpdateEvent and close.
 */
package com.belrebex.qoffice.biz.ysx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.util.TimeUtils;
import com.belrebex.base.core.event.MeetingUpdateEvent;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.utils.date.DateTimeUtils;
import com.belrebex.component.widget.scrollview.CustomNestedScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;
import com.belrebex.qoffice.biz.ysx.presenter.MeetingOperationPresenter;
import com.belrebex.qoffice.biz.ysx.presenter.ParticipantView;
import com.belrebex.qoffice.biz.ysx.adapter.OrderVideoMeetMemberAdapter;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.ysx.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CreateVideoMeetActivity extends SwipeBackActivity implements ParticipantView {
    /**
     * Request code that onActivityResult checks for the participant picker's result; only a
     * RESULT_OK result with this code changes the member list.
     */
    private final static int REQ_INVITE = 10000;

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.title)
    TextView titleTv;

    // 与会者
    @BindView(R.id.member_statue_tv)
    TextView memberStatueTv;
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Grid of participants, created in onCreate after the mode-specific init and filled from
     * meetingInfo.getParticipants() by refreshView.
     */
    private OrderVideoMeetMemberAdapter memberAdapter;

    @BindView(R.id.subject_et)
    SmileEditText subjectEt;

    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.order_time_arrow_iv)
    FontIcon orderTimeArrowIv;
    @BindView(R.id.order_time_layout)
    RelativeLayout orderTimeLayout;
    @BindView(R.id.video_open_sbtn)
    SwitchButton videoOpenSbtn;
    @BindView(R.id.video_open_layout)
    RelativeLayout videoOpenLayout;
    @BindView(R.id.scroll_view)
    CustomNestedScrollView scrollView;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    /**
     * Working copy of the meeting; every listener writes into it and refreshView reads from it. It
     * stays null only when the type extra is neither 1 nor 2.
     */
    private MeetingInfo meetingInfo;

    /**
     * 1 for a new booking and 2 for editing; read once in onCreate and used by submit,
     * onActivityResult and onBackPressed to pick their behaviour.
     */
    private int type;
    /**
     * Snapshot cloned in edit mode before any change, so onActivityResult can restore the full
     * data of members who were already in the meeting; null in create mode.
     */
    private MeetingInfo originalMeetingInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_order_video;
    }

    public MeetingOperationPresenter createPresenter() {
        return new MeetingOperationPresenter();
    }

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * 新建预约会议
     */
    public static void startCreate(Activity act) {
        Intent i = new Intent(act, CreateVideoMeetActivity.class);
        // Type 1 is sent without a meetingInfo extra, so initCreateMode starts from a new
        // MeetingInfo.
        i.putExtra("type", 1);
        act.startActivity(i);
    }

    /**
     * 编辑已预约的会议
     */
    public static void startEdit(Activity act, MeetingInfo info, int request) {
        Intent i = new Intent(act, CreateVideoMeetActivity.class);
        i.putExtra("type", 2);
        i.putExtra("meetingInfo", info);
        // Started for a result so that the caller receives the edited info from onMeetingCancelled
        // under "edit_meetingInfo".
        act.startActivityForResult(i, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 and falls to the default branch, which finishes; execution
        // still runs on below, and refreshView then finds meetingInfo null and hides the form.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                initCreateMode();
                break;
            case 2:
                initEditMode();
                break;
            default:
                finish();
                break;
        }

        // Add and remove taps come back through these method references; the adapter is created
        // after the mode init so refreshView can fill it.
        memberAdapter = new OrderVideoMeetMemberAdapter(this, this::onAddMemberClick, this::onRemoveMemberClick);
        recyclerView.setAdapter(memberAdapter);
        // Five participant cells per row.
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(this, 5));

        bindListeners();
        refreshView();
    }

    private void onAddMemberClick(View view) {
        hideKeyboard();
        // Hands the current participants to the picker; the selection comes back in
        // onActivityResult, which replaces the whole list.
        MeetingHelper.inviteParticipants(this, meetingInfo.getParticipants());
    }

    private void onRemoveMemberClick(View view) {
        // The adapter stores each cell's ParticipantInfo as the view's tag.
        ParticipantInfo participantInfo = (ParticipantInfo)view.getTag();
        // A tap on the signed-in user's own phone number is ignored, so that entry cannot be
        // removed.
        if (MeetingHelper.getUserPhone().equals(participantInfo.getMobileNo())) return;
        // Removal relies on ParticipantInfo.equals and edits the meeting's list in place.
        meetingInfo.getParticipants().remove(participantInfo);
        refreshView();
    }

    private void initCreateMode() {
        titleTv.setText(R.string.order_phone_order_phone);
        meetingInfo = (MeetingInfo)getIntent().getSerializableExtra("meetingInfo");
        if (meetingInfo == null) meetingInfo = new MeetingInfo();

        // A new booking starts now and ends two hours later: 2 * 3600 * 1000 = 7,200,000 ms, so a
        // 14:00 start gives a 16:00 end.
        meetingInfo.setStartTime(DateTimeUtils.convertToServerTime(DateTimeUtils.now()));
        meetingInfo.setEndTime(DateTimeUtils.convertToServerTime(DateTimeUtils.now() + 2 * 3600 * 1000));
    }

    private void initEditMode() {
        titleTv.setText(R.string.order_phone_manager);
        meetingInfo = (MeetingInfo)getIntent().getSerializableExtra("meetingInfo");
        if (meetingInfo == null) meetingInfo = new MeetingInfo();
        // Cloned before the form can change anything, keeping the participants as they were when
        // editing began.
        originalMeetingInfo = meetingInfo.clone();
        // The host-video switch is offered only when creating.
        videoOpenLayout.setVisibility(View.GONE);

    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void bindListeners() {
        AppUtils.setOnClickListener(backFi, this::onBackClick);
        scrollView.setOnScrollListener(this::hideKeyboardOnScroll);
        subjectEt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                AppUtils.hideKeyboard(CreateVideoMeetActivity.this, subjectEt);
            }
        });
        subjectEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the subject at 20 characters: pasting 23 keeps the first 20 and puts the
                // cursor at the end. setText re-enters this watcher with 20 characters, which then
                // take the else branch and store the same topic.
                if (s.length() > 20) {
                    String ss = s.subSequence(0, 20).toString();
                    subjectEt.setText(ss);
                    subjectEt.setSelection(ss.length());
                    meetingInfo.setTopic(ss);
                } else {
                    meetingInfo.setTopic(s.toString());
                }
            }
        });
        // Enter key events are reported as handled, so the editor takes no further action for
        // them; other actions return false and keep their default handling.
        subjectEt.setOnEditorActionListener(CreateVideoMeetActivity::isEnterKey);
        subjectEt.setHorizontallyScrolling(true);
        subjectEt.setMovementMethod(new ScrollingMovementMethod());
        videoOpenSbtn.setOnCheckedChangeListener(this::onVideoOpenChanged);
        AppUtils.setOnClickListener(orderTimeLayout, this::onOrderTimeClick);
        AppUtils.setOnClickListener(confirmTv, this::onConfirmClick);
    }

    private void hideKeyboardOnScroll() {
        hideKeyboard();
    }

    private static boolean isEnterKey(TextView v, int actionId, KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

    private void onVideoOpenChanged(CompoundButton buttonView, boolean isChecked) {
        meetingInfo.setOpenHostVideo(isChecked);
    }

    private void onOrderTimeClick(View v) {
        TimePickerDialog dialog = new TimePickerDialog(this, this::onStartTimePicked);
        dialog.show();
        // The picker opens on the meeting's current start time.
        dialog.setTime(meetingInfo.getStartTimeLong());
    }

    private void onStartTimePicked(String timeStr) {
        long time = DateTimeUtils.parse(timeStr);
        // The picked time minus five minutes (300,000 ms) goes to TimeUtils.isTooSoon; if that
        // returns true, a toast is shown and neither the times nor the label change.
        if (TimeUtils.isTooSoon(time - 5 * 60 * 1000)) {
            showToast(getString(R.string.order_phone_order_time_check));
            return;
        }
        meetingInfo.setStartTime(DateTimeUtils.convertToServerTime(time));
        // Every accepted pick resets the end to two hours after the new start, as initCreateMode
        // does.
        meetingInfo.setEndTime(DateTimeUtils.convertToServerTime(time + 2 * 3600 * 1000));
        orderTimeTv.setText(timeStr);
    }

    private void onConfirmClick(View v) {
        hideKeyboard();
        // The first attempt passes check=true; removeDisabledMembers later resubmits with false.
        submit(true);
    }

    private void submit(boolean check) {
        // Same five-minute test as onStartTimePicked, repeated because the start set by
        // initCreateMode or carried by an edited meeting may never have gone through the picker.
        if (TimeUtils.isTooSoon(meetingInfo.getStartTimeLong() - 5 * 60 * 1000)) {
            showToast(getString(R.string.order_phone_order_time_check));
            return;
        }

        // A null or empty participant list stops the submit with a toast.
        if (CollectionUtils.isEmpty(meetingInfo.getParticipants())) {
            showToast(getString(R.string.order_phone_members_check));
            return;
        }

        // An empty subject is filled with the same text the field shows as its hint.
        if (StringUtils.isEmpty(meetingInfo.getTopic())) {
            meetingInfo.setTopic(getString(R.string.order_phone_somes_meet, UserSession.getInstance().getUserName()));
        }

        // Create mode goes to startMeetingChecked and edit mode to cancelMeetingChecked, both with
        // the check flag; any other type sends nothing.
        switch (type) {
            case 1:
                // Only new bookings also pass the unshifted start time to isTooSoon, with a
                // different message.
                if (TimeUtils.isTooSoon(meetingInfo.getStartTimeLong())) {
                    showToast(getString(R.string.order_phone_remind_time_check));
                    return;
                }
                ((MeetingOperationPresenter) getPresenter()).startMeetingChecked(meetingInfo, check);
                break;
            case 2:
                ((MeetingOperationPresenter) getPresenter()).cancelMeetingChecked(meetingInfo, check);
                break;
        }
    }

    /**
     * 会议详情刷新
     */
    private void refreshView() {
        // Null only when onCreate met an unknown type; the form and the confirm button are then
        // hidden.
        if (meetingInfo == null) {
            scrollView.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            return;
        }

        scrollView.setVisibility(View.VISIBLE);
        confirmTv.setVisibility(View.VISIBLE);

        List<ParticipantInfo> members = meetingInfo.getParticipants();
        int memberCount = CollectionUtils.isEmpty(members) ? 0 : members.size();
        // The +1 counts the current user, whom the invite result leaves out of the list: three
        // participants show as 4 against MeetingHelper.maxParticipants().
        memberStatueTv.setText(getString(R.string.ysx_member_hint, memberCount + 1, MeetingHelper.maxParticipants()));
        memberAdapter.setData(members);

        subjectEt.setHint(getString(R.string.order_phone_somes_meet, UserSession.getInstance().getUserName()));
        // Setting the text fires the subject watcher, which writes the same topic back; the cursor
        // is placed at the end.
        if (!TextUtils.isEmpty(meetingInfo.getTopic())) {
            subjectEt.setText(meetingInfo.getTopic());
            subjectEt.setSelection(meetingInfo.getTopic().length());
        }
        // A start time of 0 or less leaves the time label as it is.
        if (meetingInfo.getStartTimeLong() > 0) orderTimeTv.setText(DateTimeUtils.formatDisplayTime(meetingInfo.getStartTimeLong()));
        // A change of state here fires onVideoOpenChanged, which stores the same value again.
        videoOpenSbtn.setChecked(meetingInfo.getOpenHostVideo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled pickers leave the list untouched.
        if (resultCode == RESULT_OK && requestCode == REQ_INVITE) {
            List<IUserVo> users = (List<IUserVo>)IntentWrapper.getExtra(data, "ret_data");

            if (meetingInfo.getParticipants() == null) meetingInfo.setParticipants(new ArrayList<>());
            // The picker's result replaces the whole list, so members not selected again are
            // dropped.
            meetingInfo.getParticipants().clear();

            if (users != null) {
                for (IUserVo user : users) {
                    // The current user is skipped by phone number; refreshView counts them
                    // separately.
                    if (MeetingHelper.getUserPhone().equals(user.getMobile())) continue;

                    ParticipantInfo participantInfo = new ParticipantInfo();
                    participantInfo.setMobileNo(user.getMobile());

                    // In edit mode a user already in the original meeting is found through
                    // ParticipantInfo.equals on an instance holding only the mobile number, and a
                    // clone of that stored entry is used so its existing fields are kept; anyone
                    // else gets name and uid from the picker.
                    if (type == 2 && originalMeetingInfo != null && !CollectionUtils.isEmpty(originalMeetingInfo.getParticipants())
                        && originalMeetingInfo.getParticipants().contains(participantInfo)) {
                        int index = originalMeetingInfo.getParticipants().indexOf(participantInfo);
                        participantInfo = originalMeetingInfo.getParticipants().get(index).clone();
                    } else {
                        participantInfo.setName(user.getName());
                        participantInfo.setUid(String.valueOf(user.getUid()));
                    }
                    meetingInfo.getParticipants().add(participantInfo);
                }
            }
            refreshView();
        }
    }

    @Override
    public void onBackPressed() {
        // An edit always asks before discarding; a new booking asks only once participants have
        // been chosen and otherwise closes at once.
        if (type == 2) {
            DialogUtils.showConfirmDialog(this, getText(R.string.ysx_order_edit_give_up), this::onDiscardEditConfirmed);
        } else if (!CollectionUtils.isEmpty(meetingInfo.getParticipants())) {
            DialogUtils.showConfirmDialog(this, getText(R.string.ysx_order_give_up), this::onDiscardCreateConfirmed);
        } else {
            finish();
        }
    }

    private void onDiscardEditConfirmed() {
        finish();
    }

    private void onDiscardCreateConfirmed() {
        finish();
    }

    @Override
    public void showParticipants(List<ParticipantInfo> disabled) {
        // The presenter passes the participants it reports as disabled; confirming removes them
        // and submits again.
        DialogUtils.showConfirmDialog(this, getString(R.string.ysx_member_part_disable), () -> removeDisabledMembers(disabled));
    }

    private void removeDisabledMembers(List disabled) {
        meetingInfo.getParticipants().removeAll(disabled);
        refreshView();
        // Resubmits with check=false once the list has been trimmed.
        submit(false);
    }

    @Override
    public void onMeetingStarted() {
        // Posted on the default EventBus so subscribers showing meetings can reload.
        EventBus.getDefault().post(new MeetingUpdateEvent());
        showToast(getString(R.string.order_phone_create_success));
        finish();
    }

    @Override
    public void onMeetingCancelled() {
        EventBus.getDefault().post(new MeetingUpdateEvent());
        showToast(getString(R.string.edit_successful));
        Intent data = new Intent();
        // Hands the edited info back to the startEdit caller together with RESULT_OK.
        data.putExtra("edit_meetingInfo", meetingInfo);
        setResult(RESULT_OK, data);
        finish();
    }
}
