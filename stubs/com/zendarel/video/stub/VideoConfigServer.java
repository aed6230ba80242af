/*
 * Stand-in for the config server of the video SDK (MGSVPlayerResource.GET_CONFIG_PREFIX):
 * POST /gate/api/configure/mgsvConfgDistribution/getConfigInfo {"appId","versionNumber"} answers
 * {"code":200,"body":CONFIG} with the configuration stored for that appId (404 code when none);
 * POST /gate/api/product/mgsvApplication/queryDownloadInfo {"appId","packageName"} answers the
 * download address of a package stored with putApk, served at GET /apk/PACKAGE.apk.
 */
package com.zendarel.video.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VideoConfigServer extends StandInServer {
    private final Map<String, JSONObject> configs = new HashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();

    public VideoConfigServer(int port) throws IOException {
        super(port);
    }

    public synchronized void putConfig(String appId, JSONObject config) {
        configs.put(appId, config);
    }

    public synchronized void putApk(String packageName, byte[] bytes) {
        apks.put(packageName, bytes);
    }

    @Override
    protected synchronized void handle(HttpExchange ex, String path, Map<String, String> q, String body) throws Exception {
        if (path.endsWith("/mgsvConfgDistribution/getConfigInfo")) {
            JSONObject request = new JSONObject(body);
            JSONObject config = configs.get(request.optString("appId"));
            if (config == null) {
                sendError(ex, 404, "unknown appId");
            } else {
                sendBody(ex, config);
            }
        } else if (path.endsWith("/mgsvApplication/queryDownloadInfo")) {
            String pkg = new JSONObject(body).optString("packageName");
            if (apks.containsKey(pkg)) {
                sendBody(ex, new JSONObject().put("downloadUrl", baseUrl() + "/apk/" + pkg + ".apk"));
            } else {
                sendError(ex, 404, "no package");
            }
        } else if (path.startsWith("/apk/")) {
            byte[] apk = apks.get(path.substring(5, path.length() - 4));
            if (apk == null) {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            } else {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }
}
