package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;

import com.belrebex.base.core.util.TimeUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.core.util.EmojiUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

/**
 * Same layout and binding as MessageAtMeAdapter, and the same fallback label when the group is not
 * found locally.
 */
public class MessageEspecialAdapter extends CommonAdapter<MessageVo> {

    public MessageEspecialAdapter(Context context, List<MessageVo> list) {
        super(context, R.layout.message_atme_item, list);
    }

    @Override
    protected void convert(ViewHolder holder, MessageVo item) {
        AvatarImageView avatarImageView = (AvatarImageView) holder.getView(R.id.img_single_avatar);
        avatarImageView.setAvatar(item.name, item.sendId);
        holder.setText(com.belrebex.ysx.R.id.tv_title, item.name);
        String msg = CoreUtils.getMessageDesc(item.type, item.content);

        holder.setText(R.id.tv_message, EmojiUtils.parseEmoji(
                context, msg, context.getResources().getDimensionPixelSize(com.belrebex.ysx.R.dimen.smily_column_min_width)));
        // If the group is unknown to the local manager, only the prefix is shown.
        GroupVo groupVo = AppHolder.getInstance().getGroupManager().getGroup(Long.valueOf(item.cid));
        if (groupVo != null) {
            holder.setText(R.id.tv_from_group, "来自群组“" + groupVo.name + "”");
        } else {
            holder.setText(R.id.tv_from_group, "来自群组");
        }

        holder.setText(R.id.send_time, TimeUtils.formatTime(item.sendTime));
    }

}
