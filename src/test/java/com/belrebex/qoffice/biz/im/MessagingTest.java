/*
 * Drives the instant-messaging screens end to end under Robolectric against a back end and a file
 * server that setUp starts, with accounts 甲 and 乙 registered on it. Each test logs 甲 in through
 * LoginActivity, reaches the message tab on MainActivity's first page and often a
 * ChatDetailActivity, while an OtherDevice signed in as 乙 sends and pulls messages. The helpers
 * must run in order: openMain logs in and stores main, and next takes the activity the previous
 * screen started, builds it and records its controller in opened so tearDown can destroy it before
 * the servers stop. Rows are read by laying lists out at a fixed size, and waitFor polls until the
 * asynchronous server replies have landed.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.im.ImTestSupport.PASSWORD;
import static com.belrebex.qoffice.biz.im.ImTestSupport.PHONE_A;
import static com.belrebex.qoffice.biz.im.ImTestSupport.PHONE_B;
import static com.belrebex.qoffice.biz.im.ImTestSupport.click;
import static com.belrebex.qoffice.biz.im.ImTestSupport.text;
import static com.belrebex.qoffice.biz.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.hncy.R;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.push.MiPushReceiver;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.MessageTabFragment;
import com.belrebex.stub.file.FileServer;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

/**
 * The message tab, a chat and its panels, reached from the launcher by user 甲 while 乙 writes from
 * another device to the same stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * Shared helper whose server, service and user fields are filled in by setUp; tests and
     * OtherDevice read them from here, so nothing in a test may run before setUp.
     */
    private final ImTestSupport im = new ImTestSupport();
    private FileServer files;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the file server take any free port; its real URL is then read back with
        // getUrl, handed to the back end as FILE_SERVER_URL, and later used by the sticker test to
        // check where uploads went.
        files = new FileServer(0);
        Properties settings = new Properties();
        settings.setProperty("FILE_SERVER_URL", files.getUrl());
        im.server = StandIns.startBackend(settings);
        // The login service is used only to create accounts; the message service pushes system
        // messages, creates groups, mutes them and reports what the server holds for a
        // conversation.
        im.logins = im.server.service("LoginService");
        im.im = im.server.service("MessageService");
        // The returned values are user ids; tests turn them into conversation ids with
        // String.valueOf.
        im.userA = im.logins.addAccount(PHONE_A, PASSWORD, "甲");
        im.userB = im.logins.addAccount(PHONE_B, PASSWORD, "乙");
    }

    /** The screens opened are closed: a chat left open would see the next test's messages. */
    @After
    public void tearDown() {
        // Every controller that next built is destroyed here, including those of chats a test
        // already finished.
        for (org.robolectric.android.controller.ActivityController<?> screen : opened) {
            screen.destroy();
        }
        // The servers stop only after the screens are gone, the reverse of the order setUp used.
        im.stop();
        files.stop();
    }

    /**
     * The intent the home screen would send: MAIN with LAUNCHER, limited to the app's own package
     * so it resolves to the app's entry screen.
     */
    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Set by each openMain call and read by openChatWithB and by tests that need the main screen
     * after a helper returns.
     */
    private MainActivity main;

    private MainActivity openMain() throws Exception {
        return openMain(launcher());
    }

    /** 甲 logs in on the login form that start opens; the main screen it opens, on the message tab. */
    private MainActivity openMain(Intent start) throws Exception {
        // setup runs the activity through create, start and resume, so the form's views exist
        // before the fields are typed into.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText(PHONE_A);
        ((EditText) login.findViewById(R.id.tvPasswd)).setText(PASSWORD);
        login.findViewById(R.id.ib_submit).performClick();
        // Login is asynchronous; the form finishing is the sign that the server accepted the
        // credentials and MainActivity was started.
        waitFor(login::isFinishing);
        // Assigned to the field before the wait below, because that lambda reads the field; page 0
        // being non-null means the message tab fragment is attached.
        main = next(login, MainActivity.class);
        waitFor(() -> main.getPage(0) != null);
        return main;
    }

    /**
     * Filled only by next and emptied of life in tearDown.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the oldest started intent of from that no earlier call has consumed, checks it
        // targets screen, and builds the activity from that same intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> opening = Robolectric.buildActivity(screen, intent).setup();
        opened.add(opening);
        return opening.get();
    }

    private static View row(RecyclerView list, int position) {
        // Rows exist only after a layout pass, so the list is measured exactly 1080 wide and at
        // most 1920 tall and laid out in that box before the layout manager is asked; a position
        // outside the laid-out area comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** 甲's chat with 乙, opened from the message tab's list. */
    private ChatDetailActivity openChatWithB(ImTestSupport.OtherDevice b) throws Exception {
        // 乙's type 1 message to 甲 is sent before the login, so the conversation already exists
        // when the tab first loads.
        b.send(text(String.valueOf(im.userA), 1, "乙", "在吗"));
        openMain();
        RecyclerView list = main.getPage(0).getView().findViewById(R.id.message_tab_conversations);
        // The wait needs both a row and 乙's name on it, since the list can show a row before its
        // name is bound.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && textOf(row(list, 0), R.id.conversation_name).equals("乙"));
        click(row(list, 0));
        ChatDetailActivity chat = next(main, ChatDetailActivity.class);
        // The chat opens holding just the one message sent above.
        waitFor(() -> ((ListView) chat.findViewById(R.id.chat_list)).getCount() == 1);
        return chat;
    }

    @Test
    public void messagesReachTheTabNewestFirstAndOpenTheirChat() throws Exception {
        // A system message for 甲 is counted in the box entry above the list, not given a row,
        // which is why the list below waits for exactly one item.
        im.im.sendSystemMessage(im.userA, "10102", "审批", "请审批报销单");
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            b.send(text(String.valueOf(im.userA), 1, "乙", "在吗"));
            b.send(text(String.valueOf(im.userA), 1, "乙", "下午开会"));
            MainActivity main = openMain();
            View tab = main.getPage(0).getView();
            RecyclerView list = tab.findViewById(R.id.message_tab_conversations);
            // Two messages from 乙 make one conversation row, not two.
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            assertEquals("系统消息（1）", textOf(tab, R.id.message_tab_box));
            View first = row(list, 0);
            assertEquals("乙", textOf(first, R.id.conversation_name));
            assertEquals("下午开会", textOf(first, R.id.conversation_content));
            // The row's unread badge counts both of 乙's messages.
            assertEquals("2", textOf(first, R.id.conversation_unread));

            // a group message pushed while the tab is shown goes on top
            java.util.Map<Long, String> members = new java.util.LinkedHashMap<>();
            members.put(im.userA, "甲");
            members.put(im.userB, "乙");
            // The group is created while the tab is already shown; members maps user id to display
            // name in insertion order.
            long shared = im.im.createGroup("周会", members);
            // Type 2 addresses the group id rather than 甲's id.
            b.send(text(String.valueOf(shared), 2, "乙", "周会改到三点"));
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            // Newest first: the group row now takes position 0 and pushes 乙's row to position 1.
            assertEquals("周会", textOf(row(list, 0), R.id.conversation_name));
            click(row(list, 0));
            ChatDetailActivity group = next(main, ChatDetailActivity.class);
            // The title view comes from another module's resources, found on the window's decor
            // view.
            assertEquals("周会", textOf(group.getWindow().getDecorView(), com.belrebex.cmcc.R.id.title));
            group.finish();

            click(row(list, 1));
            ChatDetailActivity chat = next(main, ChatDetailActivity.class);
            ListView messages = (ListView) chat.findViewById(R.id.chat_list);
            waitFor(() -> messages.getCount() == 2);
            // Position 1 is the later of 乙's two messages.
            assertEquals("下午开会", textOf(messages.getAdapter().getView(1, null, messages), R.id.chat_item_content));
            chat.finish();
            ((MessageTabFragment) main.getPage(0)).loadConversations();
            waitFor(() -> row(list, 1).findViewById(R.id.conversation_unread).getVisibility() == View.GONE);

            // The box and pending-items entries only start their screens; just the class of each
            // started intent is checked.
            click(tab.findViewById(R.id.message_tab_box));
            assertEquals(MessageBoxActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            click(tab.findViewById(R.id.message_tab_deal));
            assertEquals(MessageDealActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void specialAttentionShortcutOpensItsScreen() throws Exception {
        // The card center service supplies the shortcuts the message tab shows.
        com.belrebex.stub.server.service.CardCenterServiceStub cards = im.server.service("CardCenterService");
        com.belrebex.protocol.homepage.ShortCutVo special = new com.belrebex.protocol.homepage.ShortCutVo();
        special.setShortCutId(63);
        special.setAppId("app.special");
        special.setName("特别关注");
        // The target path is what the tab turns into MessageSpecialActivity, as the final
        // assertion checks.
        special.setTarget("/app/messageSpecial");
        cards.setMessageTabShortcuts(0, java.util.Collections.singletonList(special));
        MainActivity main = openMain();
        RecyclerView shortcuts = main.getPage(0).getView().findViewById(R.id.message_tab_shortcuts);
        waitFor(() -> shortcuts.getAdapter().getItemCount() == 1);
        // The click goes to ll_container inside the row, an id from another module's layout.
        click(row(shortcuts, 0).findViewById(com.belrebex.ysx.R.id.ll_container));
        assertEquals(MessageSpecialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushClickOpensItsChat() throws Exception {
        // A first login is made and its main screen finished, so the session stays signed in when
        // the push is clicked.
        openMain().finish();
        MiPushMessage push = new MiPushMessage();
        // A type 1 push from 乙's user id, carrying 乙's name as JSON.
        push.setContent("{\"type\":1,\"from\":\"" + im.userB + "\",\"name\":\"乙\"}");
        new MiPushReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), push);
        // The receiver starts its screen from the application context, so the intent is read from
        // the application's shadow and built as LoginActivity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // With the session kept, the login form finishes at once and forwards to MainActivity,
        // which in turn opens the chat.
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        ChatDetailActivity chat = next(main, ChatDetailActivity.class);
        assertEquals("乙", textOf(chat.getWindow().getDecorView(), com.belrebex.cmcc.R.id.title));
        // The chat receives 乙's user id as its cid extra.
        assertEquals(String.valueOf(im.userB), chat.getIntent().getStringExtra("cid"));
    }

    /** 乙 writes while 甲 has their chat open: back on the tab, the row counts nothing unread. */
    @Test
    public void aMessageSeenInTheOpenChatLeavesNoUnreadCount() throws Exception {
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            ChatDetailActivity chat = openChatWithB(b);
            // Sent while 甲's chat with 乙 is open and showing.
            b.send(text(String.valueOf(im.userA), 1, "乙", "文件发你了"));
            ListView messages = (ListView) chat.findViewById(R.id.chat_list);
            waitFor(() -> messages.getCount() == 2);
            // Back closes the chat; the message it displayed should count as read.
            chat.onBackPressed();
            assertTrue(chat.isFinishing());
            ((MessageTabFragment) main.getPage(0)).loadConversations();
            View first = row(main.getPage(0).getView().findViewById(R.id.message_tab_conversations), 0);
            assertEquals("文件发你了", textOf(first, R.id.conversation_content));
            assertEquals(View.GONE, first.findViewById(R.id.conversation_unread).getVisibility());
        }
    }

    /** Clicked while signed out, the push opens the login form; logged in there, its chat opens. */
    @Test
    public void aPushClickBeforeLoginOpensItsChatAfterIt() throws Exception {
        MiPushMessage push = new MiPushMessage();
        push.setContent("{\"type\":1,\"from\":\"" + im.userB + "\",\"name\":\"乙\"}");
        // No login has happened in this test, so the receiver's intent leads to the login form.
        new MiPushReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), push);
        // The push's intent is passed to openMain, so its extras ride through the login and
        // MainActivity opens the chat after it.
        openMain(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ChatDetailActivity chat = next(main, ChatDetailActivity.class);
        assertEquals("乙", textOf(chat.getWindow().getDecorView(), com.belrebex.cmcc.R.id.title));
        assertEquals(String.valueOf(im.userB), chat.getIntent().getStringExtra("cid"));
    }

    @Test
    public void smileysAndStickersAreSentAndSeen() throws Exception {
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            ChatDetailActivity chat = openChatWithB(b);
            EditText input = (EditText) chat.findViewById(R.id.chat_detail_text);
            // The smiley button opens the panel whose pager holds three pages: smileys first,
            // custom stickers at index 2.
            click(chat.findViewById(R.id.chat_smile_btn));
            assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_smile_layout).getVisibility());
            ViewPager pager = (ViewPager) chat.findViewById(R.id.chat_smile_viewpage);
            assertEquals(3, pager.getAdapter().getCount());
            // The pager creates its pages only after the button; the wait lets the first one
            // exist.
            waitFor(() -> pager.getChildCount() > 0);
            RecyclerView smileys = (RecyclerView) pager.getChildAt(0);
            // Zero measure specs are UNSPECIFIED; the layout at 1080 by 800 then makes the grid
            // bind its items.
            smileys.measure(0, 0);
            smileys.layout(0, 0, 1080, 800);
            // The first smiley inserts its code text into the input rather than sending at once.
            click(smileys.getLayoutManager().findViewByPosition(0));
            assertEquals("[微笑]", input.getText().toString());
            click(chat.findViewById(R.id.chat_detail_send));
            // pull also returns 乙's opening message, so a size of two means 甲's smiley arrived
            // second.
            waitFor(() -> b.pull().size() == 2);
            assertEquals("[微笑]", b.pull().get(1).getContent());

            // the custom stickers' add key: a picture is chosen, uploaded and kept; tapped, it is sent
            pager.setCurrentItem(2);
            ImTestSupport.idle();
            waitFor(() -> pager.getChildCount() > 1);
            // A file holding only the first bytes of the PNG signature, enough content to be
            // uploaded.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            RecyclerView stickers = findStickerPage(pager);
            // Position 0 of the sticker grid is the add key, which opens a content picker for a
            // result.
            click(stickers.getLayoutManager().findViewByPosition(0));
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // The picker's answer is delivered straight to the chat with a file Uri.
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            waitFor(() -> {
                // One stored custom sticker means the picture was uploaded and kept.
                List<CustomSmileEntity> all = AppHolder.getInstance().getCustomSmileManager().getAll();
                return all != null && all.size() == 1;
            });
            // The page is idled and looked up again so the grid rebinds; the new sticker sits at
            // position 1, after the add key.
            ImTestSupport.idle();
            stickers = findStickerPage(pager);
            click(stickers.getLayoutManager().findViewByPosition(1));
            waitFor(() -> b.pull().size() == 3);
            ChatMessage sticker = b.pull().get(2);
            // The sticker arrives as type 2 with content pointing into the file server.
            assertEquals(2, sticker.getType());
            assertTrue(sticker.getContent().startsWith(files.getUrl()));
        }
    }

    /** The content picker answers with a content address, not a file: the picture is still uploaded and kept. */
    @Test
    public void aStickerChosenAsContentIsUploadedAndKept() throws Exception {
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            ChatDetailActivity chat = openChatWithB(b);
            click(chat.findViewById(R.id.chat_smile_btn));
            ViewPager pager = (ViewPager) chat.findViewById(R.id.chat_smile_viewpage);
            waitFor(() -> pager.getChildCount() > 0);
            pager.setCurrentItem(2);
            ImTestSupport.idle();
            waitFor(() -> pager.getChildCount() > 1);
            click(findStickerPage(pager).getLayoutManager().findViewByPosition(0));
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            // A content Uri, not a file: its bytes are registered on the shadow content resolver,
            // so opening it returns the four bytes with no file path behind them.
            Uri picture = Uri.parse("content://com.example.pictures/picture/7");
            shadowOf(chat.getContentResolver()).registerInputStream(picture,
                    new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
            waitFor(() -> {
                List<CustomSmileEntity> all = AppHolder.getInstance().getCustomSmileManager().getAll();
                return all != null && all.size() == 1;
            });
        }
    }

    /**
     * Scans the pages the pager has created, in child order rather than page order, for the one
     * holding a grid with id view; that grid is laid out at 1080 by 800 and returned, and an
     * AssertionError is thrown when none exists yet.
     */
    private static RecyclerView findStickerPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            RecyclerView grid = page.findViewById(R.id.view);
            if (grid != null) {
                grid.measure(0, 0);
                grid.layout(0, 0, 1080, 800);
                return grid;
            }
        }
        throw new AssertionError("no sticker page");
    }

    @Test
    public void groupChatSendsUrgentlyFromThePlusGridAndFollowsTheMute() throws Exception {
        java.util.Map<Long, String> members = new java.util.LinkedHashMap<>();
        members.put(im.userA, "甲");
        members.put(im.userB, "乙");
        // The group exists before the login, so the tab loads it as its only row.
        long group = im.im.createGroup("周会", members);
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            b.send(text(String.valueOf(group), 2, "乙", "大家好"));
            MainActivity main = openMain();
            RecyclerView list = main.getPage(0).getView().findViewById(R.id.message_tab_conversations);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            click(row(list, 0));
            ChatDetailActivity chat = next(main, ChatDetailActivity.class);
            EditText input = (EditText) chat.findViewById(R.id.chat_detail_text);
            input.setText("明早九点前交");
            // The plus button shows the extra-actions grid, a fragment whose root view is a
            // RecyclerView.
            click(chat.findViewById(R.id.detail_add));
            assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_detail_gridview).getVisibility());
            RecyclerView grid = (RecyclerView) chat.getSupportFragmentManager().findFragmentById(R.id.chat_add_page).getView();
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 600);
            // Position 0 of that grid sends the typed text as an urgent message.
            click(grid.getLayoutManager().findViewByPosition(0));
            // The server's list includes 乙's greeting, so the second entry is 甲's message.
            waitFor(() -> im.im.messagesOf(String.valueOf(group)).size() == 2);
            ChatMessage urgent = im.im.messagesOf(String.valueOf(group)).get(1);
            assertEquals("明早九点前交", urgent.getContent());
            // Urgent here means both the isBida flag and the reply-needed flag are set.
            assertTrue(urgent.isBida() && urgent.isNeedBack());

            // Muting is pushed from the server; the open chat disables the input and swaps its
            // hint, and unmuting enables it again.
            im.im.setGag(group, true);
            waitFor(() -> !input.isEnabled());
            assertEquals("禁言中", input.getHint().toString());
            im.im.setGag(group, false);
            waitFor(input::isEnabled);
        }
    }

    /** The group is made after 甲's login: the forward list names it all the same. */
    @Test
    public void checkedMessagesAreForwardedToTheChosenConversations() throws Exception {
        java.util.Map<Long, String> members = new java.util.LinkedHashMap<>();
        members.put(im.userA, "甲");
        members.put(im.userB, "乙");
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            ChatDetailActivity chat = openChatWithB(b);
            // The group is created only after 甲 is logged in and the chat is open.
            long group = im.im.createGroup("周会", members);
            b.send(text(String.valueOf(group), 2, "乙", "大家好"));
            // The wait lets the group's conversation reach the client before the forward dialog is
            // built.
            waitFor(() -> AppHolder.getInstance().getConversationManager().getConversation(String.valueOf(group)) != null);
            ListView messages = (ListView) chat.findViewById(R.id.chat_list);
            // The long-press listener is called directly with a null view, since only position 0,
            // 乙's first message, matters.
            messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
            // messageMenu maps labels to the items of the menu that the long press opened.
            click(ImTestSupport.messageMenu().get("转发"));
            // Choosing forward switches the chat into batch-selection mode with the edit bar
            // shown.
            assertEquals(View.VISIBLE, chat.findViewById(R.id.editbatch).getVisibility());
            click(chat.findViewById(R.id.forword));
            android.app.AlertDialog pick = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            // Two targets are offered, the group and the chat with 乙; the group is at position 0.
            assertEquals(2, pick.getListView().getCount());
            pick.getListView().performItemClick(null, 0, 0);
            assertEquals("周会", pick.getListView().getItemAtPosition(0));
            click(pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            // The forwarded text becomes the group's second message, after 乙's greeting.
            waitFor(() -> im.im.messagesOf(String.valueOf(group)).size() == 2);
            assertEquals("在吗", im.im.messagesOf(String.valueOf(group)).get(1).getContent());
            // Sending the forward ends batch mode and hides the bar.
            assertEquals(View.GONE, chat.findViewById(R.id.editbatch).getVisibility());
        }
    }

    @Test
    public void reactionsAreSentFromTheLongPressMenuAndShownOnTheMessage() throws Exception {
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            ChatDetailActivity chat = openChatWithB(b);
            ListView messages = (ListView) chat.findViewById(R.id.chat_list);
            messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
            // The long-press menu is a dialog with an emoji pager at its top.
            Dialog menu = ShadowDialog.getLatestDialog();
            ViewPager emojis = (ViewPager) menu.findViewById(R.id.popup_emoji_pager);
            ImTestSupport.idle();
            // The pager is idled, measured exactly at 1080 by 600 and laid out so page 0 and its
            // items get views.
            emojis.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            emojis.layout(0, 0, 1080, 600);
            RecyclerView page = (RecyclerView) emojis.getChildAt(0);
            page.measure(0, 0);
            page.layout(0, 0, 1080, 600);
            // The second emoji's icon is tapped; the reaction goes to 乙 at once.
            click(page.getLayoutManager().findViewByPosition(1).findViewById(R.id.emoji_icon));
            waitFor(() -> b.pull().size() == 2);
            // Reactions travel as messages of type 20.
            assertEquals(20, b.pull().get(1).getType());
            // The reacted message shows the emoji followed by the names of those who used it.
            waitFor(() -> textOf(messages.getAdapter().getView(0, null, messages), R.id.chat_item_reactions).equals("[撇嘴] 甲"));

            // 乙 reacts with the same emoji: both names are shown
            ChatMessage mine = b.pull().get(1);
            // 乙's reaction copies the content of 甲's reaction with the name swapped, addressed to
            // 甲.
            ChatMessage reaction = text(String.valueOf(im.userA), 1, "乙", mine.getContent().replace("甲", "乙"));
            reaction.setType(20);
            b.send(reaction);
            // Names sharing an emoji are joined with 、 in the order they reacted.
            waitFor(() -> textOf(messages.getAdapter().getView(0, null, messages), R.id.chat_item_reactions).equals("[撇嘴] 甲、乙"));
        }
    }
}
