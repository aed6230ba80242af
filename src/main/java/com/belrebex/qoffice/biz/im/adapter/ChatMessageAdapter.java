package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.base.core.util.TimeUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.core.util.EmojiUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.data.ConversationVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The messages of a chat, one row each: avatar, name, time and content (smileys drawn). A reply
 * shows whom it answers, except on the topic screen (isTopic) where every row is a reply to the same
 * message. In long-click (selection) mode each row has a check box; the checked messages are
 * getSelected().
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageVo> messages;
    private final ConversationVo conversation;
    private final boolean isTopic;
    private final Set<MessageVo> selected = new HashSet<>();
    private boolean showLongClick;

    public ChatMessageAdapter(Context context, List<MessageVo> messages, ConversationVo conversation, boolean isTopic) {
        this.context = context;
        this.messages = messages;
        this.conversation = conversation;
        this.isTopic = isTopic;
    }

    public void clearSelected() {
        selected.clear();
    }

    public void setShowLongClick(boolean showLongClick) {
        this.showLongClick = showLongClick;
    }

    public Set<MessageVo> getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageVo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).messageId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.chat_message_item, parent, false);
        final MessageVo message = messages.get(position);
        ((AvatarImageView) view.findViewById(R.id.chat_item_avatar)).setAvatar(message.name, message.sendId);
        ((TextView) view.findViewById(R.id.chat_item_name)).setText(message.name);
        ((TextView) view.findViewById(R.id.chat_item_time)).setText(TimeUtils.formatTime(message.sendTime));
        ((TextView) view.findViewById(R.id.chat_item_content)).setText(message.isDelete
                ? CoreUtils.getMessageDesc(9, null)
                : EmojiUtils.getSmileText(context, CoreUtils.getMessageDesc(message.type, message.content)));
        ((TextView) view.findViewById(R.id.chat_item_content)).setTextSize(com.belrebex.qoffice.biz.setting.activity.FontSizeActivity.getFontSize());
        TextView replyView = (TextView) view.findViewById(R.id.chat_item_reply);
        if (!isTopic && message.reply != null) {
            replyView.setVisibility(View.VISIBLE);
            replyView.setText(context.getString(R.string.im_reply_to, message.reply.getName(), message.reply.getContent()));
        } else {
            replyView.setVisibility(View.GONE);
        }
        CheckBox check = (CheckBox) view.findViewById(R.id.chat_item_check);
        check.setOnCheckedChangeListener(null);
        check.setVisibility(showLongClick ? View.VISIBLE : View.GONE);
        check.setChecked(selected.contains(message));
        check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.add(message);
            } else {
                selected.remove(message);
            }
        });
        return view;
    }
}
