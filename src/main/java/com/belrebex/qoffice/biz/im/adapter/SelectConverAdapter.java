/*
 * Shows conversation avatars in select_conver_avatar_item cells. Each cell holds two avatar views.
 * bindHolder shows the composite group avatar for conversations of type 2, and the single avatar,
 * keyed by name and cid, for every other type.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.data.ConversationVo;

import java.util.List;

public class SelectConverAdapter extends RecyclerView.Adapter {
    private List<ConversationVo> groups;
    private Context  context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SelectConverHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Keeps a reference to the caller's list, not a copy. The list must not be null, because
     * getItemCount calls size on it directly.
     */
    public SelectConverAdapter(Context context, List<ConversationVo> list) {
        this.context = context;
        this.groups = list;
    }

    public SelectConverHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_conver_avatar_item, parent, false);
        SelectConverHolder holder = new SelectConverHolder(view);
        holder.avatarView = (AvatarImageView) view.findViewById(com.belrebex.ysx.R.id.user_avatar);
        // Both views are looked up once per holder so that bindHolder can switch between them
        // without inflating again.
        holder.groupAvatarView = (GroupAvatarItemView) view.findViewById(R.id.user_group);
        return holder;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void bindHolder(SelectConverHolder holder, int position) {
        // Out-of-range positions and null entries return early, leaving the recycled holder's
        // previous content.
        if (position < 0 || position >= groups.size()) {
            return;
        }

        ConversationVo info = groups.get(position);
        if (info == null) {
            return;
        }

        // type 2 is a group conversation
        if (info.getConversationType() == 2) {
            // Both visibilities are set in each branch, because a recycled holder may still be
            // showing the other kind of avatar.
            holder.avatarView.setVisibility(View.GONE);
            holder.groupAvatarView.setVisibility(View.VISIBLE);
            holder.groupAvatarView.setAvatar(info);
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.groupAvatarView.setVisibility(View.GONE);
            holder.avatarView.setAvatar(info.getName(), info.getCid());
        }

    }
}
