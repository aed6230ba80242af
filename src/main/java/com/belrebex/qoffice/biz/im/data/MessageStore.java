package com.belrebex.qoffice.biz.im.data;

import com.belrebex.base.core.db.entity.MessageEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.MessageEntityDao;
import com.belrebex.core.app.AppCore;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.mapper.MessageMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The user's messages on the device (MESSAGE_ENTITY, keyed by the server's message id). Reads and
 * writes run on the caller's thread; without a session (no user) reads return empty lists and
 * writes do nothing.
 */
public class MessageStore {

    public void save(MessageVo message) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            session.getMessageEntityDao().insertOrReplace(MessageMapper.INSTANCE.voToEntity(message));
        }
    }

    public MessageVo getMessage(long messageId) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null) {
            return null;
        }
        MessageEntity e = session.getMessageEntityDao().load(messageId);
        return e == null ? null : MessageMapper.INSTANCE.entityToVo(e);
    }

    /** The replies to the group message topicId of the chat cid, oldest first. */
    public List<MessageVo> queryReplies(String cid, long topicId) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return MessageMapper.INSTANCE.entitiesToVo(session.getMessageEntityDao().queryBuilder()
                .where(MessageEntityDao.Properties.Cid.eq(cid), MessageEntityDao.Properties.TopicId.eq(topicId))
                .orderAsc(MessageEntityDao.Properties.SendTime)
                .list());
    }

    /** The messages of the chat cid, oldest first. */
    public List<MessageVo> queryMessages(String cid) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return MessageMapper.INSTANCE.entitiesToVo(session.getMessageEntityDao().queryBuilder()
                .where(MessageEntityDao.Properties.Cid.eq(cid))
                .orderAsc(MessageEntityDao.Properties.SendTime)
                .list());
    }

    /** The messages of any of the chats, newest first. */
    public List<MessageVo> queryByCids(Collection<String> cids) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null || cids.isEmpty()) {
            return new ArrayList<>();
        }
        return MessageMapper.INSTANCE.entitiesToVo(session.getMessageEntityDao().queryBuilder()
                .where(MessageEntityDao.Properties.Cid.in(cids))
                .orderDesc(MessageEntityDao.Properties.SendTime)
                .list());
    }

    /** Group messages whose sender is one of the users, newest first. */
    public List<MessageVo> queryGroupMessagesFrom(Collection<String> senderIds) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null || senderIds.isEmpty()) {
            return new ArrayList<>();
        }
        return MessageMapper.INSTANCE.entitiesToVo(session.getMessageEntityDao().queryBuilder()
                .where(MessageEntityDao.Properties.ChatType.eq(2), MessageEntityDao.Properties.SendId.in(senderIds))
                .orderDesc(MessageEntityDao.Properties.SendTime)
                .list());
    }

    /** The highest message id stored, 0 when there is none. */
    public long lastMessageId() {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null) {
            return 0;
        }
        List<MessageEntity> last = session.getMessageEntityDao().queryBuilder()
                .orderDesc(MessageEntityDao.Properties.MessageId).limit(1).list();
        return last.isEmpty() ? 0 : last.get(0).getMessageId();
    }

    /** Marks the messages as read (their receipts reached the server). */
    public void markRead(Collection<Long> messageIds) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        List<MessageEntity> list = session.getMessageEntityDao().queryBuilder()
                .where(MessageEntityDao.Properties.MessageId.in(messageIds)).list();
        for (MessageEntity e : list) {
            e.setRead(true);
        }
        session.getMessageEntityDao().updateInTx(list);
    }
}
