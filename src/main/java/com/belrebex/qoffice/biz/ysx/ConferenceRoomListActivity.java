/*
 * Lists conference rooms through ConferenceRoomPresenter2 and starts a conference in one of them.
 * onResume asks for the rooms, passing true only the first time, and the presenter answers through
 * showRooms, showRoom for a deleted room, and showConference. Tapping start records the room in
 * startingRoom and opens the member picker. The picked users and that room's id then go to
 * createConference, after which the room is cleared and the list reloads.
 */
package com.belrebex.qoffice.biz.ysx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.ysx.adapter.VideoRoomListAdapter;
import com.belrebex.qoffice.biz.ysx.model.ConferenceRoomVO;
import com.belrebex.qoffice.biz.ysx.model.ConferenceVO;
import com.belrebex.qoffice.biz.ysx.presenter.ConferenceRoomPresenter2;
import com.belrebex.qoffice.biz.ysx.presenter.ConferenceRoomView2;
import com.belrebex.router.model.IUserVo;
import com.belrebex.ysx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The organization's conference rooms: start a conference in a room with picked people, delete a
 * room, add one (AddConferenceRoomActivity). The list reloads whenever the screen shows again.
 */
public class ConferenceRoomListActivity extends SwipeBackActivity implements ConferenceRoomView2 {
    /**
     * Request code that ties the picker's result in onActivityResult to a start tap.
     */
    private static final int REQ_MEMBERS = 10001;

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The same list object the adapter was given, so showRooms and showRoom change it in place
     * instead of replacing it.
     */
    private final List<ConferenceRoomVO> rooms = new ArrayList<>();
    private VideoRoomListAdapter adapter;
    /** The room whose start was tapped, until the people are picked. */
    private ConferenceRoomVO startingRoom;
    /**
     * True until the first onResume, which is the only loadRooms call that passes true.
     */
    private boolean firstLoad = true;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ConferenceRoomListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conference_room_list;
    }

    @Override
    public BasePresenter providePresenter() {
        return new ConferenceRoomPresenter2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText(R.string.ysx_conference_room);
        AppUtils.setOnClickListener(backFi, v -> finish());
        // The adapter gets the presenter as well as the start callback; each room cell passes its
        // view to onStartClick.
        adapter = new VideoRoomListAdapter(this, rooms, (ConferenceRoomPresenter2) getPresenter(), this::onStartClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ConferenceRoomPresenter2) getPresenter()).loadRooms(firstLoad);
        firstLoad = false;
    }

    private void onStartClick(View view) {
        // The room comes from the tapped view's tag; when the tag is null nothing opens.
        startingRoom = (ConferenceRoomVO) view.getTag();
        if (startingRoom != null) {
            // The picker's result comes back under REQ_MEMBERS and is handled in onActivityResult.
            MeetingHelper.launchVideoMeeting(this, 1, MeetingHelper.maxParticipants(), 2, 115, null, REQ_MEMBERS);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold, so a cancelled picker or a result with no pending room
        // does nothing.
        if (requestCode == REQ_MEMBERS && resultCode == RESULT_OK && startingRoom != null) {
            // The picked users arrive under "ret_data".
            List<IUserVo> users = (List<IUserVo>) IntentWrapper.getExtra(data, "ret_data");
            ((ConferenceRoomPresenter2) getPresenter()).createConference(startingRoom.getRoomId(), users);
        }
    }

    @Override
    public void showRooms(List<ConferenceRoomVO> list) {
        rooms.clear();
        // Replaces the contents in place to keep the adapter's list reference valid.
        rooms.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** The room was deleted. */
    @Override
    public void showRoom(ConferenceRoomVO vo) {
        // Removes the room that equals the deleted one, then redraws the list.
        rooms.remove(vo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showConference(ConferenceVO vo) {
        // Clearing the room makes a later picker result do nothing until start is tapped again.
        startingRoom = null;
        ((ConferenceRoomPresenter2) getPresenter()).loadRooms(false);
    }
}
