/*
 * Robolectric tests of the main screen's "me" tab against the servers that WorkAreaStandIns
 * starts. Each test stores responses and records on those servers, logs in through openMain, opens
 * the tab, and polls with StandIns.waitFor until the views loaded in the background show the
 * expected text. Taps go through click, which idles the main looper so work the tap posts has run
 * before anything is asserted. Screens a tap starts are read from the activity's shadow, so the
 * address and extras they were given can be checked without loading a page.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EntServeTest {
    /**
     * Created fresh for each test in start and torn down in stop, so server data and the login
     * session never carry from one test to the next.
     */
    private WorkAreaStandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = new WorkAreaStandIns().start();
    }

    @After
    public void stop() {
        standIns.stop();
    }

    private static String text(View page, int id) {
        // The view behind the id must be a TextView, or the cast throws ClassCastException.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // performClick can post follow-up work to the main thread; idling the looper runs it
        // before the caller looks at the result.
        ShadowLooper.idleMainLooper();
    }

    private View openMe(MainActivity main) {
        click(main.findViewById(R.id.tab_me));
        // Index 3 is the page that the me tab shows; it is read only after the tab is clicked.
        return main.getPage(3).getView();
    }

    /** Opens the authorize page and returns the address it was given. */
    private Uri authorize(MainActivity main, View page) throws Exception {
        // Taps the authorize row, then waits for the screen that the tap starts.
        click(page.findViewById(R.id.ent_authorize));
        Intent[] web = new Intent[1];
        // getNextStartedActivity hands each started intent out once, so the lambda keeps the one
        // it found in a one-element array, because a lambda cannot assign a local variable.
        StandIns.waitFor(() -> (web[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(CommonWebViewActivity.class.getName(), web[0].getComponent().getClassName());
        // The default of 0 means a missing orgId extra also fails this check, and ORG_A is
        // expected because it is the organization the user is in.
        assertEquals(WorkAreaStandIns.ORG_A, web[0].getLongExtra("orgId", 0));
        return Uri.parse(web[0].getStringExtra(CommonWebViewActivity.EXTRA_URL));
    }

    @Test
    public void enterpriseServicesShowTheUsersData() throws Exception {
        standIns.twoOrganizations();
        // Two cards: the first has an address and dataId 7, the second has an empty address and
        // dataId 0, so only the first can open a page or carry a count.
        standIns.ent.put(null, "api/myCards", "[{\"name\":\"发票助手\",\"url\":\"" + standIns.ent.getUrl()
                + "invoice\",\"dataId\":7},{\"name\":\"差旅\",\"url\":\"\",\"dataId\":0}]");
        standIns.ent.put(null, "api/ctResource", "{\"title\":\"资源中心\",\"url\":\"" + standIns.ent.getUrl() + "resources\"}");
        // The count 5 is stored for dataId 7, so it appears only on the first card, as "发票助手（5）"
        // in the wait further down.
        standIns.workNums.setDataNum(7, 5, "待开票");
        standIns.hot.setActivity("me", "春季大促", "", standIns.ent.getUrl() + "spring");
        standIns.orgs.setCustomerInfo(WorkAreaStandIns.ORG_A, "甲公司", "李经理", "13700000000");
        standIns.orgs.setCustomerInfo(WorkAreaStandIns.ORG_B, "乙学校", "周经理", "13700000001");
        // Role 5 for the user in ORG_A makes the authorize page report an administrator further
        // down.
        standIns.cards.setRoles(WorkAreaStandIns.ORG_A, standIns.userId, Collections.singletonList(5L));
        // Huawei's push service hands the app its token
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The push token is broadcast and the looper idled before login, so it is already held
        // when the card addresses are built; it comes back as the hwToken parameter.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(app.getPackageName()).putExtra(PushReceiver.KEY_TOKEN, "AQhw0861TokenZ"));
        ShadowLooper.idleMainLooper();
        MainActivity main = standIns.openMain();
        // The profile is stored under the session token, which exists only once openMain has
        // logged in, so this call has to come after it.
        standIns.ent.put(UserSession.getInstance().getToken(), "profile", "{\"name\":\"王五（销售部）\",\"orgName\":\"甲公司\"}");
        View page = openMe(main);
        // The four texts come from separate calls that can finish in any order, so the wait checks
        // all of them together. The customer line puts the prefix before the manager's name and
        // phone number.
        StandIns.waitFor(() -> text(page, R.id.ent_profile_name).equals("王五（销售部）")
                && text(page, R.id.ent_customer).equals("客户经理：李经理 13700000000")
                && text(page, R.id.ent_resource).equals("资源中心")
                && text(page, R.id.ent_hot).equals("春季大促"));
        LinearLayout cards = page.findViewById(R.id.ent_cards);
        StandIns.waitFor(() -> cards.getChildCount() == 2 && ((TextView) cards.getChildAt(0)).getText().toString().equals("发票助手（5）"));
        assertEquals("差旅", ((TextView) cards.getChildAt(1)).getText().toString());
        // a card opens its page with the user's parameters
        click(cards.getChildAt(0));
        // The card's address was built from getUrl() plus "invoice", and its path is checked as
        // "/ent/invoice", so the card opens the address it was configured with and adds the query
        // parameters.
        Uri invoice = Uri.parse(shadowOf(main).getNextStartedActivity().getStringExtra(CommonWebViewActivity.EXTRA_URL));
        assertEquals("/ent/invoice", invoice.getPath());
        assertEquals(String.valueOf(standIns.userId), invoice.getQueryParameter("uid"));
        assertEquals(String.valueOf(WorkAreaStandIns.ORG_A), invoice.getQueryParameter("orgId"));
        assertEquals("android", invoice.getQueryParameter("os"));
        // ecids joins, with a comma, the codes of both organizations that twoOrganizations
        // created.
        assertEquals("ec1,ec2", invoice.getQueryParameter("ecids"));
        assertEquals("AQhw0861TokenZ", invoice.getQueryParameter("hwToken"));
        // role 5 is an administrator's: the authorize page says so
        Uri page1 = authorize(main, page);
        assertEquals("1", page1.getQueryParameter("isAdmin"));
        assertEquals("甲公司", page1.getQueryParameter("orgName"));
        // the team entry offers the authorization to a user whose organization is not opened
        click(page.findViewById(R.id.ent_team_entry));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("认证团队", ((TextView) dialog.findViewById(R.id.base_dialog_confirm)).getText().toString());
    }

    @Test
    public void theAuthorizePageTellsAdministratorsByTheirRoles() throws Exception {
        standIns.twoOrganizations();
        MainActivity main = standIns.openMain();
        View page = openMe(main);
        // no role at all counts as the administrator, a role other than 0 and 5 does not
        assertEquals("1", authorize(main, page).getQueryParameter("isAdmin"));
        standIns.cards.setRoles(WorkAreaStandIns.ORG_A, standIns.userId, Arrays.asList(3L));
        assertEquals("0", authorize(main, page).getQueryParameter("isAdmin"));
        standIns.cards.setRoles(WorkAreaStandIns.ORG_A, standIns.userId, Arrays.asList(3L, 0L));
        assertEquals("1", authorize(main, page).getQueryParameter("isAdmin"));
    }

    @Test
    public void withoutServicesThePageStaysEmpty() throws Exception {
        standIns.twoOrganizations();
        MainActivity main = standIns.openMain();
        View page = openMe(main);
        // With nothing stored on the enterprise server, the hot entry hides and a toast appears;
        // the test waits for both before it checks that the other fields stay empty.
        StandIns.waitFor(() -> page.findViewById(R.id.ent_hot).getVisibility() == View.GONE
                && org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.ent_cards)).getChildCount());
        assertEquals("", text(page, R.id.ent_profile_name));
        assertEquals("", text(page, R.id.ent_customer));
    }

    /** a customer record that cannot be read is told, as the other failed calls are */
    @Test
    public void aFailedCustomerRecordIsShown() throws Exception {
        standIns.twoOrganizations();
        standIns.ent.put(null, "api/myCards", "[]");
        MainActivity main = standIns.openMain();
        // the back end no longer knows the session: its calls are refused
        standIns.server.endSession(UserSession.getInstance().getSessionId());
        // Clears toasts shown during login, so the wait below sees only a toast raised after the
        // tab opens.
        org.robolectric.shadows.ShadowToast.reset();
        View page = openMe(main);
        StandIns.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // The customer record's failure shows the same general failure toast as the tab's other
        // calls, and the customer line stays empty.
        assertEquals("操作失败，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page, R.id.ent_customer));
    }
}
