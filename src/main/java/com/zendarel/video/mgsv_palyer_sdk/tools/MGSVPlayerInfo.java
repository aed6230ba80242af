package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVConfigBean;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqmBean;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.sqm.SqmCollection;

/**
 * Player set-up from the online configuration.
 */
public class MGSVPlayerInfo {
    public static final String SDK_VERSION = "v2.4.1";
    private static boolean sNeedClothHat = false;

    public static String getMGSVSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Applies the cached online configuration: the player-stage statistics flags (all off while
     * statistics are switched off) and whether the content carries a logo.
     */
    public static void onlineConfig(Context context, boolean needClothHat) {
        sNeedClothHat = needClothHat;
        MGSVConfigBean configBean = MGSVPlayerParseTool.getConfigBean();
        if (configBean == null) {
            configBean = MGSVPlayerParseTool.parseMGSVConfigBean(
                    MGSVSharedPreferUtil.read(context, "config"), context, false);
        }
        MGSVSqmBean sqmBean = configBean == null ? null : configBean.getSqmBean();
        if (sqmBean != null && sqmBean.isEnableSqmSwitch()) {
            SqmCollection.setFeatureFlags(sqmBean.getSqmFlags());
        } else {
            SqmCollection.setAllFlags(false);
        }
    }

    public static boolean isNeedClothHat() {
        return sNeedClothHat;
    }

    /**
     * Player configuration for the main video: the configured loading and buffering limits.
     */
    public static MGPlayerConfig initPlayingVideoConfig() {
        MGPlayerConfig config = new MGPlayerConfig();
        MGSVConfigBean configBean = MGSVPlayerParseTool.getConfigBean();
        if (configBean != null) {
            config.setLoadingTimeout(configBean.getLoadingTimeout());
            config.setBufferingTimeout(configBean.getBufferingTimeout());
        }
        return config;
    }
}
