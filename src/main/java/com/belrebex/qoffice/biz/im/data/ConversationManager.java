package com.belrebex.qoffice.biz.im.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.belrebex.base.component.aace.LoginSessionManager;
import com.belrebex.base.component.aace.holder.ValueHolder;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.app.AppCore;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventNewReplyMessage;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.core.util.EventUtils;
import com.belrebex.protocol.message.MessageServiceClient;
import com.belrebex.protocol.message.MessageServiceHandler;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.protocol.msgstruct.EmojiMessage;
import com.belrebex.protocol.msgstruct.GroupInfo;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.ChatTopicActivity;
import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.mapper.MessageMapper;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's conversations: the list (cached on the device through ImDataStore), the open chats
 * (ConversationVo), and what the server sends. start() connects the IM for the session: it
 * registers for the server's calls and fetches (sync) the groups, the special contacts and the
 * messages that came while the app was away. Every message, sent or received, goes through
 * onMessage: it is stored, its conversation gets it as last message (and one more unread when it
 * is from someone else), and it is posted on EventBus, a reply to the open topic also as
 * EventNewReplyMessage. Fetches run one at a time.
 */
public class ConversationManager implements MessageServiceHandler.Listener {
    private static final String GAG_LIST = "group_gag_list";

    private final ImDataStore dataStore;
    private final Handler storeHandler;
    private final Map<String, ConversationVo> openConversations = new HashMap<>();
    private List<ConversationModel> conversations;
    private DaoSession loadedFor;
    private MessageServiceHandler handler;
    private String startedSession;
    private final Object syncLock = new Object();

    public ConversationManager() {
        HandlerThread thread = new HandlerThread("im-store");
        thread.start();
        storeHandler = new Handler(thread.getLooper());
        dataStore = new ImDataStore(storeHandler);
        EventBus.getDefault().register(this);
    }

    /** Connects the IM for the current session once: push handler, then sync in the background. */
    public synchronized void start() {
        String session = LoginSessionManager.getInstance().getSessionId();
        if (TextUtils.isEmpty(session) || session.equals(startedSession)) {
            return;
        }
        startedSession = session;
        if (handler == null) {
            handler = new MessageServiceHandler(this);
            handler.register();
        }
        Schedulers.io().scheduleDirect(this::sync);
    }

    /** Fetches groups, special contacts and the messages not yet on the device; runs on the caller's thread. */
    public void sync() {
        synchronized (syncLock) {
            syncNow();
        }
    }

    private void syncNow() {
        AppHolder.getInstance().getGroupManager().sync();
        AppHolder.getInstance().getSpecialContactManager().refresh();
        List<ChatMessage> messages = new ArrayList<>();
        if (MessageServiceClient.get().pullMessages(AppCore.getInstance().getMessageStore().lastMessageId(), messages) == 0) {
            for (ChatMessage m : messages) {
                onMessage(MessageMapper.INSTANCE.chatToVo(m));
            }
        }
    }

    /** The open chat cid (made on first use); release it when its screen closes. */
    public synchronized ConversationVo getConversation(String cid, String name, int type) {
        start();
        ConversationVo vo = openConversations.get(cid);
        if (vo == null) {
            vo = new ConversationVo(cid, name, type);
            openConversations.put(cid, vo);
        }
        return vo;
    }

    public synchronized void releaseConversation(String cid) {
        openConversations.remove(cid);
    }

    /** The conversation list, latest first. The entries are the manager's own, so changes to them stay. */
    public synchronized List<ConversationModel> getConversations() {
        start();
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (conversations == null || session != loadedFor) {
            loadedFor = session;
            List<ConversationModel> stored = session == null ? null : dataStore.loadConversations();
            conversations = stored == null ? new ArrayList<>() : stored;
        }
        return conversations;
    }

    /** Sets the unread count and last message of the conversation and stores it. */
    public synchronized void updateConversation(String cid, int unreadCount, String lastMessage) {
        for (ConversationModel model : getConversations()) {
            if (model.getCid().equals(cid)) {
                model.setUnreadCount(unreadCount);
                model.setLastMessage(lastMessage);
                dataStore.saveConversation(model);
                return;
            }
        }
    }

    /** Whether the group is muted for the user, asked of the server; the stored gag list follows it. */
    public Observable<Boolean> queryGagState(long groupId) {
        return Observable.fromCallable(() -> {
            ValueHolder<Boolean> gag = new ValueHolder<>();
            int rc = MessageServiceClient.get().getGagState(groupId, gag);
            if (rc != 0) {
                throw new AceException(rc);
            }
            setGagged(groupId, gag.getValue());
            return gag.getValue();
        });
    }

