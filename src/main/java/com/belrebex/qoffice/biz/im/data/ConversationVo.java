package com.belrebex.qoffice.biz.im.data;

import android.text.TextUtils;

import com.belrebex.component.ComponentContext;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.app.AppCore;
import com.belrebex.protocol.message.MessageServiceClient;
import com.belrebex.base.core.db.entity.EmojiMessageEntity;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.protocol.msgstruct.EmojiMessage;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.bean.AtSpan;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.mapper.MessageMapper;
import com.belrebex.qoffice.biz.login.data.UserSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * An open chat (cid, name, type 1 private / 2 group / 3 message box), handed out by
 * ConversationManager.getConversation: sends its messages and read receipts through the
 * MessageService, off the main thread. A sent message comes back from the server with its id and
 * time and goes the way of a received one (ConversationManager.onMessage).
 */
public class ConversationVo {
    /** The message type of an emoji reaction: its content is the EmojiMessage (JSON). */
    public static final int TYPE_EMOJI = 20;

    private final String cid;
    private final String name;
    private final int type;
    /** Messages whose receipts are on their way, so repeated flushes send each only once. */
    private final Set<Long> receiptsInFlight = new HashSet<>();

    public ConversationVo(String cid, String name, int type) {
        this.cid = cid;
        this.name = name;
        this.type = type;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public int getConversationType() {
        return type;
    }

    /**
     * Sends a text message. atAll mentions everyone, otherwise the members of atSpans; reply makes it a
     * reply to that group message (its topic); needBack asks for read receipts, bida is an urgent message.
     */
    public void sendText(String text, boolean atAll, List<AtSpan> atSpans, ReplyVo reply, boolean needBack, boolean bida) {
        final ChatMessage message = new ChatMessage();
        message.setCid(cid);
        message.setChatType(type);
        message.setName(UserSession.getInstance().getName());
        message.setContent(text);
        message.setType(1);
        if (reply != null) {
            message.setTopicId(reply.getTopicId());
            message.setReply(MessageMapper.INSTANCE.toJson(reply));
        }
        List<String> uids = new ArrayList<>();
        if (atSpans != null) {
            for (AtSpan span : atSpans) {
                uids.add(span.uid);
            }
        }
        message.setAtUids(atAll ? "all" : TextUtils.join(",", uids));
        message.setNeedBack(needBack);
        message.setBida(bida);
        send(message);
    }

    /** Sends a picture (a custom sticker): its address on the file server. */
    public void sendImage(String url) {
        send(newMessage(2, url));
    }

    /** Sends a message of another chat on to this one, as the user's own. */
    public void forward(MessageVo message) {
        send(newMessage(message.type, message.content));
    }

    /**
     * Sends the user's emoji reaction (emoji id) on a message of this chat; the same emoji sent
     * again takes it back.
     */
    public void sendReaction(MessageVo target, int emojiId) {
        EmojiMessageEntity mine = AppHolder.getInstance().getConversationManager().getDataStore()
                .queryEmojiMessage(cid, target.messageId, emojiId);
        EmojiMessage emoji = new EmojiMessage();
        emoji.setMasterId(target.messageId);
        emoji.setUserName(UserSession.getInstance().getName());
        emoji.setType(emojiId);
        emoji.setBAdd(mine == null || !mine.isbAdd());
        send(newMessage(TYPE_EMOJI, JsonUtils.toJson(emoji)));
    }

    private ChatMessage newMessage(int messageType, String content) {
        ChatMessage message = new ChatMessage();
        message.setCid(cid);
        message.setChatType(type);
        message.setName(UserSession.getInstance().getName());
        message.setContent(content);
        message.setType(messageType);
        return message;
    }

    private void send(final ChatMessage message) {
        Schedulers.io().scheduleDirect(() -> {
            ChatMessage sent = new ChatMessage();
            int rc = MessageServiceClient.get().sendMessage(message, sent);
            if (rc == 0) {
                AppHolder.getInstance().getConversationManager().onMessage(MessageMapper.INSTANCE.chatToVo(sent));
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtil.show(ComponentContext.getContext(),
                        com.belrebex.hncy.R.string.im_send_failed));
            }
        });
    }

    /**
     * Sends read receipts for the messages. Once the server has them, each message is marked isRead
     * and isReadSuccess (and so in the store); until then a later call sends them again.
     */
    public void markMessagesRead(List<MessageVo> messages) {
        final List<MessageVo> toSend = new ArrayList<>();
        synchronized (receiptsInFlight) {
            for (MessageVo m : messages) {
                if (receiptsInFlight.add(m.messageId)) {
                    toSend.add(m);
                }
            }
        }
        if (toSend.isEmpty()) {
            return;
        }
        final List<Long> ids = new ArrayList<>();
        for (MessageVo m : toSend) {
            ids.add(m.messageId);
        }
        Schedulers.io().scheduleDirect(() -> {
            int rc = MessageServiceClient.get().markRead(cid, TextUtils.join(",", ids));
            if (rc == 0) {
                AppCore.getInstance().getMessageStore().markRead(ids);
            }
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                for (MessageVo m : toSend) {
                    if (rc == 0) {
                        m.isRead = true;
                        m.isReadSuccess = true;
                    }
                }
                synchronized (receiptsInFlight) {
                    receiptsInFlight.removeAll(ids);
                }
            });
        });
    }

    /** The stored messages of this chat, oldest first, for showing the chat around the given time. */
    public Observable<List<MessageVo>> queryMessagesByTime(long time) {
        return Observable.fromCallable(() -> AppCore.getInstance().getMessageStore().queryMessages(cid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Stores the changed state of one of this chat's messages. */
    public void refreshMessage(MessageVo message) {
        if (cid.equals(message.cid)) {
            AppCore.getInstance().getMessageStore().save(message);
        }
    }
}
