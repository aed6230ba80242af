/*
 * Stand-in for the Migu SSO server and the video login server (MiguAuthFactory.SSO_SERVER_URL and
 * MGSVGetAccessToken.LOGIN_SERVER_URL). POST /sso/token {"appid","appkey"} issues a token for the
 * user signed in on this device (signIn) to a registered app (registerApp): {"resultCode":102000,
 * "token"}; otherwise {"resultCode":103xxx,"desc"}. POST /login/tokenforall?clientId=&sign=&signType=
 * {"deviceId","miguToken","timestamp"} answers {"userInfo":{"mobile"}} for a token it issued (each
 * token once), else {"resultCode":401,"desc"}.
 */
package com.zendarel.video.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VideoLoginServer extends StandInServer {
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private String signedInPhone;

    public VideoLoginServer(int port) throws IOException {
        super(port);
    }

    public synchronized void registerApp(String appId, String appKey) {
        apps.put(appId, appKey);
    }

    public synchronized void signIn(String phone) {
        signedInPhone = phone;
    }

    @Override
    protected synchronized void handle(HttpExchange ex, String path, Map<String, String> q, String body) throws Exception {
        if (path.equals("/sso/token")) {
            JSONObject request = new JSONObject(body);
            String key = apps.get(request.optString("appid"));
            if (key == null || !key.equals(request.optString("appkey"))) {
                sendJson(ex, new JSONObject().put("resultCode", 103101).put("desc", "app not registered"));
            } else if (signedInPhone == null) {
                sendJson(ex, new JSONObject().put("resultCode", 103203).put("desc", "no user signed in"));
            } else {
                String token = UUID.randomUUID().toString();
                tokens.put(token, signedInPhone);
                sendJson(ex, new JSONObject().put("resultCode", 102000).put("token", token));
            }
        } else if (path.equals("/login/tokenforall")) {
            String phone = tokens.remove(new JSONObject(body).optString("miguToken"));
            if (phone == null) {
                sendJson(ex, new JSONObject().put("resultCode", 401).put("desc", "invalid token"));
            } else {
                sendJson(ex, new JSONObject().put("resultCode", 0).put("userInfo", new JSONObject().put("mobile", phone)));
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }
}
