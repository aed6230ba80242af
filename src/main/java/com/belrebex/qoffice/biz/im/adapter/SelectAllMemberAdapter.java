/*
 * Lists UserVo members in simple_list_item_4 rows showing only an avatar and a name, with a
 * divider under every row except the last.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class SelectAllMemberAdapter extends CommonAdapter<UserVo> {

    public SelectAllMemberAdapter(Context context, List<UserVo> list) {
        super(context, R.layout.simple_list_item_4, list);
    }

    @Override
    public int getItemCount() {
        // A null dataList counts as zero rows.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    protected void convert(ViewHolder holder, UserVo item) {
        TextView titleTv = (TextView) holder.getView(com.belrebex.ysx.R.id.tv_title);
        TextView subTitleTv = (TextView) holder.getView(com.belrebex.ysx.R.id.tv_sub_title);
        // The subtitle is hidden on every row.
        subTitleTv.setVisibility(View.GONE);
        AvatarImageView avatarIv = (AvatarImageView) holder.getView(com.belrebex.ysx.R.id.img_avatar);
        // The divider is hidden only on the final row: with 3 members, position 2 equals 3 - 1.
        // Visibility is set both ways because rows are recycled.
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            holder.getView(com.belrebex.ysx.R.id.line).setVisibility(View.GONE);
        } else {
            holder.getView(com.belrebex.ysx.R.id.line).setVisibility(View.VISIBLE);
        }
        titleTv.setText(item.name);

        // The avatar is keyed by the uid converted to a String.
        avatarIv.setAvatar(item.name, String.valueOf(item.uid));
    }
}
