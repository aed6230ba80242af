/*
 * Covers the special-attention screen. setUp has user B post in the group, registers an
 * organisation holding both users on the back end, logs A in and blocks until the organisation
 * sync has delivered, since the person picker lists that organisation's members. addB() walks the
 * empty view's add button, the picker started for result with code 111, and the result handed back
 * to the screen. One test checks that the server keeps B for A, that B's group message is listed,
 * and that tapping it opens the group chat. The other sets the server's limit to 0 and expects the
 * refusal toast with nothing stored.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.im.ImTestSupport.PHONE_A;
import static com.belrebex.qoffice.biz.im.ImTestSupport.PHONE_B;
import static com.belrebex.qoffice.biz.im.ImTestSupport.click;
import static com.belrebex.qoffice.biz.im.ImTestSupport.idle;
import static com.belrebex.qoffice.biz.im.ImTestSupport.text;
import static com.belrebex.qoffice.biz.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.stub.server.service.OrgServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/**
 * Special-attention contacts: 甲 adds 乙 and then sees what 乙 said in their group.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSpecialActivityTest {
    private ImTestSupport im;

    @Before
    public void setUp() throws Exception {
        im = new ImTestSupport().start();
        try (ImTestSupport.OtherDevice b = im.new OtherDevice(im.userB, PHONE_B)) {
            b.send(text(im.groupCid(), 2, "乙", "今晚加班"));
        }
        // the organisation of both, as the main screen syncs it after the login
        OrgServiceStub orgs = im.server.service("OrgService");
        // Organisation 1 holds both users, so the picker below shows exactly two people.
        orgs.addOrganization(1, "项目公司", "ec1", 0);
        orgs.addMember(1, im.userA, "甲");
        orgs.addMember(1, im.userB, "乙");
        im.login(PHONE_A);
        // blockingFirst waits for the sync's first value, so the organisation is present before
        // any test opens the picker.
        AppHolder.getInstance().getOrgManager().syncOrganizations().blockingFirst();
    }

    @After
    public void tearDown() {
        im.stop();
    }

    /** Taps the empty view's add button and picks 乙. */
    private MessageSpecialActivity addB() throws Exception {
        MessageSpecialActivity special = Robolectric.buildActivity(MessageSpecialActivity.class).setup().get();
        RecyclerView list = (RecyclerView) special.findViewById(com.belrebex.base.R.id.recycler_view);
        idle();
        // The empty view shows because nothing has been added yet, and its main button starts the
        // picker.
        StandardEmptyView empty = (StandardEmptyView) ((com.belrebex.base.core.widget.MyRecyclerView) list).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        TextView add = (TextView) empty.findViewById(com.belrebex.base.R.id.base_empty_main_button);
        assertEquals("添加特别关注", add.getText().toString());
        click(add);
        // The picker is built from the recorded intent, and its result intent is handed back
        // through receiveResult, as the framework would do on return.
        ShadowActivity.IntentForResult pick = shadowOf(special).getNextStartedActivityForResult();
        assertEquals(111, pick.requestCode);
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, pick.intent).setup().get();
        ListView people = (ListView) picker.findViewById(R.id.select_person_list);
        // Two rows, with B at position 1; checking that row and confirming sets the picker's
        // result intent.
        assertEquals(2, people.getAdapter().getCount());
        assertEquals("乙", ((UserVo) people.getAdapter().getItem(1)).getName());
        people.setItemChecked(1, true);
        click(picker.findViewById(R.id.select_person_confirm));
        shadowOf(special).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return special;
    }

    @Test
    public void addedContactIsKeptAndTheirGroupMessagesAreListed() throws Exception {
        MessageSpecialActivity special = addB();
        // The add goes through the server, so both the toast and the list are polled rather than
        // read at once.
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(im.im.specialContactsOf(im.userA).contains(im.userB));
        RecyclerView list = (RecyclerView) special.findViewById(com.belrebex.base.R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        idle();
        // idle binds the row before its view holder is fetched.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("今晚加班", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("来自群组“项目组”", ((TextView) row.findViewById(R.id.tv_from_group)).getText().toString());

        // The tap opens the chat of the group the message came from, not a private chat with B.
        click(row);
        assertEquals(im.groupCid(), shadowOf(special).getNextStartedActivity().getStringExtra("cid"));
    }

    @Test
    public void fullListIsRefusedWithTheLimitMessage() throws Exception {
        // With the limit at 0, even the first contact is refused.
        im.im.specialLimit = 0;
        addB();
        waitFor(() -> "特别关注人数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(im.im.specialContactsOf(im.userA).isEmpty());
    }
}
