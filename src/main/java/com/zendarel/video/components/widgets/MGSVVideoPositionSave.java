package com.zendarel.video.components.widgets;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

/**
 * Remembers the episode last watched of each series (by asset id), so that opening the series
 * again continues with that episode.
 */
public class MGSVVideoPositionSave {
    private static final String KEY_PREFIX = "EPISODE_OF_";

    public static void saveEpisodeContentId(Context context, String assetId, String contentId) {
        if (!TextUtils.isEmpty(assetId) && !TextUtils.isEmpty(contentId)) {
            MGSVSharedPreferUtil.write(context, KEY_PREFIX + assetId, contentId);
        }
    }

    /**
     * The remembered episode of the series, or contentId when there is none (or no asset id).
     *
     * @param programType kept for the caller's form; every program type is looked up the same way
     */
    public static String getEpisodeContentId(Context context, String assetId, String contentId, String programType) {
        if (TextUtils.isEmpty(assetId)) {
            return contentId;
        }
        String saved = MGSVSharedPreferUtil.read(context, KEY_PREFIX + assetId);
        return TextUtils.isEmpty(saved) ? contentId : saved;
    }
}
