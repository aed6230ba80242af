/*
 * Exercises ImDataStore directly, with its writes posted to a Handler on a private HandlerThread.
 * setUp saves a session for uid 10001 before the store is created. Tests call flush() after saves
 * that go through the handler so that the reads which follow see them. loadEmojiUsers is read with
 * no flush after saveEmojiMessages.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.base.core.db.entity.EmojiMessageEntity;
import com.belrebex.protocol.msgstruct.EmojiMessage;
import com.belrebex.qoffice.biz.im.data.ImDataStore;
import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;
import com.belrebex.qoffice.biz.im.model.UserInfo;
import com.belrebex.qoffice.biz.login.data.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM's device cache: the conversation list and the emoji reactions on messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ImDataStoreTest {
    /**
     * Runs the store's posted writes. flush() posts to the same handler, so it waits behind them.
     */
    private Handler handler;
    private ImDataStore store;

    @Before
    public void setUp() {
        UserSession.Data user = new UserSession.Data();
        user.sessionId = "s-store";
        user.userId = "10001";
        user.uid = "10001";
        // The session is saved before the store is constructed.
        UserSession.getInstance().save(user);
        HandlerThread thread = new HandlerThread("store-test");
        thread.start();
        handler = new Handler(thread.getLooper());
        store = new ImDataStore(handler);
    }

    /** Waits until the writes posted so far have run. */
    private void flush() throws InterruptedException {
        // The handler runs posts in order, so countDown runs only after every write posted
        // earlier. await's result is ignored: after a 5-second timeout the later assertions fail
        // instead.
        CountDownLatch done = new CountDownLatch(1);
        handler.post(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    /**
     * Builds a conversation named "会话" plus the cid, with the given type and last-modify time.
     */
    private static ConversationModel conversation(String cid, int type, long time) {
        ConversationModel m = new ConversationModel(cid, "会话" + cid);
        m.setType(type);
        m.setLastModifyTime(time);
        return m;
    }

    @Test
    public void conversationsComeBackLatestFirstAndAreKeyedByTypeAndId() throws Exception {
        // An empty store returns null, not an empty list.
        assertNull(store.loadConversations());
        store.saveConversationList(Arrays.asList(conversation("1001", 2, 100), conversation("10002", 1, 300)));
        // Same type 2 and cid 1001 replaces the earlier entry, so the list stays at two. Its time
        // 500 beats 300 and puts it first, and the unread count 3 comes from this copy.
        ConversationModel again = conversation("1001", 2, 500);
        again.setUnreadCount(3);
        store.saveConversation(again);
        flush();
        List<ConversationModel> list = store.loadConversations();
        assertEquals(2, list.size());
        assertEquals("1001", list.get(0).getCid());
        assertEquals(3, list.get(0).getUnreadCount());

        // deleteConversation takes the type first, then the cid.
        store.deleteConversation(1, "10002");
        flush();
        assertEquals(1, store.loadConversations().size());
    }

    private static EmojiMessageEntity reaction(long msgId, String uid, int type, long masterId) {
        // Each reaction uses msgId × 10 as the fifth argument and 1001 as the last, which
        // loadEmojiUsers(1001) and the "1001" queries match.
        return new EmojiMessageEntity(msgId, uid, "用户" + uid, type, msgId * 10, masterId, true, 1001);
    }

    @Test
    public void reactionsAreGroupedByMessageAndEmojiOncePerUser() throws Exception {
        // Message 77 gets type 2 from 10001, type 2 twice from 10002 (messages 2 and 3) and type 5
        // from 10002. Message 88 gets type 2 from 10003.
        store.saveEmojiMessages(Arrays.asList(
                reaction(1, "10001", 2, 77),
                reaction(2, "10002", 2, 77),
                reaction(3, "10002", 2, 77),
                reaction(4, "10002", 5, 77),
                reaction(5, "10003", 2, 88)));
        Map<Long, LinkedHashMap<Integer, List<UserInfo>>> users = store.loadEmojiUsers(1001);
        // Grouped by message: 77 and 88 give two keys.
        assertEquals(2, users.size());
        List<UserInfo> likes = users.get(77L).get(2);
        // 10002's two type-2 reactions count once, so 77/type 2 holds two users, in insertion
        // order with 10001 first.
        assertEquals(2, likes.size());
        assertEquals("10001", likes.get(0).getUid());
        assertEquals(1, users.get(77L).get(5).size());
        // The highest msgId saved for 1001 is 5.
        assertEquals(5, store.queryLatestMsgId("1001"));

        EmojiMessage mine = new EmojiMessage();
        mine.setMasterId(88);
        mine.setUserName("用户10001");
        mine.setType(2);
        mine.setBAdd(true);
        // The single-reaction save runs on the handler and is flushed. The query by cid, message
        // 88 and type 2 then returns the record with msgId 9.
        store.saveEmojiMessage(mine, "1001", "10001", 9, 900);
        flush();
        assertEquals(9, store.queryEmojiMessage("1001", 88, 2).getMsgId());
    }
}
