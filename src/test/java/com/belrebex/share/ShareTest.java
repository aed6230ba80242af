/*
 * Drives the router's ShareService under Robolectric and checks what reaches WeChat and QQ by
 * reading back the intents it starts. installWeChat registers a com.tencent.mm package signed with
 * WECHAT_CERT and a content provider under WeChat's authority, so the open SDK sends its requests
 * and card queries land in WeChatProvider.QUERIES. sentToWeChat then drains the started activities
 * until it finds the one aimed at that package. The WeChat tests must call installWeChat before
 * sharing. The QQ test installs nothing and reads the next activity started from the activity
 * itself.
 */
package com.belrebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.belrebex.router.service.ShareService;
import com.sankuai.waimai.router.Router;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Sharing through the router's ShareService: what the WeChat open SDK and the QQ SDK send. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** WeChat's public signing certificate: the open SDK sends only to a com.tencent.mm signed with it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** WeChat's provider for the open SDK: records each query (card choosing goes this way). */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static, so every provider instance and every test share it; installWeChat clears it
         * before each WeChat test, otherwise an earlier test's query could satisfy a later
         * contains check.
         */
        static final List<String> QUERIES = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each entry is the last path segment, one space, then the selection args as
            // Arrays.toString prints them, or nothing when args is null; weChatPayAndInvoice
            // matches this exact text, e.g. "chooseCardFromWX [wx1, null, ...]".
            QUERIES.add(uri.getLastPathSegment() + " " + (args == null ? "" : Arrays.toString(args)));
            // No cursor is returned; the tests only need the query to be recorded.
            return null;
        }

        /**
         * The remaining operations are not used by the tests and return empty results.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Application app;
    private Activity activity;
    private ShareService share;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ShareService is looked up by interface with an empty key; every test calls through this
        // one instance.
        share = Router.getService(ShareService.class, "");
    }

    private void installWeChat() {
        // Builds the package record by hand: its name, its signature and the application meta-data
        // all go into the package manager together.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The Signature is built from the hex text of WECHAT_CERT, so the installed package
        // carries exactly that certificate.
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The pay entry class name sits in the package meta-data under the SDK's BuildInfo key;
        // weChatPayAndInvoice expects the pay request to arrive as an intent to com.tencent.mm.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Cleared before the provider is registered, so only queries made by the current test are
        // recorded.
        WeChatProvider.QUERIES.clear();
        // The authority must be com.tencent.mm.sdk.comm.provider so that the SDK's content queries
        // reach WeChatProvider.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    private Intent sentToWeChat() {
        // Runs work posted to the main looper first, so any activity start it makes is recorded
        // before the loop reads.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // getNextStartedActivity removes each intent as it reads it, so intents to other packages
        // are dropped and a later call sees only newer starts.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
                return intent;
            }
        }
        throw new AssertionError("nothing sent to WeChat");
    }

    @Test
    public void weChatLinkAndImage() {
        installWeChat();
        // true selects the session scene, as the assertions check; the null thumbnail argument
        // still yields non-empty thumbData below.
        share.weixinShareLink(activity, true, "会议纪要", "第三季度", null, "https://share.example/m/1");
        SendMessageToWX.Req link = new SendMessageToWX.Req();
        // The request is rebuilt from the intent's extras, the same bundle the SDK wrote.
        link.fromBundle(sentToWeChat().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, link.scene);
        assertEquals("会议纪要", link.message.title);
        assertEquals("第三季度", link.message.description);
        assertEquals("https://share.example/m/1", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        assertTrue(link.message.thumbData.length > 0);

        // a photo-like (noisy) picture: its JPEG is far above 32 KB, so the thumbnail is scaled down
        int[] pixels = new int[400 * 300];
        // A fixed seed makes the noise, and so the JPEG sizes, the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced to opaque and only the RGB bits are random.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        Bitmap photo = Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888);
        // false selects the timeline scene.
        share.weixinShareImage(activity, false, photo);
        SendMessageToWX.Req image = new SendMessageToWX.Req();
        image.fromBundle(sentToWeChat().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, image.scene);
        Bitmap sent = BitmapFactory.decodeByteArray(((WXImageObject) image.message.mediaObject).imageData, 0,
                ((WXImageObject) image.message.mediaObject).imageData.length);
        // The full image keeps its 400-pixel width; only the thumbnail is reduced.
        assertEquals(400, sent.getWidth());
        Bitmap thumb = BitmapFactory.decodeByteArray(image.message.thumbData, 0, image.message.thumbData.length);
        assertTrue(thumb.getWidth() < 400 && thumb.getWidth() > 0);
        // The decoded thumbnail, measured by ShareRouterService.getBitmapSize, must stay within
        // 32768.
        assertTrue(ShareRouterService.getBitmapSize(thumb) <= 32768);
        // sent as the JPEG that was measured
        assertEquals(0xFFD8, (image.message.thumbData[0] & 0xFF) << 8 | (image.message.thumbData[1] & 0xFF));
        assertTrue(image.message.thumbData.length <= 32768);
    }

    @Test
    public void weChatPayAndInvoice() {
        installWeChat();
        // The JSON's package value is URL-encoded; "Sign%3DWXPay" must arrive decoded as
        // "Sign=WXPay".
        share.weixinPay(activity, "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"package\":\"Sign%3DWXPay\","
                + "\"nonce_str\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\",\"sign_type\":\"MD5\"}");
        PayReq pay = new PayReq();
        Intent payIntent = sentToWeChat();
        pay.fromBundle(payIntent.getExtras());
        assertEquals("pp1", pay.prepayId);
        assertEquals("Sign=WXPay", pay.packageValue);

        // Card selection goes through the provider query rather than an intent, so it is checked
        // through QUERIES; the expected args are appid, null, sign_type, sign, timestamp,
        // nonce_str, null, INVOICE, null, null in that order.
        share.selectWeixinCard(activity, "{\"appid\":\"wx1\",\"nonce_str\":\"n2\",\"timestamp\":\"1700000001\",\"sign\":\"cs\",\"sign_type\":\"SHA1\"}");
        assertTrue(WeChatProvider.QUERIES.contains("chooseCardFromWX [wx1, null, SHA1, cs, 1700000001, n2, null, INVOICE, null, null]"));
    }

    @Test
    public void qqLinkAndImage() {
        share.qqShareLink(activity, "会议纪要", "第三季度", "", "/sdcard/q.png", "https://share.example/m/1", "办公");
        // The QQ share is started from the activity, so the activity's shadow is read rather than
        // the application's.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqapi://share/to_fri", link.getDataString());
        assertEquals("com.tencent.mobileqq", link.getPackage());
        assertEquals(1, link.getIntExtra("req_type", 0));
        assertEquals("https://share.example/m/1", link.getStringExtra("targetUrl"));
        assertEquals("/sdcard/q.png", link.getStringExtra("imageLocalUrl"));

        share.qqShareImage(activity, "/sdcard/p.png", "办公");
        Intent image = shadowOf(activity).getNextStartedActivity();
        // The image share uses req_type 5 and carries only the local image path.
        assertEquals(5, image.getIntExtra("req_type", 0));
        assertEquals("/sdcard/p.png", image.getStringExtra("imageLocalUrl"));
    }
}
