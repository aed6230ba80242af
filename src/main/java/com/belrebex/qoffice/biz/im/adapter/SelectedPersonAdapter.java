/*
 * Shows the avatars of chosen group members in select_avatar_item cells. The adapter stores the
 * caller's list itself, so changes to that list appear after the caller notifies the adapter.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

public class SelectedPersonAdapter extends RecyclerView.Adapter {
    private List<GroupMemberVo> members;
    private Context  context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SelectedPersonHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SelectedPersonAdapter(Context context, List<GroupMemberVo> list) {
        this.context = context;
        this.members = list;
    }

    public SelectedPersonHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_avatar_item, parent, false);
        SelectedPersonHolder holder = new SelectedPersonHolder(view);
        holder.avatarView = (AvatarImageView) view.findViewById(com.belrebex.ysx.R.id.user_avatar);
        return holder;
    }

    @Override
    public int getItemCount() {
        // members must not be null, because its size is read directly.
        return members.size();
    }

    public void bindHolder(SelectedPersonHolder holder, int position) {
        // Out-of-range positions and null entries are skipped, leaving the recycled holder
        // unchanged.
        if (position < 0 || position >= members.size()) {
            return;
        }
        GroupMemberVo owner = members.get(position);
        if (owner == null) {
            return;
        }
        // The avatar is keyed by the member's name and uid, with the uid converted to a String.
        holder.avatarView.setAvatar(owner.name, String.valueOf(owner.uid));
    }
}
