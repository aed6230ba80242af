package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVAdBean;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVConfigBean;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqmBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the player-side server answers: the online configuration and the traffic order check.
 * The last configuration parsed is kept for getSqmBean and getAdBean.
 *
 * Configuration: {"code":200,"body":{"sqm":{"enableSqmSwitch":bool,"sqmFlags":int},
 * "ad":{"needAd":bool},"player":{"loadingTimeout":ms,"bufferingTimeout":ms}}}.
 * Order infos: {"code":200,"body":{"orderInfos":[{"productId":..,"remainPercent":int},..]}}.
 */
public class MGSVPlayerParseTool {
    private static volatile MGSVConfigBean sConfigBean;

    public static MGSVSqmBean getSqmBean() {
        MGSVConfigBean bean = sConfigBean;
        return bean == null ? null : bean.getSqmBean();
    }

    public static MGSVAdBean getAdBean() {
        MGSVConfigBean bean = sConfigBean;
        return bean == null ? null : bean.getAdBean();
    }

    public static MGSVConfigBean getConfigBean() {
        return sConfigBean;
    }

    /**
     * Null when the text is not a successful configuration answer; a parsed one becomes the
     * current configuration.
     *
     * @param isOnline true for a fresh server answer, false for the cached copy
     */
    public static MGSVConfigBean parseMGSVConfigBean(String data, Context context, boolean isOnline) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            if (json.optInt("code") != 200 || json.optJSONObject("body") == null) {
                return null;
            }
            JSONObject body = json.optJSONObject("body");
            MGSVConfigBean configBean = new MGSVConfigBean();
            JSONObject sqm = body.optJSONObject("sqm");
            if (sqm != null) {
                MGSVSqmBean sqmBean = new MGSVSqmBean();
                sqmBean.setEnableSqmSwitch(sqm.optBoolean("enableSqmSwitch"));
                sqmBean.setSqmFlags(sqm.optInt("sqmFlags"));
                configBean.setSqmBean(sqmBean);
            }
            JSONObject ad = body.optJSONObject("ad");
            if (ad != null) {
                MGSVAdBean adBean = new MGSVAdBean();
                adBean.setIsNeedAd(ad.optBoolean("needAd"));
                configBean.setAdBean(adBean);
            }
            JSONObject player = body.optJSONObject("player");
            if (player != null) {
                configBean.setLoadingTimeout(player.optInt("loadingTimeout"));
                configBean.setBufferingTimeout(player.optInt("bufferingTimeout"));
            }
            sConfigBean = configBean;
            MGSVLogUtil.d(MGSVLogUtil.TAG_CONFIG, "config parsed, online=" + isOnline);
            return configBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Remaining traffic percentage of the first order; -1 when the number has no order, -2 when
     * the answer is not a successful one.
     */
    public static int parseThreshold(String data) {
        if (TextUtils.isEmpty(data)) {
            return -2;
        }
        try {
            JSONObject json = new JSONObject(data);
            JSONObject body = json.optJSONObject("body");
            if (json.optInt("code") != 200 || body == null) {
                return -2;
            }
            JSONArray orders = body.optJSONArray("orderInfos");
            if (orders == null || orders.length() == 0) {
                return -1;
            }
            return orders.getJSONObject(0).optInt("remainPercent", -2);
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
    }
}
