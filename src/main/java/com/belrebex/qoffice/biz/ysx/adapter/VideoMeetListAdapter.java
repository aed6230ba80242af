/*
 * Renders the meeting list from items, where each item's type picks the view. Types 1 and 2 use a
 * header titled current or ended; any other type uses a meeting holder. The list is the caller's,
 * held by reference, so the caller changes it and notifies the adapter. A meeting holder keeps the
 * item it last bound. A click opens VideoMeetDetailActivity, and a long press on a type-6 meeting
 * that belongs to the user asks for confirmation, then passes the meeting to
 * presenter.loadMeeting.
 */
package com.belrebex.qoffice.biz.ysx.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.component.utils.date.DateTimeUtils;
import com.belrebex.qoffice.biz.ysx.VideoMeetDetailActivity;
import com.belrebex.qoffice.biz.ysx.model.MeetListItemVo;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.qoffice.biz.ysx.presenter.MeetingListPresenter;
import com.belrebex.ysx.R;

import java.util.List;

/**
 * The meeting list: section headers (types 1 and 2) and meetings (types 5 and 6). A meeting opens
 * its detail; the owner may remove an ended meeting (type 6) with a long press.
 */
public class VideoMeetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Held by reference rather than copied; changes made by the caller show after the caller
     * notifies the adapter.
     */
    private final List<MeetListItemVo> items;
    private final MeetingListPresenter presenter;

    public VideoMeetListAdapter(Activity activity, List<MeetListItemVo> items, MeetingListPresenter presenter) {
        this.activity = activity;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so RecyclerView reuses a holder only for items
        // of the same type.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Only 1 and 2 get a header; every other type value falls through to the meeting layout.
        if (viewType == 1 || viewType == 2) {
            return new HeaderHolder(inflater.inflate(R.layout.item_video_meet_header, parent, false));
        }
        return new MeetingHolder(inflater.inflate(R.layout.item_video_meet, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MeetListItemVo item = items.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).titleTv.setText(item.getType() == 1 ? R.string.ysx_list_current : R.string.ysx_list_ended);
        } else {
            ((MeetingHolder) holder).bind(item);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;

        HeaderHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.header_tv);
        }
    }

    /**
     * Not static, so the click handlers can reach the adapter's activity and presenter.
     */
    class MeetingHolder extends RecyclerView.ViewHolder {
        final TextView topicTv;
        final TextView timeTv;
        final TextView meetNoTv;
        final TextView hostTv;
        /**
         * Set by bind; the listeners read it when they fire, so after recycling they act on the
         * current item.
         */
        MeetListItemVo item;

        MeetingHolder(View itemView) {
            super(itemView);
            topicTv = itemView.findViewById(R.id.topic_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            meetNoTv = itemView.findViewById(R.id.meet_no_tv);
            hostTv = itemView.findViewById(R.id.host_tv);
            // Attached once per holder; it opens whichever item was last bound.
            AppUtils.setOnClickListener(itemView, v -> VideoMeetDetailActivity.start(activity, item.getMeetingInfo()));
            itemView.setOnLongClickListener(this::onLongClick);
        }

        void bind(MeetListItemVo item) {
            this.item = item;
            MeetingInfo meeting = item.getMeetingInfo();
            topicTv.setText(meeting.getTopic());
            timeTv.setText(DateTimeUtils.formatDisplayTime(meeting.getStartTimeLong()));
            meetNoTv.setText(activity.getString(R.string.ysx_meet_no, meeting.getMeetingNo()));
            hostTv.setText(activity.getString(R.string.ysx_meet_host,
                    meeting.getHostName() != null ? meeting.getHostName() : meeting.getDisplayName()));
        }

        private boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed for any meeting other than the
            // user's own type-6 ones.
            if (item.getType() != 6 || !item.getMeetingInfo().belongMe()) {
                return false;
            }
            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.ysx_delete_meet),
                    () -> presenter.loadMeeting(item.getMeetingInfo()));
            // True marks the long press as handled once the dialog is shown.
            return true;
        }
    }
}
