package com.chinamobile.ysx.utils;

import com.chinamobile.ysx.YSXMobileRTCSDKError;

import us.zoom.sdk.MobileRTCSDKError;

/**
 * Engine results to the SDK's own result type (same names); null stays null.
 */
public class TranferEnumUtil {
    public static YSXMobileRTCSDKError tranferMobileRTCSDKError(MobileRTCSDKError error) {
        return error == null ? null : YSXMobileRTCSDKError.valueOf(error.name());
    }
}
