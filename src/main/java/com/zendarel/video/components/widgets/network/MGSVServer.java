package com.zendarel.video.components.widgets.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to the video content server (SERVER_URL, a setting): display pages, groups and
 * component data, play URLs, the recommend feed with its users and play counts, membership and
 * live TV data. Every request carries the app's SDK key and version as headers; the raw answer
 * goes to the handler (parsed by MGSVParseTools).
 */
public class MGSVServer {
    /** Base address of the content server. */
    public static volatile String SERVER_URL = "https://video.example";

    private static MGSVServer sServer;
    private final Context mContext;

    private MGSVServer(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MGSVServer getMGSVServer(Context context) {
        if (sServer == null) {
            sServer = new MGSVServer(context);
        }
        return sServer;
    }

    private void get(String path, Map<String, String> params, final MGSVNetHandler handler) {
        MGSVHeader header = new MGSVHeader();
        Map<String, String> fields = new HashMap<>();
        fields.put("appId", MGSVConfig.getConfigKey(mContext));
        fields.put("appVersion", MGSVConfig.getVersion(mContext));
        header.setHeaderParams(fields);
        MGSVHttpRequest request = new MGSVHttpRequest(SERVER_URL + path, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (handler != null) {
                    handler.onSuccess(result);
                }
            }

            @Override
            public void onFail(String result) {
                if (handler != null) {
                    handler.onFail(result);
                }
            }
        });
    }

    private static String segment(String value) {
        return Uri.encode(value == null ? "" : value);
    }

    /**
     * @param isCache kept for the caller's form; pages are always asked from the server
     */
    public void getDisplayLayoutPages(String pageId, boolean isCache, MGSVNetHandler handler) {
        get("/display/pages/" + segment(pageId), new HashMap<String, String>(), handler);
    }

    public void getDisplayLayoutGroups(String groupId, MGSVNetHandler handler) {
        get("/display/groups/" + segment(groupId), new HashMap<String, String>(), handler);
    }

    public void getDisplayLayoutComps(String compId, MGSVNetHandler handler) {
        getDisplayLayoutComps(compId, 1, handler);
    }

    /** One page (1-based) of a component's data. */
    public void getDisplayLayoutComps(String compId, int pageNo, MGSVNetHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        get("/display/comps/" + segment(compId), params, handler);
    }

    /**
     * Play information of a content.
     *
     * @param rateType wanted quality (2 = standard)
     */
    public void getVideoInfo(String contentId, boolean isMultiView, boolean isLive, boolean isPreview,
                             int rateType, MGSVNetHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("rateType", String.valueOf(rateType));
        if (isMultiView) params.put("multiView", "1");
        if (isLive) params.put("live", "1");
        if (isPreview) params.put("preview", "1");
        get("/playurl/" + segment(contentId), params, handler);
    }

    /** The next page of the recommend feed. */
    public void getRecommendFeed(MGSVNetHandler handler) {
        get("/feed/recommend", new HashMap<String, String>(), handler);
    }

    public void getUserInfo(List<String> userIds, MGSVNetHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", TextUtils.join(",", userIds));
        get("/feed/users", params, handler);
    }

    public void getPlayTime(List<String> pids, MGSVNetHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("pids", TextUtils.join(",", pids));
        get("/feed/playtimes", params, handler);
    }

    public void getMember(String phoneNumber, MGSVNetHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber == null ? "" : phoneNumber);
        get("/member", params, handler);
    }

    public void getTVData(String vomsID, MGSVNetHandler handler) {
        get("/tv/" + segment(vomsID), new HashMap<String, String>(), handler);
    }
}
