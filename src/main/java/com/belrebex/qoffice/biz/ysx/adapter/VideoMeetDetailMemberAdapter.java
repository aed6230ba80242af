/*
 * Shows a meeting's participants, one cell each. Every cell shares one click listener, which gets
 * its participant from the cell's tag, and setData replaces the adapter's own list and redraws.
 */
package com.belrebex.qoffice.biz.ysx.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;
import com.belrebex.ysx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The participants of a meeting on its detail page; a cell carries its participant as its tag.
 */
public class VideoMeetDetailMemberAdapter extends RecyclerView.Adapter<VideoMeetDetailMemberAdapter.Holder> {

    private final Activity activity;
    private final View.OnClickListener clickListener;
    /**
     * Filled only by setData, which copies the given participants into it.
     */
    private final List<ParticipantInfo> members = new ArrayList<>();

    public VideoMeetDetailMemberAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    public void setData(List<ParticipantInfo> participants) {
        members.clear();
        // A null list leaves the adapter empty.
        if (participants != null) {
            members.addAll(participants);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One cell per participant, with no extra cells.
        return members.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_video_member, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ParticipantInfo member = members.get(position);
        holder.avatarView.setAvatar(member.getName(), member.getUid());
        holder.nameTv.setText(member.getName());
        // The tag is how the shared click listener tells which participant was tapped; it is reset
        // on every bind, so recycled cells carry the right one.
        holder.itemView.setTag(member);
        // The same listener goes on every cell.
        AppUtils.setOnClickListener(holder.itemView, clickListener);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final AvatarImageView avatarView;
        final TextView nameTv;

        Holder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_view);
            nameTv = itemView.findViewById(R.id.name_tv);
        }
    }
}
