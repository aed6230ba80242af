/*
 * Provides the SDK version string, an id derived from the app identity, and setup that creates the
 * auth provider for a chosen type and calls its init.
 */
package com.valmeza.etas;

import android.content.Context;

import com.biometric.core.factory.ProviderFactory;
import com.biometric.core.provider.AuthProvider;
import com.valmeza.etas.util.AppIdentity;

public class EtasSdk {

    public static String getVersion() {
        return VERSION;
    }

    private static final String VERSION = "[4.1.2.release] [release]";

    public synchronized static String getDeviceId(Context context) {
        return AppIdentity.getAppIdHash(context);
    }

    /** 初始化
     * @param context
     * @param authType fingerprint/face/headware_ic**/
    public static void init(Context context, SdkConfig.AuthType authType) {
        // The application context is used rather than the caller's context, and the provider is
        // held only for this call. ProviderFactory chooses the provider by the bit value of
        // authType.
        AuthProvider provider = ProviderFactory.create(context.getApplicationContext(), authType.getValue());
        provider.init();
    }
}
