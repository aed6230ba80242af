package com.belrebex.qoffice.biz.im.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;

/**
 * A row of SelectConverAdapter: a person's avatar or a group's.
 */
public class SelectConverHolder extends RecyclerView.ViewHolder {
    public AvatarImageView avatarView;
    public GroupAvatarItemView groupAvatarView;

    public SelectConverHolder(View itemView) {
        super(itemView);
    }
}
