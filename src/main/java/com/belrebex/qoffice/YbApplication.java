package com.belrebex.qoffice;

import android.text.TextUtils;

import com.belrebex.base.component.aace.LoginSessionManager;
import com.belrebex.component.BaseApplication;
import com.belrebex.core.util.PropertiesLoader;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.router.service.TokenService;
import com.belrebex.router.service.UserSessionService;
import com.belrebex.stub.cmcc.CmccTokenService;
import com.belrebex.uban.AppUrlConfig;
import com.sankuai.waimai.router.service.ServiceLoader;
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
        PropertiesLoader.loadProperties(PROPERTIES_FILE);
        if (!TextUtils.isEmpty(AppUrlConfig.ANALYTICS_SERVER_URL)) {
            SdkConfig.serverUrl = AppUrlConfig.ANALYTICS_SERVER_URL;
            SdkConfig.signKey = AppUrlConfig.ANALYTICS_SIGN_KEY;
            SdkConfig.init(this, AppUrlConfig.ANALYTICS_APP_KEY, "official", null, "", "");
        }
        LoginSessionManager.getInstance().startSession(UserSession.getInstance().getSessionId());
        registerServices();
    }

    private void registerServices() {
        ServiceLoader.put(UserSessionService.class, "app", UserSession.class);
        ServiceLoader.put(com.belrebex.qoffice.file.FileService.class, "file", com.belrebex.qoffice.file.upload.FileUploader.class);
        ServiceLoader.put(TokenService.class, "cmcc", CmccTokenService.class);
    }
}
