/*
 * Drives the topic (reply thread) screen under Robolectric against the test IM that ImTestSupport
 * starts in setUp and stops in tearDown. Each test logs in as PHONE_A and opens ChatTopicActivity
 * in one of two ways: through the group chat's long-press menu (openTopicFromChat), or by starting
 * it directly with a TextMessageVo. It then checks what the second device (OtherDevice) receives,
 * or shows what that device sends. Screens are built by hand, so each started Intent is taken from
 * the shadow of the previous activity and passed to Robolectric.buildActivity. waitFor polls for
 * asynchronous results, and fixed sleeps appear only where a test checks that something does not
 * happen.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.im.ImTestSupport.PHONE_A;
import static com.belrebex.qoffice.biz.im.ImTestSupport.PHONE_B;
import static com.belrebex.qoffice.biz.im.ImTestSupport.click;
import static com.belrebex.qoffice.biz.im.ImTestSupport.text;
import static com.belrebex.qoffice.biz.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.app.AppCore;
import com.belrebex.hncy.R;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.model.mapper.MessageMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The topic (reply thread) of a group message, between 甲 on the app and 乙 on another device.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTopicActivityTest {
    /**
     * A new helper for each test, created and started in setUp; every test reads its users, group
     * and server-side queries through it.
     */
    private ImTestSupport im;

    @Before
    public void setUp() throws Exception {
        // start() returns the same helper, so the field holds one that is already running.
        im = new ImTestSupport().start();
    }

    @After
    public void tearDown() {
        // Pairs with start() in setUp and runs even when a test fails.
        im.stop();
    }

    /** Opens the group chat and, from the message menu, the topic of its first message. */
    private ChatTopicActivity openTopicFromChat() throws Exception {
        // ChatDetailActivity.start needs an activity to start from; this one's shadow records the
        // Intent, which the next step builds into the chat screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 2 is the chat type these tests use for the group everywhere else, as in vo.chatType = 2.
        ChatDetailActivity.start(host, im.groupCid(), "", 2, 0, false);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // The message sent before login must appear as row 0 first; long-clicking an empty list
        // would find no item.
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Long-pressing position 0 targets the first message in the chat. Passing a null view is
        // enough to open the message menu.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The "回复" entry starts the topic screen, and the chat's shadow records that Intent for
        // the build below.
        click(ImTestSupport.messageMenu().get("回复"));
        return Robolectric.buildActivity(ChatTopicActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    @Test
    public void replyWithMentionReachesTheOtherUserAndAnEmptyReplyIsNotSent() throws Exception {
        // try-with-resources closes 乙's device when the test ends, including on failure.
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            // The sent message is kept so that its id can later be compared with the reply's topic
            // id.
            ChatMessage question = b.send(text(im.groupCid(), 2, "乙", "明天开会吗？"));
            im.login(PHONE_A);
            ChatTopicActivity topic = openTopicFromChat();
            // The topic header shows the question's text and its sender's name.
            assertEquals("明天开会吗？", ((TextView) topic.findViewById(R.id.chat_topic_content)).getText().toString());
            assertEquals("乙", ((TextView) topic.findViewById(R.id.chat_topic_name)).getText().toString());

            // Typing '@' opens the member picker; 乙 is picked.
            EditText input = (EditText) topic.findViewById(R.id.chat_detail_text);
            // Setting the text to "@" must be enough on its own to start the member picker for a
            // result.
            input.setText("@");
            ShadowActivity.IntentForResult pick = shadowOf(topic).getNextStartedActivityForResult();
            // The same request intent is handed back through receiveResult below, so the topic
            // screen sees its own request code, 100.
            assertEquals(100, pick.requestCode);
            SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class, pick.intent).setup().get();
            ListView members = (ListView) picker.findViewById(R.id.member_list);
            // Two rows: "所有人" and the only other member. The logged-in user 甲 is not offered.
            waitFor(() -> members.getAdapter().getCount() == 2);
            assertEquals("所有人", members.getAdapter().getItem(0));
            assertEquals("乙", members.getAdapter().getItem(1));
            // Position 1 is 乙, and picking it adds exactly one entry to the selected-members
            // strip.
            members.performItemClick(null, 1, 1);
            assertEquals(1, ((RecyclerView) picker.findViewById(R.id.selected_members)).getAdapter().getItemCount());
            click(picker.findViewById(R.id.btn_confirm));
            // Results between hand-built activities are not delivered automatically, so the
            // picker's result intent is passed to the topic screen here.
            shadowOf(topic).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            // The mention is inserted as "@乙" followed by two spaces, replacing the typed "@".
            assertEquals("@乙  ", input.getText().toString());

            input.append("收到");
            click(topic.findViewById(R.id.chat_detail_send));
            // b.pull() lists what 乙's device holds. The question plus the new reply makes two.
            waitFor(() -> b.pull().size() == 2);
            ChatMessage reply = b.pull().get(1);
            assertEquals("@乙  收到", reply.getContent());
            // The reply is tied to the thread by topic id, which is the question's message id. Its
            // at-uids field holds 乙's uid as a string.
            assertEquals(question.getMessageId(), reply.getTopicId());
            assertEquals(String.valueOf(im.userB), reply.getAtUids());
            // A successful send clears the input.
            assertEquals("", input.getText().toString());
            ListView thread = (ListView) topic.findViewById(R.id.chat_list);
            waitFor(() -> thread.getAdapter().getCount() == 2);

            // Only blanks: nothing goes out.
            input.setText("   ");
            // A blank-only text is clicked through the same send button.
            click(topic.findViewById(R.id.chat_detail_send));
            // A fixed sleep rather than waitFor, because the check is that no third message
            // arrives; the count must stay 2.
            Thread.sleep(300);
            assertEquals(2, b.pull().size());
        }
    }

    @Test
    public void replyOfTheOtherUserArrivesInTheOpenThreadAndIsMarkedRead() throws Exception {
        // Here 甲 writes the group message, so login comes before the chat is opened.
        im.login(PHONE_A);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatDetailActivity.start(host, im.groupCid(), "", 2, 0, false);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // 甲 writes the group message through the chat's input bar.
        EditText chatInput = (EditText) chat.findViewById(R.id.chat_detail_text);
        chatInput.setText("周报今天交");
        click(chat.findViewById(R.id.chat_detail_send));
        // messagesOf reads the server's record for the group. Its single message becomes the
        // topic.
        waitFor(() -> im.im.messagesOf(im.groupCid()).size() == 1);
        ChatMessage question = im.im.messagesOf(im.groupCid()).get(0);
        ListView chatList = (ListView) chat.findViewById(R.id.chat_list);
        waitFor(() -> chatList.getAdapter().getCount() == 1);

        // The stored value for that message is what ChatTopicActivity.start takes; the cast holds
        // because it is a text message.
        TextMessageVo vo = (TextMessageVo) AppCore.getInstance().getMessageStore().getMessage(question.getMessageId());
        Activity host2 = Robolectric.buildActivity(Activity.class).setup().get();
        // The topic is opened directly, not through the chat's message menu.
        ChatTopicActivity.start(host2, vo);
        ChatTopicActivity topic = Robolectric.buildActivity(ChatTopicActivity.class,
                shadowOf(host2).getNextStartedActivity()).setup().get();

        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            // The ReplyVo describes the message being answered. MessageMapper serialises it to
            // JSON into the answer's reply field.
            ReplyVo target = new ReplyVo();
            target.setTopicId(question.getMessageId());
            target.setName("甲");
            target.setContent("周报今天交");
            ChatMessage answer = text(im.groupCid(), 2, "乙", "好的，已提交");
            answer.setTopicId(question.getMessageId());
            answer.setReply(MessageMapper.INSTANCE.toJson(target));
            // Asking for a receipt is what the two waits at the end check: the server lists 甲 as a
            // reader, and the local store marks the message read.
            answer.setNeedBack(true);
            ChatMessage sent = b.send(answer);

            ListView thread = (ListView) topic.findViewById(R.id.chat_list);
            waitFor(() -> thread.getAdapter().getCount() == 2);
            // Building row 1 with a null convertView gives a fresh view whose text can be read
            // without laying out the list.
            View row = thread.getAdapter().getView(1, null, thread);
            assertEquals("好的，已提交", ((TextView) row.findViewById(R.id.chat_item_content)).getText().toString());
            // Seen on screen, the reply asked for a receipt: the server gets 甲's.
            waitFor(() -> im.im.readersOf(sent.getMessageId()).contains(im.userA));
            waitFor(() -> AppCore.getInstance().getMessageStore().getMessage(sent.getMessageId()).isRead);
        }
    }

    @Test
    public void muteStateFollowsTheServer() throws Exception {
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            ChatMessage question = b.send(text(im.groupCid(), 2, "乙", "请大家确认"));
            // The gag is set before login, so the topic opens while the group is already muted.
            im.im.setGag(im.groupId, true);
            im.login(PHONE_A);
            ChatTopicActivity topic = openTopicFromChat();
            EditText input = (EditText) topic.findViewById(R.id.chat_detail_text);
            // The mute state reaches the screen asynchronously, hence the wait rather than an
            // immediate check.
            waitFor(() -> !input.isEnabled());
            assertEquals("禁言中...", input.getHint().toString());

            // Lifting the gag while the topic is open must re-enable the input without reopening
            // the screen.
            im.im.setGag(im.groupId, false);
            waitFor(input::isEnabled);
            // The static currentTopicId holds the message id of the open topic.
            assertEquals(question.getMessageId(), ChatTopicActivity.currentTopicId);
        }
    }

    @Test
    public void emojiPanelPutsSmileysInAndLocateOpensTheChat() throws Exception {
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            ChatMessage question = b.send(text(im.groupCid(), 2, "乙", "看这里"));
            im.login(PHONE_A);
            ChatTopicActivity topic = openTopicFromChat();
            EditText input = (EditText) topic.findViewById(R.id.chat_detail_text);

            // The smiley button shows the emoji panel.
            click(topic.findViewById(R.id.chat_smile_btn));
            assertEquals(View.VISIBLE, topic.findViewById(R.id.chat_smile_layout).getVisibility());
            ViewPager pager = (ViewPager) topic.findViewById(R.id.chat_smile_viewpage);
            // The pager has two emoji pages.
            assertEquals(2, pager.getAdapter().getCount());
            // The pager adds its page views only after layout, so this waits for the first child.
            waitFor(() -> pager.getChildCount() > 0);
            RecyclerView page = (RecyclerView) pager.getChildAt(0);
            // The page is measured (0 means UNSPECIFIED) and laid out by hand; without this,
            // findViewByPosition returns null.
            page.measure(0, 0);
            page.layout(0, 0, 1080, 800);
            // Cell 0 inserts the token "[微笑]".
            click(page.getLayoutManager().findViewByPosition(0));
            assertEquals("[微笑]", input.getText().toString());
            // Cell 27 removes the whole token "[微笑]", not one character of it, which leaves the
            // input empty.
            click(page.getLayoutManager().findViewByPosition(27));
            assertEquals("", input.getText().toString());

            // The locate control starts the group chat with cid, the question's send time under
            // "time", and locate set to true.
            click(topic.findViewById(R.id.tv_location));
            Intent chat = shadowOf(topic).getNextStartedActivity();
            assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(im.groupCid(), chat.getStringExtra("cid"));
            assertEquals(question.getSendTime(), chat.getLongExtra("time", 0));
            assertTrue(chat.getBooleanExtra("locate", false));
        }
    }

    @Test
    public void deletedTopicHidesTheInput() throws Exception {
        im.login(PHONE_A);
        TextMessageVo vo = new TextMessageVo();
        // Id 99 is never sent to the server. isDelete alone marks the topic deleted.
        vo.messageId = 99;
        vo.cid = im.groupCid();
        vo.chatType = 2;
        vo.sendId = String.valueOf(im.userB);
        vo.isDelete = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatTopicActivity.start(host, vo);
        ChatTopicActivity topic = Robolectric.buildActivity(ChatTopicActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // A deleted topic shows the deleted notice, hides the input area and disables locate.
        assertEquals(View.VISIBLE, topic.findViewById(R.id.chat_topic_deleted).getVisibility());
        assertEquals(View.GONE, topic.findViewById(R.id.input_fragmemt).getVisibility());
        assertFalse(topic.findViewById(R.id.tv_location).isEnabled());
        // The store returns an empty list, not null, for a topic with no replies.
        List<?> none = AppCore.getInstance().getMessageStore().queryReplies(vo.cid, vo.messageId);
        assertTrue(none.isEmpty());
    }

    @Test
    public void muteChangeOfAGroupNotStoredYetLeavesTheTopicOpen() throws Exception {
        im.login(PHONE_A);
        // The topic of the next group is opened before the server has that group, so the app
        // does not hold it.
        TextMessageVo vo = new TextMessageVo();
        vo.messageId = 99;
        // groupId + 1 is the id the next created group receives, as the assertEquals on
        // createGroup confirms.
        vo.cid = String.valueOf(im.groupId + 1);
        vo.chatType = 2;
        vo.sendId = String.valueOf(im.userB);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatTopicActivity.start(host, vo);
        ChatTopicActivity topic = Robolectric.buildActivity(ChatTopicActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // LinkedHashMap keeps the member order 甲, 乙 when the group is created.
        Map<Long, String> members = new LinkedHashMap<>();
        members.put(im.userA, "甲");
        members.put(im.userB, "乙");
        assertEquals(im.groupId + 1, im.im.createGroup("新项目组", members));

        im.im.setGag(im.groupId + 1, true);
        // The cid appearing in the "group_gag_list" preference shows that the mute change reached
        // the app.
        waitFor(() -> PreferenceUtils.getInstance().getString("group_gag_list").contains(vo.cid));
        // The sleep plus idle let any remaining posted work run before the topic is checked.
        Thread.sleep(300);
        ImTestSupport.idle();
        assertFalse(topic.isFinishing());
        // Scans Robolectric's log for errors thrown as NullPointerException, using each log
        // message as the failure text.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.type == Log.ERROR && log.throwable instanceof NullPointerException);
        }
    }
}
