package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

/**
 * The host app's SDK key and version (manifest CONFIG_KEY / CONFIG_VERSION), in memory and kept in
 * the SDK store so that later starts know them before setSDKInfo runs.
 */
public class MGSVConfig {
    private static final String KEY_CONFIG_KEY = "CONFIG_KEY";
    private static final String KEY_CONFIG_VERSION = "CONFIG_VERSION";
    public static String CONFIG_KEY = "";
    public static String CONFIG_VERSION = "";

    public static void saveConfigKey(Context context, String configKey) {
        MGSVSharedPreferUtil.write(context, KEY_CONFIG_KEY, configKey);
    }

    public static void saveVersion(Context context, String version) {
        MGSVSharedPreferUtil.write(context, KEY_CONFIG_VERSION, version);
    }

    /** The key in memory, else the stored one. */
    public static String getConfigKey(Context context) {
        if (TextUtils.isEmpty(CONFIG_KEY)) {
            CONFIG_KEY = MGSVSharedPreferUtil.read(context, KEY_CONFIG_KEY);
        }
        return CONFIG_KEY;
    }

    public static String getVersion(Context context) {
        if (TextUtils.isEmpty(CONFIG_VERSION)) {
            CONFIG_VERSION = MGSVSharedPreferUtil.read(context, KEY_CONFIG_VERSION);
        }
        return CONFIG_VERSION;
    }
}
