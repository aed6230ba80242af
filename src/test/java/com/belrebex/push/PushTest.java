/*
 * Robolectric tests for the phone makers' push channels. The Application's onCreate is expected to
 * register only the channel chosen by Build brand and manufacturer, storing its registration id in
 * PreferenceUtils. A clicked message arriving through the Xiaomi, Huawei or vivo receivers, or
 * through the OppoPushActivity intent, must start LoginActivity carrying the message's type, from,
 * name and extra fields. Every test uses the one Application taken in setUp. Messages are sent as
 * broadcasts limited to the app's package, so the receivers declared in the manifest get them, and
 * the main looper is idled before the started activity is read.
 */
package com.belrebex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.huawei.hms.support.api.push.PushReceiver;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.net.URLEncoder;

/** The phone makers' push: registration at start by brand, and a clicked message opening the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The extra field is itself a JSON string nested inside the message, so it has to pass through
     * as text; assertMessage expects it back with the escaping removed.
     */
    private static final String MESSAGE = "{\"type\":1,\"from\":\"u100\",\"name\":\"张三\",\"extra\":\"{\\\"msgId\\\":9}\"}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The Application's start runs the push registrar; each brand's channel stores its reg id. The
     * registrar's first two brands are hidden ones (""): the first of them takes a blank brand.
     */
    @Test
    public void startRegistersTheBrandsChannel() {
        String[][] brands = {{"", "xiaomi_push_regid"}, {"vivo", "vivo_push_regid"}, {"OPPO", "oppo_push_regid"}};
        PackageInfo mcs = new PackageInfo();
        mcs.packageName = "com.coloros.mcs";
        // com.coloros.mcs is reported as installed for every pass of the loop, so with a blank or
        // vivo brand the OPPO key must still stay unfilled: the brand decides the channel, not the
        // package alone.
        shadowOf(app.getPackageManager()).installPackage(mcs);
        for (String[] brand : brands) {
            ShadowBuild.setBrand(brand[0]);
            ShadowBuild.setManufacturer(brand[0]);
            app.onCreate();
            // Registration may post work to the main thread; idling runs it before the preferences
            // are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] other : brands) {
                String regId = PreferenceUtils.getInstance().getString(other[1]);
                // For each key, the reg id must be 32 characters only when the key belongs to this
                // pass's brand. With the blank brand, for example, only xiaomi_push_regid may be
                // 32 long, and the vivo and OPPO ids must be shorter or empty.
                assertEquals(other[1], other == brand, regId.length() == 32);
            }
            // Clearing the preferences keeps one pass's reg id from satisfying the next pass's
            // check.
            PreferenceUtils.getInstance().getEditor().clear().commit();
        }
    }

    private Intent openedScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call in the click test
        // sees only the screen opened by the latest message.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private static void assertMessage(Intent opened) {
        assertEquals(1, opened.getIntExtra("type", -1));
        assertEquals("u100", opened.getStringExtra("from"));
        assertEquals("张三", opened.getStringExtra("name"));
        assertEquals("{\"msgId\":9}", opened.getStringExtra("extra"));
    }

    /** each maker's service broadcasts by its action to the app; the manifest's receivers take it */
    @Test
    public void clickedMessageOpensTheAppOnEachChannel() throws Exception {
        MiPushMessage mi = new MiPushMessage();
        mi.setContent(MESSAGE);
        mi.setNotified(true);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, mi));
        assertMessage(openedScreen());

        app.sendBroadcast(new Intent(PushReceiver.ACTION_EVENT).setPackage(app.getPackageName())
                .putExtra(PushReceiver.KEY_EVENT, PushReceiver.Event.NOTIFICATION_OPENED.name())
                .putExtra("pushMsg", MESSAGE));
        assertMessage(openedScreen());

        UPSNotificationMessage vivo = new UPSNotificationMessage();
        // vivo's skip content carries the message URL-encoded, so its receiver must decode it
        // before the fields can match.
        vivo.setSkipContent(URLEncoder.encode(MESSAGE, "UTF-8"));
        app.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.KEY_NOTIFICATION, vivo));
        assertMessage(openedScreen());

        // OPPO hands the fields over as separate string extras, with type as "1"; assertMessage
        // still reads type as an int 1 from the opened screen.
        Intent oppo = new Intent(app, OppoPushActivity.class).putExtra("type", "1").putExtra("from", "u100")
                .putExtra("name", "张三").putExtra("extra", "{\"msgId\":9}");
        OppoPushActivity activity = Robolectric.buildActivity(OppoPushActivity.class, oppo).create().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertMessage(opened);
    }

    /** A message that is not JSON still opens the app, with no conversation. */
    @Test
    public void unreadableMessageOpensTheAppPlain() {
        MiPushMessage mi = new MiPushMessage();
        mi.setContent("not json");
        mi.setNotified(true);
        // This intent names MiPushReceiver directly instead of only the package, so that receiver
        // alone gets the broadcast.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setClass(app, MiPushReceiver.class)
                .putExtra(PushMessageReceiver.KEY_MESSAGE, mi));
        Intent opened = openedScreen();
        // Unparseable content still yields a type extra of 0 and empty from and extra strings;
        // getIntExtra's -1 default would show up if the extra were missing.
        assertEquals(0, opened.getIntExtra("type", -1));
        assertEquals("", opened.getStringExtra("from"));
        assertEquals("", opened.getStringExtra("extra"));
    }
}
