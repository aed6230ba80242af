package com.chinamobile.ysx.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinamobile.ysx.YSXMeetingTimeCallBackListener;
import com.chinamobile.ysx.YSXSdk;
import com.chinamobile.ysx.auther.bean.YSXUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The meeting server's JSON calls: each posts its map as a JSON body and answers through the
 * OkHttp callback, on OkHttp's thread. queryTimeLeft asks how many seconds of meeting time a trial
 * account has left and keeps the answer in timeLeft.
 */
public class OkHttpManage {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpManage instance = new OkHttpManage();

    /** Seconds of meeting time left to the trial account, from the last queryTimeLeft. */
    public static int timeLeft;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .build();

    public static OkHttpManage getInstance() {
        return instance;
    }

    public void baseHttpRequest(String url, HashMap<String, Object> params, Callback callback) {
        post(url, params, callback);
    }

    public void postInviteMeeting(String url, HashMap<String, Object> params, Callback callback) {
        post(url, params, callback);
    }

    public void notifyMeetingStatusChange(String url, HashMap<String, Object> params, Callback callback) {
        post(url, params, callback);
    }

    public void createInstanceMeeting(String url, HashMap<String, Object> params, Callback callback) {
        post(url, params, callback);
    }

    /** Code 0 gives Data, the seconds left; anything else (or no answer) is a failure. */
    public void queryTimeLeft(final YSXMeetingTimeCallBackListener listener) {
        YSXUser user = AppUtil.getInstance().getYSXUser();
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", user == null ? "" : user.getToken());
        post(YSXSdk.meetingUrl + "/meeting/getCanUseTime", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.countCallBackFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject answer;
                try {
                    answer = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    answer = null;
                }
                if (answer == null || answer.getIntValue("Code") != 0 || !answer.containsKey("Data")) {
                    listener.countCallBackFail(answer == null ? -1 : answer.getIntValue("Code"),
                            answer == null ? "" : answer.getString("Message"));
                    return;
                }
                timeLeft = answer.getIntValue("Data");
                listener.countCallBackSuccess(timeLeft);
            }
        });
    }

    private void post(String url, Map<String, Object> params, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(params)))
                .build();
        client.newCall(request).enqueue(callback);
    }
}