    /** Keeps the ids of the muted groups (JSON list under "group_gag_list"). */
    synchronized void setGagged(long groupId, boolean gag) {
        String json = PreferenceUtils.getInstance().getString(GAG_LIST);
        List<Long> list = TextUtils.isEmpty(json) ? new ArrayList<>()
                : JsonUtils.fromJson(json, new TypeToken<List<Long>>() {
        }.getType());
        list.remove(groupId);
        if (gag) {
            list.add(groupId);
        }
        PreferenceUtils.getInstance().putString(GAG_LIST, JsonUtils.toJson(list));
    }

    /**
     * A message sent or received: stored, set as its conversation's last, posted. One already stored
     * (a push that a fetch brings again) changes nothing.
     */
    public void onMessage(MessageVo message) {
        if (message.type == ConversationVo.TYPE_EMOJI) {
            onEmojiMessage(message);
            return;
        }
        if (AppCore.getInstance().getMessageStore().getMessage(message.messageId) != null) {
            return;
        }
        AppCore.getInstance().getMessageStore().save(message);
        boolean mine = message.sendId != null && message.sendId.equals(UserSession.getInstance().getUserId());
        String name = message.chatType == 2 ? groupName(message.cid) : message.name;
        synchronized (this) {
            ConversationModel model = null;
            for (ConversationModel m : getConversations()) {
                if (m.getCid().equals(message.cid)) {
                    model = m;
                    break;
                }
            }
            if (model == null) {
                model = new ConversationModel(message.cid, name);
                model.setType(message.chatType);
                conversations.add(0, model);
            } else if (conversations.remove(model)) {
                conversations.add(0, model);
            }
            model.setLastMessage(CoreUtils.getMessageDesc(message.type, message.content));
            model.setLastModifyTime(message.sendTime);
            if (!mine) {
                model.setUnreadCount(model.getUnreadCount() + 1);
            }
            dataStore.saveConversation(model);
        }
        EventUtils.post(message);
        if (message.topicId != 0 && message.topicId == ChatTopicActivity.currentTopicId) {
            EventUtils.post(new EventNewReplyMessage(Collections.singletonList(message)));
        }
    }

    /**
     * An emoji reaction: stored for its chat (the reacting user, ordered by its id), then posted
     * once it is in the store.
     */
    private void onEmojiMessage(MessageVo message) {
        final EmojiMessage emoji = JsonUtils.fromJson(message.content, EmojiMessage.class);
        if (emoji != null) {
            dataStore.saveEmojiMessage(emoji, message.cid, message.sendId, message.messageId, message.sendTime);
            storeHandler.post(() -> EventUtils.post(emoji));
        }
    }

    public ImDataStore getDataStore() {
        return dataStore;
    }

    /** The stored group's name; a group not stored yet (made after the last fetch) has the groups fetched again. */
    private static String groupName(String cid) {
        try {
            GroupManager groups = AppHolder.getInstance().getGroupManager();
            GroupVo group = groups.getGroup(Long.parseLong(cid));
            if (group == null) {
                groups.sync();
                group = groups.getGroup(Long.parseLong(cid));
            }
            return group == null ? "" : group.name;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    @Override
    public void onMessage(ChatMessage message) {
        onMessage(MessageMapper.INSTANCE.chatToVo(message));
    }

    /** A group changed on the server: its mute state is kept and the open screens are told. */
    @Override
    public void onGroupChange(GroupInfo group) {
        setGagged(group.getGroupId(), group.isGag());
        EventConversationChange change = new EventConversationChange();
        change.cid = String.valueOf(group.getGroupId());
        change.isModifyGag = true;
        EventUtils.post(change);
    }

    /** The chat of clearCid is in front: its unread count goes to 0. */
    public void onEvent(EventPushMessage event) {
        if (event.clearCid == null) {
            return;
        }
        synchronized (this) {
            for (ConversationModel model : getConversations()) {
                if (model.getCid().equals(event.clearCid) && model.getUnreadCount() != 0) {
                    model.setUnreadCount(0);
                    dataStore.saveConversation(model);
                }
            }
        }
    }

    /** The conversation list's entry of cid, or null when the list has none. */
    public synchronized ConversationModel getConversation(String cid) {
        for (ConversationModel model : getConversations()) {
            if (model.getCid().equals(cid)) {
                return model;
            }
        }
        return null;
    }
}
