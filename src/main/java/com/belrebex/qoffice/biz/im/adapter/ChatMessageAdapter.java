/*
 * Binds each message of the caller's list to a recycled row. For a deleted message the row shows a
 * fixed description instead of its text. The reply line is hidden on topic screens, and the
 * reaction line is built from emojiUsers, which setEmojiUsers replaces. Check boxes show only
 * while long-click mode is on, and their toggles add or remove the row's message from a set shared
 * through getSelected. clearSelected and setShowLongClick do not refresh the list, so the caller
 * must call notifyDataSetChanged for the rows to change.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.belrebex.core.util.SmileUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.data.ConversationVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The messages of a chat, one row each: avatar, name, time and content (smileys drawn). A reply
 * shows whom it answers, except on the topic screen (isTopic) where every row is a reply to the same
 * message. The emoji reactions on a message are shown under it. In long-click (selection) mode each row has a check box; the checked messages are
 * getSelected().
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept by reference, so changes to it show after notifyDataSetChanged.
     */
    private final List<MessageVo> messages;
    private final ConversationVo conversation;
    private final boolean isTopic;
    /**
     * A HashSet, so which messages count as already selected follows MessageVo's equals and
     * hashCode.
     */
    private final Set<MessageVo> selected = new HashSet<>();
    private boolean showLongClick;
    /**
     * Message id maps to emoji id, which maps to users. The LinkedHashMap's insertion order is the
     * order of the reactions under a message.
     */
    private Map<Long, LinkedHashMap<Integer, List<UserInfo>>> emojiUsers = new HashMap<>();

    public ChatMessageAdapter(Context context, List<MessageVo> messages, ConversationVo conversation, boolean isTopic) {
        this.context = context;
        this.messages = messages;
        this.conversation = conversation;
        this.isTopic = isTopic;
    }

    public void clearSelected() {
        // The check boxes keep their old state until their rows are next bound.
        selected.clear();
    }

    public void setShowLongClick(boolean showLongClick) {
        this.showLongClick = showLongClick;
    }

    /** The emoji reactions of the chat (message id, emoji id, users), shown under their messages. */
    public void setEmojiUsers(Map<Long, LinkedHashMap<Integer, List<UserInfo>>> emojiUsers) {
        // The caller's map is used as given, and the list redraws so every row rebuilds its
        // reaction line.
        this.emojiUsers = emojiUsers;
        notifyDataSetChanged();
    }

    /** Each emoji with the names of the users whose latest reaction added it. */
    private String reactionsOf(MessageVo message) {
        StringBuilder text = new StringBuilder();
        LinkedHashMap<Integer, List<UserInfo>> types = emojiUsers.get(message.messageId);
        if (types != null) {
            for (Map.Entry<Integer, List<UserInfo>> type : types.entrySet()) {
                List<String> names = new ArrayList<>();
                for (UserInfo user : type.getValue()) {
                    if (user.isAdd()) {
                        names.add(user.getUserName());
                    }
                }
                // Emoji ids start at 1, so key 3 maps to emojiResIds[2]. Keys outside 1 to
                // emojiResIds.length are skipped, as are emojis that no user added. For {3: [A
                // added, B not]} the text is the description of emojiResIds[2], a space, then "A".
                // Names are joined by "、" and emojis by two spaces.
                int emoji = type.getKey() - 1;
                if (!names.isEmpty() && emoji >= 0 && emoji < EmojiUtils.emojiResIds.length) {
                    text.append(text.length() == 0 ? "" : "  ").append(SmileUtils.descriptions.get(EmojiUtils.emojiResIds[emoji]))
                            .append(' ').append(TextUtils.join("、", names));
                }
            }
        }
        return text.toString();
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
        // The message id serves as the row id.
        return messages.get(position).messageId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every view below is set on each call to overwrite the
        // previous message's state.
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
        // On a topic screen every row answers the same message, so the reply line is always hidden
        // there.
        TextView replyView = (TextView) view.findViewById(R.id.chat_item_reply);
        if (!isTopic && message.reply != null) {
            replyView.setVisibility(View.VISIBLE);
            replyView.setText(context.getString(R.string.im_reply_to, message.reply.getName(), message.reply.getContent()));
        } else {
            replyView.setVisibility(View.GONE);
        }
        TextView reactionsView = (TextView) view.findViewById(R.id.chat_item_reactions);
        String reactions = reactionsOf(message);
        // An empty string hides the line, which covers a message with no entry in emojiUsers.
        reactionsView.setVisibility(reactions.isEmpty() ? View.GONE : View.VISIBLE);
        reactionsView.setText(EmojiUtils.getSmileText(context, reactions));
        CheckBox check = (CheckBox) view.findViewById(R.id.chat_item_check);
        // The old listener captured the previous message, and setChecked would fire it and wrongly
        // change that message in selected, so it is removed first.
        check.setOnCheckedChangeListener(null);
        check.setVisibility(showLongClick ? View.VISIBLE : View.GONE);
        check.setChecked(selected.contains(message));
        // The new listener captures this row's message, so a toggle updates only that message in
        // selected.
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
