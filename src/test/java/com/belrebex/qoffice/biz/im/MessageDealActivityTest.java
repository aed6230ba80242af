/*
 * Covers the to-handle list. User B sends one private and one group message through OtherDevice
 * before user A logs in; A then opens each chat and marks its first message through the long-press
 * menu. MessageDealActivity must list both with the group message first, open the private chat on
 * tap, finish the group entry through long press and confirm, and finish the rest through
 * select-all and delete. The second test stores an entry whose message the chat does not have and
 * expects a toast instead of navigation.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.im.ImTestSupport.PHONE_A;
import static com.belrebex.qoffice.biz.im.ImTestSupport.PHONE_B;
import static com.belrebex.qoffice.biz.im.ImTestSupport.click;
import static com.belrebex.qoffice.biz.im.ImTestSupport.idle;
import static com.belrebex.qoffice.biz.im.ImTestSupport.text;
import static com.belrebex.qoffice.biz.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.app.AppCore;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Messages to handle: 甲 keeps a private and a group message of 乙 from their chats, opens one,
 * finishes one and then the rest as a batch.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDealActivityTest {
    private ImTestSupport im;

    @Before
    public void setUp() throws Exception {
        im = new ImTestSupport().start();
    }

    @After
    public void tearDown() {
        im.stop();
    }

    /** Opens the chat and keeps its first message through the message menu. */
    private void keepFirstMessage(String cid, int type, int menuEntries) throws Exception {
        // A plain activity is used only to call ChatDetailActivity.start; the intent it records is
        // then used to build the chat activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatDetailActivity.start(host, cid, "乙", type, 0, false);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // Waits until the message synced for this chat has loaded, the only one it holds.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        java.util.Map<String, View> menu = ImTestSupport.messageMenu();
        // The caller passes the expected menu size: 2 entries in the private chat, 3 in the group
        // chat.
        assertEquals(menuEntries, menu.size());
        click(menu.get("设为待处理"));
        assertEquals("已加入待处理", ShadowToast.getTextOfLatestToast());
    }

    private static View row(RecyclerView list, int position) {
        // idle first so the adapter's latest data is bound; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void keptMessagesOpenTheirChatAndAreFinishedOneByOneOrAsABatch() throws Exception {
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            b.send(text(String.valueOf(im.userA), 1, "乙", "合同请查收"));
            // Puts at least 5 ms between the two sends, as the later sleep does between the two
            // marks.
            Thread.sleep(5);
            b.send(text(im.groupCid(), 2, "乙", "下午三点开会"));
        }
        im.login(PHONE_A);
        keepFirstMessage(String.valueOf(im.userB), 1, 2);
        Thread.sleep(5);
        keepFirstMessage(im.groupCid(), 2, 3);

        MessageDealActivity deal = Robolectric.buildActivity(MessageDealActivity.class).setup().get();
        RecyclerView list = (RecyclerView) deal.findViewById(com.belrebex.base.R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the group message, sent and marked second, and row 1 is the private one, as the
        // origin labels show.
        assertEquals("来自群组“项目组”", ((TextView) row(list, 0).findViewById(R.id.tv_from_group)).getText().toString());
        assertEquals("来自私聊", ((TextView) row(list, 1).findViewById(R.id.tv_from_group)).getText().toString());

        // A tap opens the private chat at the message.
        click(row(list, 1));
        Intent chat = shadowOf(deal).getNextStartedActivity();
        assertEquals(String.valueOf(im.userB), chat.getStringExtra("cid"));
        assertEquals(1, chat.getIntExtra("type", 0));

        // Long press, "完成", confirm: the group message is finished.
        row(list, 0).performLongClick();
        ListDialog menu = (ListDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-press list is the finish entry. The entry leaves the list and the
        // manager only after the confirm button of the next dialog is clicked.
        menu.getListView().performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, AppCore.getInstance().getDealMessageManager().queryAll().size());

        // Batch: select all, finish, confirm.
        TextView right = (TextView) deal.findViewById(R.id.tv_right);
        // The first tap on tv_right enters edit mode, with delete disabled because nothing is
        // selected. The second tap selects all, changes the label to 取消全选 and enables delete.
        click(right);
        assertEquals(View.VISIBLE, deal.findViewById(R.id.bottom_layout).getVisibility());
        assertFalse(deal.findViewById(R.id.tv_delete).isEnabled());
        click(right);
        assertEquals("取消全选", right.getText().toString());
        assertTrue(deal.findViewById(R.id.tv_delete).isEnabled());
        click(deal.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm));
        assertEquals(0, list.getAdapter().getItemCount());
        // With the list empty, the right-hand action is hidden.
        assertEquals(View.GONE, right.getVisibility());
        assertTrue(AppCore.getInstance().getDealMessageManager().queryAll().isEmpty());
    }

    @Test
    public void aKeptMessageThatIsGoneIsNotOpened() throws Exception {
        im.login(PHONE_A);
        MessageVo gone = new MessageVo();
        // The entry exists only in the deal-message manager; the group chat never received a
        // message with this id.
        gone.messageId = 404;
        gone.cid = im.groupCid();
        gone.chatType = 2;
        gone.name = "乙";
        gone.content = "已删除";
        AppCore.getInstance().getDealMessageManager().add(gone, "项目组");

        MessageDealActivity deal = Robolectric.buildActivity(MessageDealActivity.class).setup().get();
        RecyclerView list = (RecyclerView) deal.findViewById(com.belrebex.base.R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(row(list, 0));
        assertEquals("该消息已不存在", ShadowToast.getTextOfLatestToast());
        // The toast replaces opening the chat, so no activity is started.
        assertEquals(null, shadowOf(deal).getNextStartedActivity());
    }
}
