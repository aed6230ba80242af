/*
 * Lists the user's video meetings and offers start, join-by-number and schedule entries. onCreate
 * registers on EventBus, hides the list and bottom bar, and asks the presenter to check the
 * service status. onStatusResult either initializes the service or routes to another page and
 * finishes. onCheckResult then loads meetings and reveals the bottom bar, and showMeetings refills
 * the list the adapter shares. MeetingUpdateEvent, showMeeting and a created meeting each trigger
 * a reload, and the EventBus registration in onCreate is undone in onDestroy.
 */
package com.belrebex.qoffice.biz.ysx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.event.MeetingUpdateEvent;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.ysx.adapter.VideoMeetListAdapter;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.model.MeetListItemVo;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.presenter.MeetingListPresenter;
import com.belrebex.qoffice.biz.ysx.presenter.MeetingListView;
import com.belrebex.ysx.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VideoMeetListActivity extends SwipeBackActivity implements MeetingListView {
    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.order_meet_tv)
    CustomizedButton orderMeetTv;
    @BindView(R.id.start_meet_tv)
    CustomizedButton startMeetTv;
    @BindView(R.id.join_meet_tv)
    CustomizedButton joinMeetTv;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    private VideoMeetListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so showMeetings clears and refills it in
     * place; assigning a new list would leave the adapter drawing the old one.
     */
    private List<MeetListItemVo> meetList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_meet_list;
    }

    public MeetingListPresenter createPresenter() {
        return new MeetingListPresenter();
    }

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister in onDestroy; onEventMainThread is the
        // subscriber method it enables.
        EventBus.getDefault().register(this);
        adapter = new VideoMeetListAdapter(this, meetList, (MeetingListPresenter) getPresenter());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list stays invisible until the first showMeetings call, so an empty list is not
        // shown during the status check.
        recyclerView.setVisibility(View.INVISIBLE);
        bindListeners();
        if (AppUtils.canShowConferenceRoom()) {
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.GONE);
        }
        // The start, join and schedule buttons stay hidden until onCheckResult reports that the
        // service initialized.
        bottomLayout.setVisibility(View.GONE);
        ((MeetingListPresenter) getPresenter()).checkStatus(MeetingHelper.getOrgId(), this::onStatusResult);
        EventTracker.onEvent(OfficeCodes.VIDEO_MEET_LIST);
    }

    // 2: service is usable, 1: go to the apply page, otherwise: go to the base page
    private void onStatusResult(Integer open) {
        if (open.intValue() == 2) {
            ((MeetingListPresenter) getPresenter()).initService(this::onCheckResult);
        } else if (open.intValue() == 1) {
            // The activity finishes after routing away, so Back skips this list for both the apply
            // and the base pages.
            MeetingHelper.startRouterActivity(this, YsxUrls.applyUrl);
            finish();
        }else {
            MeetingHelper.startRouterActivity(this, YsxUrls.baseUrl);
            finish();
        }
    }

    /**
     * On failure the error is shown and the bottom bar stays hidden; loadMeetings is never called,
     * so the list also stays invisible.
     */
    private void onCheckResult(Boolean success, String errmsg) {
        if (success) {
            ((MeetingListPresenter) getPresenter()).loadMeetings();
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            showError(errmsg);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        AppUtils.setOnClickListener(backFi, this::onBackClick);
        AppUtils.setOnClickListener(rightTv, this::onConferenceRoomClick);
        AppUtils.setOnClickListener(startMeetTv, this::onStartMeetClick);
        AppUtils.setOnClickListener(joinMeetTv, this::onJoinMeetClick);
        AppUtils.setOnClickListener(orderMeetTv, this::onOrderMeetClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onConferenceRoomClick(View view) {
        ConferenceRoomListActivity.start(this);
    }

    private void onStartMeetClick(View view) {
        // The final 10000 matches the request code handled in onActivityResult, which creates the
        // meeting from the returned uids.
        MeetingHelper.launchVideoMeeting(this, 1, MeetingHelper.maxParticipants(), 2, 115, null, 10000);
        EventTracker.onEvent(OfficeCodes.VIDEO_MEET_START);
    }

    private void onJoinMeetClick(View view) {
        // The text entered in the dialog is passed to joinMeetingByNo.
        DialogUtils.showInputDialog(this, "", "", 20, this::joinMeetingByNo, "");
        EventTracker.onEvent(OfficeCodes.VIDEO_MEET_JOIN);
    }

    /**
     * Builds a bare MeetingInfo in which the entered number serves as both id and meeting number,
     * with type 0, and hands it to the SDK facade; the outcome arrives in onJoinMeetingResult.
     */
    private void joinMeetingByNo(String numberString) {
        final MeetingInfo meetingInfo = new MeetingInfo();
        meetingInfo.setId(numberString);
        meetingInfo.setMeetingNo(numberString);
        meetingInfo.setMeetingType(0);
        YsxSdkFacade.getInstance().joinMeeting(this, meetingInfo, this::onJoinMeetingResult);
    }

    /**
     * Only a non-zero code shows the fixed failure toast; success leaves the screen as it is.
     */
    private void onJoinMeetingResult(int code, String msg) {
        if (code != 0) {
            ToastUtil.show(this, "会议启动失败");
        }
    }

    private void onOrderMeetClick(View view) {
        CreateVideoMeetActivity.startCreate(this);
        EventTracker.onEvent(OfficeCodes.VIDEO_MEET_ORDER);
    }

    /**
     * EventBus calls this on the main thread for each MeetingUpdateEvent, for example after the
     * detail screen's onMeetingJoined, and reloads the list.
     */
    public void onEventMainThread(MeetingUpdateEvent event) {
        ((MeetingListPresenter) getPresenter()).loadMeetings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a RESULT_OK result for request 10000 acts: the uid list is read from the returned extra
     * and given to the presenter to create a meeting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10000: {
                List uids = (List) IntentWrapper.getExtra(data, "");
                ((MeetingListPresenter) getPresenter()).createMeeting(this, uids);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the list, then replaces its contents; a null or empty result leaves the list empty,
     * and notifyDataSetChanged redraws every row.
     */
    @Override
    public void showMeetings(List<MeetListItemVo> meetings) {
        recyclerView.setVisibility(View.VISIBLE);
        meetList.clear();
        if (!CollectionUtils.isEmpty((Collection) meetings)) {
            meetList.addAll(meetings);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignores the passed meeting and reloads the whole list.
     */
    @Override
    public void showMeeting(MeetingInfo meetingInfo) {
        ((MeetingListPresenter) getPresenter()).loadMeetings();
    }
}
