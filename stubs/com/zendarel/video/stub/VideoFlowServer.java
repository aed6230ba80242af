/*
 * Stand-in for the traffic (flow) server of the player SDK (MGSVPlayerResource.FLOW_SERVICE_PREFIX),
 * the order check behind the mobile-data alert. Every request must carry the header channel: 0126.
 * GET /flow-service/flow/app-pcId?personInfo=PHONE -> {"code":200,"body":{"url":...}} (a one-time
 * URL of this server); GET that URL -> {"resultcode":0,"pcId":...} (the pseudo code given to the
 * phone, the same each time); GET /flow-service/flow/order-infos?userPseudoCode=PC ->
 * {"code":200,"body":{"orderInfos":[{"productId","remainPercent"}...]}} with the orders stored for
 * the phone (an empty list when it has none; 404 code for an unknown pseudo code).
 */
package com.zendarel.video.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VideoFlowServer extends StandInServer {
    private final Map<String, List<JSONObject>> orders = new HashMap<>();
    private final Map<String, String> pseudoCodes = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();

    public VideoFlowServer(int port) throws IOException {
        super(port);
    }

    /** Adds a traffic package with the remaining percentage to the phone's orders. */
    public synchronized void addOrder(String phone, String productId, int remainPercent) throws Exception {
        List<JSONObject> list = orders.get(phone);
        if (list == null) {
            list = new ArrayList<>();
            orders.put(phone, list);
        }
        list.add(new JSONObject().put("productId", productId).put("remainPercent", remainPercent));
    }

    @Override
    protected synchronized void handle(HttpExchange ex, String path, Map<String, String> q, String body) throws Exception {
        if (!"0126".equals(ex.getRequestHeaders().getFirst("channel"))) {
            sendError(ex, 403, "channel required");
            return;
        }
        if (path.equals("/flow-service/flow/app-pcId")) {
            String phone = q.get("personInfo");
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, phone);
            sendBody(ex, new JSONObject().put("url", baseUrl() + "/flow-service/flow/pcid?ticket=" + ticket));
        } else if (path.equals("/flow-service/flow/pcid")) {
            String phone = tickets.remove(q.get("ticket"));
            if (phone == null) {
                sendJson(ex, new JSONObject().put("resultcode", 1).put("message", "bad ticket"));
                return;
            }
            String code = null;
            for (Map.Entry<String, String> e : pseudoCodes.entrySet()) {
                if (e.getValue().equals(phone)) {
                    code = e.getKey();
                }
            }
            if (code == null) {
                code = "PC" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                pseudoCodes.put(code, phone);
            }
            sendJson(ex, new JSONObject().put("resultcode", 0).put("pcId", code));
        } else if (path.equals("/flow-service/flow/order-infos")) {
            String phone = pseudoCodes.get(q.get("userPseudoCode"));
            if (phone == null) {
                sendError(ex, 404, "unknown user");
                return;
            }
            JSONArray list = new JSONArray();
            if (orders.containsKey(phone)) {
                for (JSONObject o : orders.get(phone)) {
                    list.put(o);
                }
            }
            sendBody(ex, new JSONObject().put("orderInfos", list));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }
}
