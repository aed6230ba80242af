/*
 * Holds one process-wide instance that hands out a database session and several managers.
 * getDaoSession checks the app context and the user id on every call and opens a new session when
 * either differs from those the current one was opened with. The managers are created on first
 * request and then kept for the life of the instance, whichever user is logged in. All getters are
 * synchronized on the instance, so concurrent first calls still create a single object.
 */
package com.belrebex.core.app;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.core.db.generator.DaoMaster;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.component.ComponentContext;
import com.belrebex.core.util.GreenDaoHelper;
import com.belrebex.qoffice.biz.im.data.DealMessageManager;
import com.belrebex.qoffice.biz.im.data.GroupChatManager;
import com.belrebex.qoffice.biz.im.data.MessageStore;
import com.belrebex.qoffice.biz.im.data.SingleChatManager;
import com.belrebex.qoffice.biz.login.data.UserSession;

/**
 * The app's data core: the database of the logged-in user and the managers that work on it.
 * Each user has a database of their own ("yb_<userId>.db"); it is opened on first use and again
 * when another user logs in. Without a user getDaoSession returns null.
 */
public class AppCore {
    private static final AppCore instance = new AppCore();

    /**
     * The context and user id the current session was opened for; compared on each getDaoSession
     * call.
     */
    private Context openedContext;
    private String openedUserId;
    private DaoSession daoSession;

    private MessageStore messageStore;
    private GroupChatManager groupChatManager;
    private SingleChatManager singleChatManager;
    private DealMessageManager dealMessageManager;

    public static AppCore getInstance() {
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        Context context = ComponentContext.getContext();
        String userId = UserSession.getInstance().getUserId();
        // Nothing is opened without a context or a user id, so callers must handle a null session.
        if (context == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        // E.g. when the user id changes from "42" to "57", the ids differ and the next call opens
        // that user's database and replaces the session.
        if (daoSession == null || context != openedContext || !userId.equals(openedUserId)) {
            daoSession = new DaoMaster(GreenDaoHelper.openWritableDb("yb_" + userId + ".db", null)).newSession();
            openedContext = context;
            openedUserId = userId;
        }
        return daoSession;
    }

    public synchronized MessageStore getMessageStore() {
        // Created only on the first request; later calls return the same object.
        if (messageStore == null) {
            messageStore = new MessageStore();
        }
        return messageStore;
    }

    public synchronized GroupChatManager getGroupChatManager() {
        if (groupChatManager == null) {
            groupChatManager = new GroupChatManager();
        }
        return groupChatManager;
    }

    public synchronized SingleChatManager getSingleChatManager() {
        if (singleChatManager == null) {
            singleChatManager = new SingleChatManager();
        }
        return singleChatManager;
    }

    public synchronized DealMessageManager getDealMessageManager() {
        if (dealMessageManager == null) {
            dealMessageManager = new DealMessageManager();
        }
        return dealMessageManager;
    }

    private com.belrebex.qoffice.biz.rolodex.data.RolodexManager rolodexManager;

    public synchronized com.belrebex.qoffice.biz.rolodex.data.RolodexManager getRolodexManager() {
        if (rolodexManager == null) {
            rolodexManager = new com.belrebex.qoffice.biz.rolodex.data.RolodexManager();
        }
        return rolodexManager;
    }

    private com.belrebex.qoffice.biz.work.service.AppInfoManager appInfoManager;

    public synchronized com.belrebex.qoffice.biz.work.service.AppInfoManager getAppInfoManager() {
        if (appInfoManager == null) {
            appInfoManager = new com.belrebex.qoffice.biz.work.service.AppInfoManager();
        }
        return appInfoManager;
    }
}
