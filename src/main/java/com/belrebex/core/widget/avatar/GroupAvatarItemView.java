package com.belrebex.core.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.im.data.ConversationVo;

/**
 * The avatar of a group conversation, drawn from the group's name and id.
 */
public class GroupAvatarItemView extends AvatarImageView {

    public GroupAvatarItemView(Context context) {
        super(context);
    }

    public GroupAvatarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(ConversationVo conversation) {
        setAvatar(conversation.getName(), conversation.getCid());
    }
}
