/*
 * Keeps a row view together with its avatar view; the constructor leaves avatarView null until
 * other code assigns it.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.base.core.widget.avatar.AvatarImageView;

/**
 * A row of SelectedPersonAdapter: the member's avatar.
 */
public class SelectedPersonHolder extends RecyclerView.ViewHolder {
    public AvatarImageView avatarView;

    public SelectedPersonHolder(View itemView) {
        super(itemView);
    }
}
