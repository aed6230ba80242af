/*
 * Builds a new EntServerParam on each call. It fills user, mobile, org, token and ecids from the
 * current session, the org type from AppUrlConfig's region id, and the API version, app version,
 * OS and language from fixed values.
 */
package com.belrebex.qoffice.biz.enterpriseserve.util;

import com.belrebex.protocol.homepage.EntServerParam;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.uban.AppUrlConfig;

public class ServerParamFactory {

    public static EntServerParam buildServerParam() {
        EntServerParam param = new EntServerParam();
        param.setUid(UserSession.getInstance().getUserId());
        param.setMobile(UserSession.getInstance().getMobile());
        param.setOrgId(UserSession.getInstance().getOrgId());
        // These literals do not come from the build configuration, so a new release must update
        // them here.
        param.setApiVer(17);
        param.setHwToken(UserSession.getInstance().getHwToken());
        param.setAppVersion("1.3.3");
        param.setOs("android");
        param.setLanguage("zh_CN");
        param.setEcids(UserSession.getInstance().getEcids());
        param.setOrgType(AppUrlConfig.REGION_ID);
        return param;
    }

}
