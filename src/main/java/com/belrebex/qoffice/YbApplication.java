/*
 * Sets up the app process in a fixed order. It loads the settings file into AppUrlConfig, then
 * hands values from there to the face and analytics libraries, starts the login session and
 * registers the router's services and pages. The last step asks the router for every
 * ModuleRegistry and lets each register itself with this Application, which includes the push
 * registrar put in registerServices.
 */
package com.belrebex.qoffice;

import android.text.TextUtils;

import com.belrebex.base.core.ActivityStack;
import com.belrebex.base.component.aace.LoginSessionManager;
import com.belrebex.component.BaseApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.belrebex.core.common.RedirectRouterService;
import com.belrebex.core.util.PropertiesLoader;
import com.belrebex.push.PushChannelRegistrar;
import com.belrebex.qoffice.biz.autograph.NativeMarkActivity;
import com.belrebex.qoffice.biz.contacts.PersonDetailActivity;
import com.belrebex.qoffice.biz.contacts.OrganizationMembersActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.data.OrgRouterService;
import com.belrebex.qoffice.biz.face.FaceTransferService;
import com.belrebex.qoffice.biz.im.ImRouterService;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.contacts.ContactDetailLauncher;
import com.belrebex.qoffice.biz.ysx.data.ConferenceRouterService;
import com.belrebex.router.service.ActivityRouter;
import com.belrebex.router.service.ConferenceService;
import com.belrebex.router.service.FaceAuthService;
import com.belrebex.router.service.FaceRegisterService;
import com.belrebex.router.service.ImService;
import com.belrebex.router.service.ModuleRegistry;
import com.belrebex.router.service.OrganizationService;
import com.belrebex.router.service.ShareService;
import com.belrebex.router.service.TokenService;
import com.belrebex.router.service.UserSessionService;
import com.belrebex.share.ShareRouterService;
import com.belrebex.stub.cmcc.CmccTokenService;
import com.belrebex.uban.AppUrlConfig;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.valmeza.activity.face.FaceServiceImpl;
import com.valrerex.analitics.sdk.SdkConfig;

/**
 * The app's Application: context holders, the settings file (server addresses, read into AppUrlConfig),
 * the analytics SDK and the router's services, one key per interface.
 */
public class YbApplication extends BaseApplication {

    /** Read from the app's root folder at start; keys are AppUrlConfig's field names. */
    public static final String PROPERTIES_FILE = "server.properties";

    @Override
    public void onCreate() {
        super.onCreate();
        // ActivityStack receives the lifecycle callbacks of every activity created after this
        // line.
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        // Must come before any read of AppUrlConfig below, so that the face keys and analytics
        // settings copied next come from the loaded file.
        PropertiesLoader.loadProperties(PROPERTIES_FILE);
        Fresco.initialize(this);
        // The face library's three keys are copied into plain static fields once, so they hold
        // whatever the settings file gave at start.
        com.valmeza.etasface.business.FaceKeyCode.AES_KEY = AppUrlConfig.FACE_AES_KEY;
        com.valmeza.etasface.business.FaceKeyCode.VERIFY_KEY = AppUrlConfig.FACE_VERIFY_KEY;
        com.valmeza.etasface.business.FaceKeyCode.SIGN_KEY = AppUrlConfig.FACE_SIGN_KEY;
        // Analytics starts only when a server URL is configured; with an empty or null URL,
        // SdkConfig is left untouched.
        if (!TextUtils.isEmpty(AppUrlConfig.ANALYTICS_SERVER_URL)) {
            SdkConfig.serverUrl = AppUrlConfig.ANALYTICS_SERVER_URL;
            SdkConfig.signKey = AppUrlConfig.ANALYTICS_SIGN_KEY;
            SdkConfig.init(this, AppUrlConfig.ANALYTICS_APP_KEY, "official", null, "", "");
        }
        LoginSessionManager.getInstance().startSession(UserSession.getInstance().getSessionId());
        // registerServices has to run before the loop below, because the push ModuleRegistry it
        // puts is one of the services the loop fetches.
        registerServices();
        // Each ModuleRegistry known to the router gets this Application through register.
        for (ModuleRegistry registry : Router.<ModuleRegistry, ModuleRegistry>getAllServices(ModuleRegistry.class)) {
            registry.register(this);
        }
    }

    private void registerServices() {
        // UserSessionService and OrganizationService are each put under two keys, "app" and the
        // empty key, both pointing to the same class, so a lookup by either key finds it.
        ServiceLoader.put(UserSessionService.class, "app", UserSession.class);
        ServiceLoader.put(UserSessionService.class, "", UserSession.class);
        ServiceLoader.put(OrganizationService.class, "app", OrgRouterService.class);
        ServiceLoader.put(OrganizationService.class, "", OrgRouterService.class);
        // The remaining interfaces have one key each: some the empty key, others a name such as
        // "file", "cmcc" or "etasface". A lookup has to use that same key.
        ServiceLoader.put(ActivityRouter.class, "", RedirectRouterService.class);
        ServiceLoader.put(com.belrebex.qoffice.file.FileService.class, "file", com.belrebex.qoffice.file.upload.FileUploader.class);
        ServiceLoader.put(TokenService.class, "cmcc", CmccTokenService.class);
        ServiceLoader.put(ShareService.class, "", ShareRouterService.class);
        ServiceLoader.put(ImService.class, "", ImRouterService.class);
        // Put as a ModuleRegistry, so PushChannelRegistrar is also picked up by the loop in
        // onCreate.
        ServiceLoader.put(ModuleRegistry.class, "push", PushChannelRegistrar.class);
        ServiceLoader.put(ConferenceService.class, "", ConferenceRouterService.class);
        ServiceLoader.put(FaceAuthService.class, "etasface", FaceServiceImpl.class);
        ServiceLoader.put(FaceRegisterService.class, "etasface_ace", FaceTransferService.class);
        Router.registerPage("/app/messageSpecial", com.belrebex.qoffice.biz.im.MessageSpecialActivity.class);
        // This path and the next both open SelectPersonActivity.
        Router.registerPage("/app/selectPersonActivity", SelectPersonActivity.class);
        Router.registerPage("/app/selectReceiverActivity", SelectPersonActivity.class);
        Router.registerPage("/app/personDetail", PersonDetailActivity.class);
        Router.registerPage("/app/trail", com.belrebex.qoffice.biz.trail.TrailActivity.class);
        Router.registerPage("/app/rolodex", com.belrebex.qoffice.biz.rolodex.RolodexActivity.class);
        Router.registerPage("/app/documentMark", NativeMarkActivity.class);
        Router.registerPage(ContactDetailLauncher.PATH, OrganizationMembersActivity.class);
        Router.registerPage("/app/videoMeetList", com.belrebex.qoffice.biz.ysx.VideoMeetListActivity.class);
    }
}
