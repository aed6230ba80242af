/*
 * Shows the user's conference rooms in a RecyclerView, with one extra "add room" row after the
 * rooms, or a single full-size empty view when there are none. getItemCount and getItemViewType
 * both check the same rooms list, so the list held by the adapter must stay in step with notify
 * calls made by its owner. Only room rows are bound per position. Each room row sends its start
 * tap to the caller's listener and its delete tap, after a confirm dialog, to the presenter.
 */
package com.belrebex.qoffice.biz.ysx.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.ysx.AddConferenceRoomActivity;
import com.belrebex.qoffice.biz.ysx.presenter.ConferenceRoomPresenter2;
import com.belrebex.qoffice.biz.ysx.model.ConferenceRoomVO;
import com.belrebex.ysx.R;

import java.util.List;

public class VideoRoomListAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_EMPTY = 0;
    private final int TYPE_NORMAL = 1;
    private final int TYPE_ADD = 2;

    /**
     * The adapter keeps the caller's list reference, so changes the caller makes to it show up on
     * the next layout pass.
     */
    private List<ConferenceRoomVO> rooms;
    private Activity activity;
    private ConferenceRoomPresenter2 roomAction;
    private View.OnClickListener clickListener;

    public VideoRoomListAdapter(Activity activity, List<ConferenceRoomVO> rooms, ConferenceRoomPresenter2 roomAction, View.OnClickListener clickListener) {
        this.activity = activity;
        this.rooms = rooms;
        this.roomAction = roomAction;
        this.clickListener = clickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty view takes the parent's measured width and height so it fills the list area,
        // and its main button opens the same add-room screen as the add row.
        switch (viewType) {
            case TYPE_EMPTY:
                StandardEmptyView empty = new StandardEmptyView(activity);
                int height = parent.getMeasuredHeight();
                int width = parent.getMeasuredWidth();
                empty.setLayoutParams(new RecyclerView.LayoutParams(width, height));
                empty.setImageRes(R.drawable.empty_video_meet);
                empty.setTitle(R.string.no_conference_room);
                empty.setMainButton(R.string.add_conference_room);
                empty.setMainButtonClickListener(this::openAddRoom);
                return new EmptyViewHolder(empty);
            case TYPE_NORMAL:
                return new RoomViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_list_normal, parent,
                        false));
            case TYPE_ADD:
                return new AddViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_list_add, parent,
                        false));
            default:
                return null;
        }
    }

    private void openAddRoom(View v) {
        AddConferenceRoomActivity.start(activity);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty and add rows have nothing per position to bind, so only room rows use the position
        // into rooms.
        if (holder instanceof RoomViewHolder) {
            ((RoomViewHolder) holder).bind(rooms.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields one row, the empty view; otherwise every room gets a row
        // plus the trailing add row, e.g. 3 rooms give 4 rows.
        if (CollectionUtils.isEmpty(rooms)) {
            return 1;
        }
        return rooms.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 rooms, positions 0 to 2 are TYPE_NORMAL and position 3 is TYPE_ADD.
        if (CollectionUtils.isEmpty(rooms)) {
            return TYPE_EMPTY;
        }

        if (position < rooms.size()) {
            return TYPE_NORMAL;
        }

        return TYPE_ADD;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);

        }
    }


    class AddViewHolder extends RecyclerView.ViewHolder {

        AddViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AppUtils.setOnClickListener(itemView, this::openAddRoom);
        }

        private void openAddRoom(View v) {
            AddConferenceRoomActivity.start(activity);
        }
    }


    class RoomViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views bound by ButterKnife in the constructor.
         */
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.delete_tv)
        CustomizedButton deleteTv;
        @BindView(R.id.start_tv)
        CustomizedButton startTv;
        @BindView(R.id.tv_in_meet)
        TextView inMeetTv;
        @BindView(R.id.line_view)
        View lineView;

        /**
         * Room shown by this holder, kept for the delete confirmation that runs later.
         */
        private ConferenceRoomVO room;


        RoomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Start taps all go to the adapter's one shared listener; the tapped view carries the
            // room as its tag, set in bind.
            AppUtils.setOnClickListener(startTv, clickListener);
            AppUtils.setOnClickListener(deleteTv, this::onDeleteClick);
        }



        private void onDeleteClick(View v) {
            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.del_card), this::deleteRoom);
        }

        /**
         * Runs only after the user confirms, and only if a room has been bound.
         */
        private void deleteRoom() {
            if (room != null) {
                roomAction.loadRoom(room);
            }
        }

        private void bind(ConferenceRoomVO room) {
            this.room = room;
            // The tag is set even for a null room, so a reused holder never keeps a stale room on
            // its start button.
            startTv.setTag(room);
            if (room == null) {
                return;
            }
            nameTv.setText(room.getRoomName());
            // Status 1 swaps the delete and start buttons for the in-meeting label; any other
            // status shows the buttons.
            if (room.getStatus() == 1) {
                deleteTv.setVisibility(View.GONE);
                startTv.setVisibility(View.GONE);
                inMeetTv.setVisibility(View.VISIBLE);
            } else {
                deleteTv.setVisibility(View.VISIBLE);
                startTv.setVisibility(View.VISIBLE);
                inMeetTv.setVisibility(View.GONE);
            }
            // the divider is hidden on the last room, which sits just above the add item
            if (getAdapterPosition() < getItemCount() - 2) {
                // With 3 rooms the count is 4, so positions 0 and 1 show the divider and position
                // 2 hides it.
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (params == null) {
                return;
            }
            // Only the first row gets a 10dp top margin; other rows reset it to 0 because holders
            // are recycled.
            if (getAdapterPosition() == 0) {
                params.topMargin = AppUtils.dp2px(activity, 10.0F);
            } else {
                params.topMargin = 0;
            }
        }
    }
}
