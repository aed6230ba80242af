/*
 * Turns the content server's JSON answers into beans. Each public parser first passes the text
 * through body(), which yields the "body" object only when the text reads as JSON with code 200,
 * so every parser returns null for empty text, bad JSON or another code. The page, group,
 * component and TV parsers give the body to one shared Gson instance and then replace missing
 * lists with empty ones. The play, feed, user and play count parsers read fields one by one with
 * org.json's opt methods, so a missing field takes its default instead of failing.
 */
package com.zendarel.video.components.widgets.bean.display.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVUserInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses the content server's answers. Every answer is {"code":200,"body":{...}}; any other code
 * or unreadable text gives null. Body keys are the bean field names.
 */
public class MGSVParseTools {
    /**
     * One Gson instance is shared by all parsers; Gson instances can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Unwraps the common envelope. A missing code reads as 0 and so fails the 200 test. A JSON
     * parse error is swallowed and also gives null, as does a body that is absent or is not an
     * object.
     */
    private static JSONObject body(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code") != 200) {
                return null;
            }
            return json.optJSONObject("body");
        } catch (Exception e) {
            return null;
        }
    }

    /** A display page: its groups and their components (with the raw extra data kept). */
    public static MGSVGroupBean parseMGSVGroupBean(String result) {
        JSONObject body = body(result);
        if (body == null) {
            return null;
        }
        try {
            // Gson fills the typed tree from the body's text. The raw body is still needed
            // afterwards, because each component's extraData is attached below as a JSONObject
            // taken from it.
            MGSVGroupBean bean = GSON.fromJson(body.toString(), MGSVGroupBean.class);
            if (bean.getGroups() == null) {
                bean.setGroups(new ArrayList<MGSVGroupItemBean>());
            }
            // The raw groups array is read by the same index as the Gson list, so the two must
            // keep the same order and length. An exception while walking them is caught below and
            // makes the whole page null rather than partly filled.
            JSONArray groups = body.optJSONArray("groups");
            for (int g = 0; g < bean.getGroups().size(); g++) {
                MGSVGroupItemBean group = bean.getGroups().get(g);
                if (group.getComponents() == null) {
                    group.setComponents(new ArrayList<MGSVGroupItemComponentBean>());
                }
                JSONArray comps = groups.getJSONObject(g).optJSONArray("components");
                // If comps is null the loop stops at once, and no component of that group gets its
                // extra data set.
                for (int c = 0; c < group.getComponents().size() && comps != null; c++) {
                    JSONObject extra = comps.getJSONObject(c).optJSONObject("extraData");
                    // A component without extraData gets an empty object instead. As a result,
                    // getExtraDataNew is non-null for every component this loop reaches.
                    group.getComponents().get(c).setExtraDataNew(extra != null ? extra : new JSONObject());
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The content of a group, one data set per component. */
    public static MGSVGroupDataBean parseMGSVGroupDataBean(String result) {
        JSONObject body = body(result);
        if (body == null) {
            return null;
        }
        try {
            MGSVGroupDataBean bean = GSON.fromJson(body.toString(), MGSVGroupDataBean.class);
            // A missing components list becomes an empty one, so callers can iterate without a
            // null check.
            if (bean.getComponents() == null) {
                bean.setComponents(new ArrayList<MGSVDisplayCompBean>());
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** One page of a component's data. */
    public static MGSVDisplayCompBean parseComp(String result) {
        JSONObject body = body(result);
        if (body == null) {
            return null;
        }
        try {
            // No list defaults are applied here, so getData() on the result may be null when the
            // body lacks it.
            return GSON.fromJson(body.toString(), MGSVDisplayCompBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies one media file entry into a quality bean field by field. Absent keys take the opt
     * defaults of 0, false or the fallback string.
     */
    private static MGSVVideoRateBean rate(JSONObject json) {
        MGSVVideoRateBean rate = new MGSVVideoRateBean();
        rate.setUrl(json.optString("url"));
        rate.setRateType(json.optInt("rateType"));
        rate.setRateDesc(json.optString("rateDesc"));
        rate.setCodeRate(json.optInt("codeRate"));
        rate.setMediaType(json.optInt("mediaType"));
        rate.setUsageCode(json.optInt("usageCode"));
        rate.setMediaSize(json.optString("mediaSize"));
        rate.setNeedAuth(json.optBoolean("needAuth"));
        return rate;
    }

    /**
     * Play information: content, chosen URL, programme, authorisation and all qualities. Null when
     * there is no URL to play.
     */
    public static MGSVPlayUrlBean parseMGSVPlayUrlBean(String result) {
        JSONObject body = body(result);
        if (body == null) {
            return null;
        }
        JSONObject content = body.optJSONObject("content");
        JSONObject urlInfo = body.optJSONObject("urlInfo");
        // A play bean is only built when content and urlInfo both exist and urlInfo has a
        // non-empty url. Otherwise the caller gets null, the same as for a failed envelope.
        if (content == null || urlInfo == null || TextUtils.isEmpty(urlInfo.optString("url"))) {
            return null;
        }
        MGSVPlayUrlBean bean = new MGSVPlayUrlBean();
        bean.setContent_contId(content.optString("contId"));
        bean.setContent_contName(content.optString("contName"));
        bean.setContent_duration(content.optLong("duration"));
        bean.setContent_needAuth(content.optBoolean("needAuth"));
        bean.setContent_contentLevel(content.optString("contentLevel"));
        bean.setContent_productIds(content.optString("productIds"));
        bean.setContent_prdPackageId(content.optString("prdPackageId"));
        bean.setContent_titleValue(content.optInt("titleValue"));
        bean.setContent_endValue(content.optInt("endValue"));
        bean.setUrlInfo_url(urlInfo.optString("url"));
        bean.setUrlInfo_urlType(urlInfo.optString("urlType"));
        bean.setUrlInfo_rateType(urlInfo.optInt("rateType"));
        bean.setUrlInfo_rateDesc(urlInfo.optString("rateDesc"));
        bean.setUrlInfo_codeRate(urlInfo.optInt("codeRate"));
        bean.setUrlInfo_mediaType(urlInfo.optInt("mediaType"));
        bean.setUrlInfo_usageCode(urlInfo.optInt("usageCode"));
        bean.setUrlInfo_mediaSize(urlInfo.optString("mediaSize"));
        bean.setUrlInfo_needClothHat(urlInfo.optBoolean("needClothHat"));
        // playBill and auth are optional. When either is absent, its bean fields keep whatever a
        // new MGSVPlayUrlBean starts with.
        JSONObject playBill = body.optJSONObject("playBill");
        if (playBill != null) {
            bean.setPlayBill_sTime(playBill.optString("sTime"));
            bean.setPlayBill_eTime(playBill.optString("eTime"));
            bean.setPlayBill_playName(playBill.optString("playName"));
        }
        JSONObject auth = body.optJSONObject("auth");
        if (auth != null) {
            bean.setAuth_logined(auth.optBoolean("logined"));
            bean.setAuth_authResult(auth.optString("authResult"));
            bean.setAuth_member(auth.optString("member"));
            bean.setAuth_benefites(auth.optString("benefites"));
        }
        // Entries of mediaFiles that are not objects are skipped. The added qualities keep server
        // order but may be fewer than the array length; for example, [{...}, 5, {...}] adds two.
        JSONArray files = body.optJSONArray("mediaFiles");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.optJSONObject(i);
            if (file != null) {
                bean.addMediaFile(rate(file));
            }
        }
        return bean;
    }

    /** A page of the recommend feed; empty when the server has nothing more. */
    public static List<MGSVRecommendFeedBean> parseMGSVRecommendFeedBean(String result) {
        JSONObject body = body(result);
        if (body == null) {
            return null;
        }
        // The list is created before data is read. So a valid answer with no data, or with an
        // empty array, returns an empty list, while null is kept for an unusable answer.
        List<MGSVRecommendFeedBean> list = new ArrayList<>();
        JSONArray data = body.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            MGSVRecommendFeedBean bean = new MGSVRecommendFeedBean();
            bean.setPID(item.optString("pID"));
            bean.setName(item.optString("name"));
            bean.setDuration(item.optString("duration"));
            bean.setVideoType(item.optString("videoType"));
            bean.setAuthor(item.optString("author"));
            JSONObject pics = item.optJSONObject("pics");
            // Only pics is mapped by Gson. A missing pics gets an empty bean, so getPics() is
            // never null for an item parsed here.
            bean.setPics(pics != null ? GSON.fromJson(pics.toString(), MGSVDisplayCompDataPicBean.class)
                    : new MGSVDisplayCompDataPicBean());
            list.add(bean);
        }
        return list;
    }

    /** Users by user id. */
    public static Map<String, MGSVUserInfoBean> parseUserInfo(String result) {
        JSONObject body = body(result);
        if (body == null) {
            return null;
        }
        // Users are keyed by getUserId(). If two entries share an id, the later one replaces the
        // earlier in the map.
        Map<String, MGSVUserInfoBean> map = new HashMap<>();
        JSONArray users = body.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user != null) {
                MGSVUserInfoBean bean = GSON.fromJson(user.toString(), MGSVUserInfoBean.class);
                map.put(bean.getUserId(), bean);
            }
        }
        return map;
    }

    /** Play counts by program id. */
    public static Map<String, String> parsePlayTime(String result) {
        JSONObject body = body(result);
        if (body == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        JSONObject counts = body.optJSONObject("counts");
        if (counts != null) {
            // Every key of counts is copied with its value turned into a string by optString, so a
            // number 1200 is stored as "1200".
            Iterator<String> keys = counts.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, counts.optString(key));
            }
        }
        return map;
    }

    /** "SUCCESS" for a member; null when the answer cannot be read. */
    public static String parseMember(String result) {
        JSONObject body = body(result);
        // Null here only means the envelope failed. A present body without a result key still
        // gives optString's non-null fallback.
        return body == null ? null : body.optString("result");
    }

    public static MGSVTVDataBean parseMGSVTVDataBean(String result) {
        JSONObject body = body(result);
        if (body == null) {
            return null;
        }
        try {
            MGSVTVDataBean bean = GSON.fromJson(body.toString(), MGSVTVDataBean.class);
            // Both lists default to empty so callers can iterate them without null checks. A Gson
            // failure is printed and gives null.
            if (bean.getDataList() == null) {
                bean.setDataList(new ArrayList<MGSVTVDataBean.DataListItem>());
            }
            if (bean.getLiveList() == null) {
                bean.setLiveList(new ArrayList<MGSVTVDataBean.LiveListItem>());
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
