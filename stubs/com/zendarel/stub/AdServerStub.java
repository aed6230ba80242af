package com.zendarel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the MIGU ad server of the ad SDK (com.zendarel; reached through
 * com.zendarel.ad.AdConstants.requestUrl / fallbackRequestUrl, set with AdConstants.setServer).
 * Listens on 127.0.0.1 (port 0 = any free port).
 * <ul>
 * <li>POST /adapi/request?cid=UNIT (the native loader sends the bare unit id as the query) and
 * /adapi/preview: the body is the SDK's request JSON (its Encryption sends it as is). The answer is
 * made from the request: batch_cnt items, material_style taken in turn from the request's
 * "materialstyles" (default 0; 7 when the request has maxduration, i.e. a video ad), adtype in turn
 * from "adtypes" (default redirect), material_style_2 from "material_style_2" (default 2). Each item
 * points its image, video, landing page and tracking URLs back at this server. Boot-screen requests
 * (isboot=1) also get image_cache entries with the MD5 of what /img and /video serve.</li>
 * <li>POST /admin/unit?cid=UNIT: stores a JSON object for the unit; its keys are added to every answer
 * for that unit (refresh_interval, close_icon, extra_params ...). "closed":true makes the unit answer
 * rc 70204 (no ad); "event_ma":[...] is returned as the event media-buy list and its "event" values
 * as event_list.</li>
 * <li>GET /img/NAME.png (a PNG), /video/NAME.mp4, /apk/NAME.apk (bytes), /landing/NAME (an HTML page),
 * /gdt/NAME (the second-step click answer {"ret":0,"data":{"dstlink","clickid"}}), /r/N/NAME (N
 * redirects, then /apk/NAME.apk), anything else (tracking): 200 "ok".</li>
 * </ul>
 * Every request is kept: {@link #requests} holds the ad request bodies, {@link #hits} "PATH?QUERY" of
 * every GET.
 */
public class AdServerStub {
    private final HttpServer server;
    private final List<JSONObject> requests = new ArrayList<>();
    private final List<String> hits = new ArrayList<>();
    private final Map<String, JSONObject> units = new HashMap<>();

    public AdServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<String> hits() {
        return new ArrayList<>(hits);
    }

    /** The GET hits whose path starts with the prefix, e.g. "/track/impr". */
    public synchronized List<String> hits(String prefix) {
        List<String> result = new ArrayList<>();
        for (String h : hits) {
            if (h.startsWith(prefix)) {
                result.add(h);
            }
        }
        return result;
    }

    public synchronized void putUnit(String unit, JSONObject config) {
        units.put(unit, config);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/adapi/")) {
                JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                synchronized (this) {
                    requests.add(request);
                }
                send(ex, 200, "application/json", answer(request, query).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/admin/unit")) {
                putUnit(param(query, "cid"), new JSONObject(new String(body, StandardCharsets.UTF_8)));
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (this) {
                hits.add(path + (query == null ? "" : "?" + query));
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(name));
            } else if (path.startsWith("/video/")) {
                send(ex, 200, "video/mp4", bytes("video " + name, 4096));
            } else if (path.startsWith("/apk/")) {
                send(ex, 200, "application/vnd.android.package-archive", bytes("apk " + name, 65536));
            } else if (path.startsWith("/landing/")) {
                send(ex, 200, "text/html", ("<html><head><title>" + name + "</title></head><body>" + name
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/gdt/")) {
                JSONObject data = new JSONObject().put("dstlink", baseUrl() + "/apk/" + name + ".apk")
                        .put("clickid", "click-" + name);
                send(ex, 200, "application/json",
                        new JSONObject().put("ret", 0).put("data", data).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/r/")) {
                String[] parts = path.split("/");
                int hops = Integer.parseInt(parts[2]);
                String next = hops > 0 ? baseUrl() + "/r/" + (hops - 1) + "/" + name : baseUrl() + "/apk/" + name + ".apk";
                ex.getResponseHeaders().add("Location", next);
                send(ex, 302, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(JSONObject request, String query) throws JSONException {
        String unit = request.optString("adunitid", query == null ? "" : query.replace("cid=", ""));
        JSONObject config;
        synchronized (this) {
            config = units.get(unit);
        }
        JSONObject answer = new JSONObject();
        if (config != null) {
            for (java.util.Iterator<String> it = config.keys(); it.hasNext();) {
                String key = it.next();
                answer.put(key, config.get(key));
            }
            JSONArray eventMa = config.optJSONArray("event_ma");
            if (eventMa != null) {
                Set<String> events = new LinkedHashSet<>();
                for (int i = 0; i < eventMa.length(); i++) {
                    events.add(eventMa.getJSONObject(i).optString("event"));
                }
                answer.put("event_list", new JSONArray(events));
            }
        }
        if (config != null && config.optBoolean("closed")) {
            return answer.put("rc", 70204).put("info_en", "no ad").put("info_cn", "无广告");
        }
        boolean video = request.has("maxduration");
        boolean boot = "1".equals(request.optString("isboot"));
        int count = Math.max(1, Math.min(30, Integer.parseInt(request.optString("batch_cnt", "1"))));
        JSONArray styles = request.optJSONArray("materialstyles");
        JSONArray adtypes = request.optJSONArray("adtypes");
        JSONArray styles2 = request.optJSONArray("material_style_2");
        JSONArray items = new JSONArray();
        JSONArray cache = new JSONArray();
        for (int i = 0; i < count; i++) {
            int style = styles != null ? styles.getInt(i % styles.length()) : (video ? 7 : 0);
            String adtype = adtypes != null ? adtypes.getString(i % adtypes.length()) : "redirect";
            String name = unit + "-" + i;
            JSONObject item = material(name, style, adtype, request, i);
            if (video) {
                item.put("material_style_2", styles2 != null ? styles2.getInt(i % styles2.length()) : 2);
            }
            items.put(item);
            if (boot) {
                cache.put(new JSONObject().put("imgUrl", item.getString("image")).put("md5", md5(png(name + ".png"))));
                if (item.has("url")) {
                    cache.put(new JSONObject().put("videoUrl", item.getString("url"))
                            .put("md5", md5(bytes("video " + name + ".mp4", 4096))));
                }
            }
        }
        answer.put("rc", 70200).put("info_en", "ok").put("info_cn", "成功").put("matype", video ? "video" : "native")
                .put("batch_cnt", count).put("batch_ma", items);
        if (boot) {
            answer.put("image_cache", cache);
        }
        return answer;
    }

    private JSONObject material(String name, int style, String adtype, JSONObject request, int index)
            throws JSONException {
        String base = baseUrl();
        String tag = "unit=" + enc(request.optString("adunitid")) + "&i=" + index;
        JSONObject item = new JSONObject();
        item.put("material_style", style).put("adtype", adtype)
                .put("title", "Ad " + name).put("sub_title", "Sub " + name)
                .put("icon", base + "/img/" + name + "-icon.png").put("image", base + "/img/" + name + ".png")
                .put("admark", "广告").put("admarkflag", "1").put("adowner", "Owner " + name).put("adownerflag", "1")
                .put("impr_url", new JSONArray().put(base + "/track/impr?" + tag))
                .put("click_url", new JSONArray().put(base + "/track/click?" + tag))
                .put("inst_downstart_url", new JSONArray().put(base + "/track/downstart?" + tag))
                .put("inst_downsucc_url", new JSONArray().put(base + "/track/downsucc?" + tag))
                .put("inst_installstart_url", new JSONArray().put(base + "/track/installstart?" + tag))
                .put("inst_installsucc_url", new JSONArray().put(base + "/track/installsucc?" + tag));
        if ("download".equals(adtype) || "installation".equals(adtype)) {
            item.put("landing_url", base + "/r/2/" + name);
        } else {
            item.put("landing_url", base + "/landing/" + name);
        }
        if ("deeplink".equals(adtype)) {
            item.put("deep_link", "miguadtest://open/" + name);
        }
        if ("dialnumber".equals(adtype)) {
            item.put("dial_number", "10086" + index);
        }
        if (style == 6) {
            item.put("images", new JSONArray().put(base + "/img/" + name + "-a.png").put(base + "/img/" + name + "-b.png")
                    .put(base + "/img/" + name + "-c.png"));
        }
        if (style == 3 || request.has("js_call_native")) {
            item.put("issetyx", "2").put("code", "<html><body><a href=\"" + base + "/landing/" + name + "\">"
                    + "Ad " + name + "</a><script>function c(){MIGUSDKJS.onClicked();}</script></body></html>");
        }
        if (style == 7 || style == 9 || request.has("maxduration")) {
            item.put("url", base + "/video/" + name + ".mp4").put("duration", "15").put("skipSec", "5")
                    .put("mime", "video/mp4");
            for (String event : new String[] { "start", "firstquartile", "middle", "thirdquartile", "over", "skip",
                    "pause", "resume", "mute", "unmute", "fullscreen", "exitfullscreen", "rewind" }) {
                item.put(event + "_url", new JSONArray().put(base + "/track/" + event + "?" + tag));
            }
            item.put("custom_time_url", new JSONArray().put(new JSONObject().put("time_point", 5)
                    .put("point_urls", new JSONArray().put(base + "/track/point5?" + tag))));
        }
        return item;
    }

    private static String param(String query, String key) {
        if (query == null) {
            return "";
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
        ex.close();
    }

    private static byte[] bytes(String seed, int size) {
        byte[] data = new byte[size];
        byte[] s = seed.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) {
            data[i] = s[i % s.length];
        }
        return data;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16x16 PNG in one colour taken from the name. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xffffff;
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
        byte[] ihdr = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int len = data.length;
        out.write(len >>> 24);
        out.write(len >>> 16);
        out.write(len >>> 8);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16));
        out.write((int) (c >>> 8));
        out.write((int) c);
    }

    /** Runs the stand-in alone: {@code AdServerStub [port]}; prints its base URL. */
    public static void main(String[] args) throws Exception {
        AdServerStub stub = new AdServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ad server stand-in at " + stub.baseUrl());
    }
}
