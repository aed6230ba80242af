/*
 * Stores conversations and emoji reactions in the greenDAO session from AppCore. Save and delete
 * calls are posted to the handler and run on its thread in post order. Loads and queries, and
 * saveEmojiMessages, run on the caller's thread. loadEmojiUsers reads up to 500 recent reactions
 * for a chat, keeps the newest record per message, type and user, and groups them by message id
 * and then by reaction type. All methods skip the database when there is no session.
 */
package com.belrebex.qoffice.biz.im.data;

import android.database.Cursor;
import android.os.Handler;

import com.belrebex.base.core.db.entity.EmojiMessageEntity;
import com.belrebex.base.core.db.generator.Conversation;
import com.belrebex.base.core.db.generator.ConversationDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.EmojiMessageEntityDao;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.app.AppCore;
import com.belrebex.protocol.msgstruct.EmojiMessage;
import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;
import com.belrebex.qoffice.biz.im.model.UserInfo;
import com.belrebex.qoffice.biz.login.data.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImDataStore {

    private Handler handler;

    public ImDataStore(Handler handler) {
        this.handler = handler;
    }

    public void saveConversations(final List<Conversation> conversations) {
        // The list is written later on the handler thread, so callers should not modify it after
        // this call.
        handler.post(() -> insertConversations(conversations));
    }

    /**
     * Takes a raw List so the same insert accepts any list of Conversation entities.
     */
    @SuppressWarnings("unchecked")

    private static void insertConversations(final List conversations) {
        DaoSession daoSession = AppCore.getInstance().getDaoSession();
        // An empty list writes nothing.
        if (daoSession != null && conversations.size() > 0)
            daoSession.getConversationDao().insertOrReplaceInTx(conversations);
    }

    public void saveConversation(final ConversationModel conversation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppCore.getInstance().getDaoSession();
                if (daoSession != null) {
                    Conversation c = conversation.toConversation();
                    daoSession.getConversationDao().insertOrReplace(c);
                }
            }
        });
    }

    public void saveConversationList(final List<ConversationModel> conversations) {
        // Conversion happens on the caller's thread before posting, so the task writes a snapshot
        // of the models as they were at call time.
        final List conversationList = new ArrayList();
        if (conversations == null || conversations.size() == 0) {
            return;
        }
        for (ConversationModel conversation : conversations) {
            conversationList.add(conversation.toConversation());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppCore.getInstance().getDaoSession();
                if (daoSession != null && conversationList.size() > 0)
                    daoSession.getConversationDao().insertOrReplaceInTx(conversationList);
            }
        });
    }

    public List<ConversationModel> loadConversations() {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            // Newest LastModifyTime first.
            List<Conversation> list = session.getConversationDao().queryBuilder().orderDesc(ConversationDao.Properties.LastModifyTime).build().list();
            if (list != null && list.size() > 0) {
                List<ConversationModel> conversations = new ArrayList<>();
                ConversationModel conversation;
                for (Conversation conv : list) {
                    conversation = new ConversationModel();
                    conversation.fromConversation(conv);
                    conversations.add(conversation);
                }
                return conversations;
            }
        }
        // Returns null rather than an empty list when there is no session or no rows.
        return null;
    }


    public void clearConversations() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppCore.getInstance().getDaoSession();
                if (session != null) {
                    session.getConversationDao().deleteAll();
                }
            }
        });
    }

    public void deleteConversation(final int type, final String chatId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = AppCore.getInstance().getDaoSession();
                if (session != null) {
                    // The key is the type and chat id concatenated as strings: type 1 with chat
                    // "1001" gives "11001".
                    String key = type + chatId;
                    session.getConversationDao().deleteByKey(key);
                }
            }
        });
    }

    /** 保存表情赞 */
    private void postEmojiMessage(final EmojiMessageEntity entity) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppCore.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Plain insert, not insert-or-replace, so each reaction event becomes its own
                    // row.
                    daoSession.getEmojiMessageEntityDao().insertInTx(entity);
                }
            }
        });
    }

    /**
     * msgId comes from senderTime, and the stored send time comes from receiveTime;
     * queryLatestMsgId and loadEmojiUsers order by that msgId.
     */
    public void saveEmojiMessage(EmojiMessage emojiMessage, String conversationId, String receiverId, long senderTime, long receiveTime) {
        EmojiMessageEntity entity = new EmojiMessageEntity();
        entity.setMasterId(emojiMessage.getMasterId());
        entity.setMsgId(senderTime);
        entity.setUid(receiverId);
        entity.setUserName(emojiMessage.getUserName());
        entity.setType(emojiMessage.getType());
        entity.setBAdd(emojiMessage.getBAdd());
        // Long.valueOf throws NumberFormatException on the caller's thread if conversationId is
        // not numeric.
        entity.setChatId(Long.valueOf(conversationId));
        entity.setSendTime(receiveTime);
        postEmojiMessage(entity);
    }

    /**
     * Unlike the other writes, this inserts on the caller's thread.
     */
    public void saveEmojiMessages(List<EmojiMessageEntity> emojis) {
        DaoSession daoSession = AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getEmojiMessageEntityDao().insertInTx(emojis);
        }
    }

    /** 查询最新表情 */
    public long queryLatestMsgId(String chatId) {
        DaoSession session = AppCore.getInstance().getDaoSession();

        long msgId = 0;
        // Selects the highest MsgId for one chat; chatId is passed as a bound argument, not
        // spliced into the SQL.
        String sql = "select " + EmojiMessageEntityDao.Properties.MsgId.columnName +" from EMOJI_MESSAGE_ENTITY where " + EmojiMessageEntityDao.Properties.ChatId.columnName + " = ? "
                + " order by " + EmojiMessageEntityDao.Properties.MsgId.columnName + " desc limit 1";
        if (session  != null) {
            Cursor cursor = null;
            try {
                cursor = session.getEmojiMessageEntityDao().getDatabase()
                        .rawQuery(sql, new String[]{chatId});
                // Stays 0 when the chat has no reactions or the query fails; the exception is only
                // printed, and the cursor is always closed.
                if (cursor != null && cursor.moveToFirst()) {
                    msgId = cursor.getLong(cursor.getColumnIndex(EmojiMessageEntityDao.Properties.MsgId.columnName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return msgId;
    }

    public EmojiMessageEntity queryEmojiMessage(String chatId, long masterId, int type) {

        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            // Finds the current user's newest reaction of this type on one message; limit(1) means
            // unique returns at most one row.
            EmojiMessageEntity emojiMessageEntity = session.getEmojiMessageEntityDao().queryBuilder()
                    .where(EmojiMessageEntityDao.Properties.ChatId.eq(chatId),
                            EmojiMessageEntityDao.Properties.Type.eq(type),
                            EmojiMessageEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid()),
                            EmojiMessageEntityDao.Properties.MasterId.eq(masterId))
                    .orderDesc(EmojiMessageEntityDao.Properties.MsgId)
                    .limit(1)
                    .unique();
            return emojiMessageEntity;
        }
        return null;
    }

    /**
     * Returns a map from message id to a map from reaction type to the users who reacted, built
     * from the 500 newest rows by MsgId.
     */
    public Map<Long, LinkedHashMap<Integer, List<UserInfo>>> loadEmojiUsers(long chatId) {
        Map<Long, LinkedHashMap<Integer, List<UserInfo>>> emojiUsers = new HashMap<>();

        List<UserInfo> userInfos = new ArrayList<>();

        List<String> flags = new ArrayList<>();
        DaoSession daoSession =  AppCore.getInstance().getDaoSession();
        if (daoSession != null) {
            // 多取几条，保证500条记录内有效
            List<EmojiMessageEntity> emojiMessageEntities = daoSession.getEmojiMessageEntityDao().queryBuilder()
                    .where(EmojiMessageEntityDao.Properties.ChatId.eq(chatId))
                    .orderDesc(EmojiMessageEntityDao.Properties.MsgId)
                    .limit(500)
                    .list();
            if (CollectionUtils.isNotEmpty(emojiMessageEntities)) {
                for (EmojiMessageEntity emojiMessageEntity : emojiMessageEntities) {
                    long masterId = emojiMessageEntity.getMasterId();
                    int type = emojiMessageEntity.getType();
                    UserInfo userInfo = new UserInfo(emojiMessageEntity.getUid(), emojiMessageEntity.getUserName(), emojiMessageEntity.isbAdd());
                    userInfo.setMasterId(masterId);
                    userInfo.setEmojiType(type);
                    userInfo.setSendTime(emojiMessageEntity.getSendTime());
                    // Rows arrive newest first, so only the newest row for each message, type and
                    // user is kept, with that row's add flag.
                    String flag = masterId + "_" + type + "_" + userInfo.getUid();
                    if (!flags.contains(flag)) {
                        // Inserting at the front reverses the order: for kept rows A (newest) then
                        // B, userInfos becomes [B, A], oldest first.
                        userInfos.add(0, userInfo);
                        flags.add(flag);
                    }
                }
            }
        }


        // Groups the kept users; types within a message keep the order in which they first appear
        // in the oldest-first list.
        if (CollectionUtils.isNotEmpty(userInfos)) {
            boolean exits = false;
            for (UserInfo userInfo : userInfos) {
                exits = false;

                LinkedHashMap<Integer, List<UserInfo>> typeUserMap = emojiUsers.get(userInfo.getMasterId());
                if (typeUserMap == null) {
                    typeUserMap = new LinkedHashMap<>();
                    List<UserInfo> emojiUserList = new ArrayList<>();
                    emojiUserList.add(userInfo);
                    typeUserMap.put(userInfo.getEmojiType(), emojiUserList);
                } else {
                    List<UserInfo> emojiUserList = typeUserMap.get(userInfo.getEmojiType());

                    if (CollectionUtils.isNotEmpty(emojiUserList)) {
                        exits = false;
                        for (UserInfo emojiUserInfo : emojiUserList) {
                            // Also skips a user that UserInfo.equals treats as already listed
                            // under this type.
                            if (emojiUserInfo.equals(userInfo)) {
                                exits = true;
                                break;
                            }
                        }
                        if (!exits) {
                            emojiUserList.add(userInfo);
                            typeUserMap.put(userInfo.getEmojiType(), emojiUserList);
                        }
                    } else {
                        emojiUserList = new ArrayList<>();
                        emojiUserList.add(userInfo);
                        typeUserMap.put(userInfo.getEmojiType(), emojiUserList);
                    }
                }
                // Writes back the map for this message; for an existing message it is the same
                // object, so this only matters for a new one.
                emojiUsers.put(userInfo.getMasterId(), typeUserMap);
            }
        }
        return emojiUsers;
    }
}
