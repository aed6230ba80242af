package com.belrebex.qoffice.biz.im.data;

import com.belrebex.base.core.db.entity.DealMessage;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.DealMessageDao;
import com.belrebex.core.app.AppCore;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages the user keeps to handle later ("待处理"), on the device only. Finishing one deletes it.
 */
public class DealMessageManager {

    /** Keeps the message; groupName is empty for a private chat. */
    public void add(MessageVo message, String groupName) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            session.getDealMessageDao().insertOrReplace(new DealMessage(message.messageId, message.cid,
                    message.name, groupName, message.sendId, message.type, message.content,
                    System.currentTimeMillis(), message.sendTime));
        }
    }

    /** Every kept message, the latest kept first. */
    public List<DealMessage> queryAll() {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return session.getDealMessageDao().queryBuilder().orderDesc(DealMessageDao.Properties.Time).list();
    }

    public void delete(long mid) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            session.getDealMessageDao().deleteByKey(mid);
        }
    }

    public void deleteByIds(List<Long> mids) {
        DaoSession session = AppCore.getInstance().getDaoSession();
        if (session != null) {
            session.getDealMessageDao().deleteByKeyInTx(mids);
        }
    }
}
