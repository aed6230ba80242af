package com.belrebex.qoffice.biz.im.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;

/**
 * A row of RemovePersonAdapter: the user's avatar and name.
 */
public class RemovePersonHolder extends RecyclerView.ViewHolder {
    public AvatarImageView avatarView;
    public TextView nameView;

    public RemovePersonHolder(View itemView) {
        super(itemView);
    }
}
