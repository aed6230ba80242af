/*
 * Sends the player's config, order-lookup and pseudo-code requests through the shared HTTP utility
 * and passes each outcome to an MGSVNetHandler. checkOrder and getUserPseudoCode run the same
 * chain: a cached pseudo code for the number is reused, otherwise a GET from getAppCid yields a
 * URL, and a GET to that URL yields a pcId that is stored. checkOrder then goes on to
 * requestOrderInfos, while getUserPseudoCode stops once the pcId is stored. The two
 * SharedPreferences keys "checkOrderNumber" and "userPseudoCode" are the state these chains share
 * between calls. A single instance is handed out by getPlayerMGSVServer.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MGSVPlayerServer {
    private static final String TAG = "MGSVPlayerServer";

    private MGSVPlayerServer() {

    }

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance,
     * not a partly published one.
     */
    private static volatile MGSVPlayerServer mMGSVServer;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static MGSVPlayerServer getPlayerMGSVServer() {
        if (mMGSVServer == null) {
            synchronized (MGSVPlayerServer.class) {
                if (mMGSVServer == null) {
                    mMGSVServer = new MGSVPlayerServer();
                }
            }
        }
        return mMGSVServer;
    }

    /**
     * POSTs a JSON body holding appId and versionNumber, with an empty params map, and relays the
     * raw response text unchanged; a null callback means the result is dropped.
     */
    public void getConfig(String appId, String versionNumber, MGSVNetHandler callback) {
        HashMap<String, String> map = new HashMap<>();
        String url = MGSVPlayerResource.getConfig();
        MGSVHeader mgsvHeader = new MGSVHeader();
        mgsvHeader.setContentType("application/json");
        JSONObject json = new JSONObject();
        // A failed put is only printed, and the request is still sent with whatever fields were
        // added before the failure.
        try {
            json.put("appId", appId);
            json.put("versionNumber", versionNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MGSVHttpRequest request = new MGSVHttpRequest(url, "POST", mgsvHeader, map, json.toString());
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }


    /**
     * GETs the URL built from the number, with only the channel header and no query params, and
     * logs and relays the raw result either way.
     */
    public void checkFluxJS(String number, MGSVNetHandler callback) {
        String url = MGSVPlayerResource.getOrderInfosJS(number);
        MGSVHeader mgsvHeader = new MGSVHeader();
        Map<String, String> map = new HashMap<>();
        map.put("channel", "0126");
        mgsvHeader.setHeaderParams(map);
        HashMap<String, String> paramsMap = new HashMap<>();
        MGLog.e("robin", "checkFluxJS url=" + url);
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", mgsvHeader, paramsMap, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MGLog.e("robin", "checkFluxJS onSuccess result=" + result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String result) {
                MGLog.e("robin", "checkFluxJS onFail result=" + result);
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    /**
     * Resolves the pseudo code for the number, from the cache or over the network, then requests
     * the order infos; every failure along the chain ends in callback.onFail.
     */
    public void checkOrder(final Context context, final String number, final MGSVNetHandler callback) {
        // In the "com.jsmcc" process the pseudo-code lookup is skipped and an empty pseudo code is
        // passed, since requestOrderInfos swaps in a fixed URL for that process.
        if (MGSVPlayerTools.getAppProcessName(context).equals("com.jsmcc")) {
            requestOrderInfos(context, "", number, callback);
            return;
        }
        String tempNumber = MGSVSharedPreferUtil.read(context, "checkOrderNumber");
        String pseudoCode = MGSVSharedPreferUtil.read(context, "userPseudoCode");
        // The cache is used only when the stored number equals this one and a non-empty pseudo
        // code is stored. For example, a second call with the same number after a successful chain
        // skips both lookup requests.
        if (tempNumber.equals(number) && !TextUtils.isEmpty(pseudoCode)) {
            requestOrderInfos(context, pseudoCode, number, callback);
            return;
        }
        // The number is recorded and the pseudo code cleared before any request. A chain that
        // fails therefore leaves an empty code and forces a fresh lookup next time, and a call
        // with a different number drops the old code.
        MGSVSharedPreferUtil.write(context, "checkOrderNumber", number);
        MGSVSharedPreferUtil.write(context, "userPseudoCode", "");
        String url = MGSVPlayerResource.getAppCid(number);
        MGSVHeader mgsvHeader = new MGSVHeader();
        Map<String, String> map = new HashMap<>();
        map.put("channel", "0126");
        mgsvHeader.setHeaderParams(map);
        HashMap<String, String> paramsMap = new HashMap<>();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", mgsvHeader, paramsMap, null);

        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // With a null callback the whole response is ignored and the chain stops here;
                    // JSON parse errors are reported as the exception text.
                    try {
                        JSONObject json = new JSONObject(result);
                        // optInt yields 0 when "code" is missing, so a response without it is
                        // treated as a failure and its message, possibly empty, is passed on.
                        int code = json.optInt("code");
                        String message = json.optString("message");
                        if (code == 200 && json.optJSONObject("body") != null) {
                            // optString gives an empty string when "url" is absent, and openUrl
                            // rejects that before sending anything.
                            String url = json.optJSONObject("body").optString("url");
                            openUrl(context, number, url, callback);
                        } else {
                            callback.onFail(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(e.toString());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    /**
     * Second step of checkOrder: GETs the URL returned by the first step and expects a JSON reply
     * with resultcode 0 and a non-empty pcId.
     */
    private void openUrl(final Context context, final String number, String url, final MGSVNetHandler callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFail("url is null");
            return;
        }
        MGSVHeader mgsvHeader = new MGSVHeader();
        Map<String, String> map = new HashMap<>();
        map.put("channel", "0126");
        mgsvHeader.setHeaderParams(map);
        HashMap<String, String> paramsMap = new HashMap<>();

        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", mgsvHeader, paramsMap, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MGLog.e("robin", "success result=" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int resultcode = json.optInt("resultcode");
                    // optInt defaults to 0, so a reply that has a pcId but no resultcode field
                    // still counts as success; for example {"pcId":"x"} passes.
                    if (resultcode == 0 && !TextUtils.isEmpty(json.optString("pcId"))) {
                        // The pcId is stored before the order request so that a later checkOrder
                        // with the same number can take the cached path even if that request
                        // fails.
                        MGSVSharedPreferUtil.write(context, "userPseudoCode", json.optString("pcId"));
                        requestOrderInfos(context, json.optString("pcId"), number, callback);
                    } else {
                        if (callback != null) {
                            callback.onFail(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(result);
                    }
                }

            }

            @Override
            public void onFail(String result) {
                MGLog.e("robin", "fail result=" + result);
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    /**
     * Builds the headers channel, provincecode and mobile, and relays the raw result. In the
     * "com.jsmcc" process the URL from getOrderInfos is replaced, so pseudoCode has no effect
     * there, and provincecode is "11" instead of "21".
     */
    private void requestOrderInfos(Context context, String pseudoCode, String number, final MGSVNetHandler callback) {
        String url = MGSVPlayerResource.getOrderInfos(pseudoCode);
        MGSVHeader mgsvHeader = new MGSVHeader();
        Map<String, String> map = new HashMap<>();
        map.put("channel", "0126");
        if (MGSVPlayerTools.getAppProcessName(context).equals("com.jsmcc")) {
            url = "http://v.videoservice.example/flow-service/flow/order-infos";
            map.put("provincecode", "11");
            map.put("mobile", number);
        } else {
            map.put("provincecode", "21");
            map.put("mobile", number);
        }
        mgsvHeader.setHeaderParams(map);
        HashMap<String, String> paramsMap = new HashMap<>();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", mgsvHeader, paramsMap, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MGLog.e("robin", "requestOrderInfos result=" + result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });

    }

    /**
     * Runs the same two-step lookup as checkOrder but ends once the pcId is stored, and it has no
     * process-name shortcut. A cache hit reports success with an empty string rather than a
     * response body.
     */
    public void getUserPseudoCode(final Context context, final String number, final MGSVNetHandler callback) {
        String tempNumber = MGSVSharedPreferUtil.read(context, "checkOrderNumber");
        String pseudoCode = MGSVSharedPreferUtil.read(context, "userPseudoCode");
        if (tempNumber.equals(number) && !TextUtils.isEmpty(pseudoCode)) {
            //移动号并且伪码不为null，ok了
            callback.onSuccess("");
            return;
        }
        // Same invalidation as in checkOrder: the number is recorded and the code cleared before
        // the lookup, so a failed lookup is retried on the next call.
        MGSVSharedPreferUtil.write(context, "checkOrderNumber", number);
        MGSVSharedPreferUtil.write(context, "userPseudoCode", "");
        String url = MGSVPlayerResource.getAppCid(number);
        MGSVHeader mgsvHeader = new MGSVHeader();
        Map<String, String> map = new HashMap<>();
        map.put("channel", "0126");
        mgsvHeader.setHeaderParams(map);
        HashMap<String, String> paramsMap = new HashMap<>();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", mgsvHeader, paramsMap, null);

        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.optInt("code");
                        String message = json.optString("message");
                        if (code == 200 && json.optJSONObject("body") != null) {
                            String url = json.optJSONObject("body").optString("url");
                            // The empty-URL check is done here because getUserPseudoCodeOpenUrl
                            // sends whatever URL it is given.
                            if (!TextUtils.isEmpty(url))
                                getUserPseudoCodeOpenUrl(context, url, callback);
                            else
                                callback.onFail("url is null");
                        } else {
                            callback.onFail(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(e.toString());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    /**
     * Same request and pcId check as openUrl, but on success it returns the raw reply instead of
     * going on to request the order infos.
     */
    private void getUserPseudoCodeOpenUrl(final Context context, String url, final MGSVNetHandler callback) {
        MGSVHeader mgsvHeader = new MGSVHeader();
        Map<String, String> map = new HashMap<>();
        map.put("channel", "0126");
        mgsvHeader.setHeaderParams(map);
        HashMap<String, String> paramsMap = new HashMap<>();

        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", mgsvHeader, paramsMap, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resultcode = json.optInt("resultcode");
                    // As in openUrl, a missing resultcode reads as 0, so only a non-empty pcId is
                    // really required.
                    if (resultcode == 0 && !TextUtils.isEmpty(json.optString("pcId"))) {
                        MGSVSharedPreferUtil.write(context, "userPseudoCode", json.optString("pcId"));
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(result);
                }

            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

}
