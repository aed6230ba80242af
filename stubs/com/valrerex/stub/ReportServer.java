package com.valrerex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the report server of the analytics SDK (com.valrerex.analitics, reached through
 * SdkConfig.serverUrl). Listens on 127.0.0.1 (port 0 = any free port).
 * <p>
 * Every request is a POST whose query carries {@code sign} = URL-encoded Base64 of MD5withRSA over
 * md5Hex(body) (SignUtil.signAndEncode); it is checked with the public key given here, else 403.
 * <ul>
 * <li>/config: answers {"code":0,"config":...} with the config last stored by {@link #setConfig}.</li>
 * <li>/token: body {"clientId","udid","oldToken"}; issues a new token, revokes oldToken.</li>
 * <li>/event/upload, /session/upload: need {@code token} = a live token, else 401; the body is stored.</li>
 * </ul>
 * Every request's body is kept under its path ({@link #received}), accepted ones only; {@link #log} lists
 * "path status" for all.
 */
public class ReportServer {
    private static final Pattern OLD_TOKEN = Pattern.compile("\"oldToken\"\\s*:\\s*\"([^\"]*)\"");
    private final HttpServer server;
    private final PublicKey verifyKey;
    private final Set<String> liveTokens = new HashSet<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private volatile String config = "{}";

    public ReportServer(int port, PublicKey verifyKey) throws IOException {
        this.verifyKey = verifyKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** the config JSON object that /config answers with */
    public void setConfig(String json) {
        config = json;
    }

    /** bodies accepted under a path, oldest first */
    public synchronized List<String> received(String path) {
        List<String> list = received.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** server-side expiry: every issued token stops being accepted */
    public synchronized void expireTokens() {
        liveTokens.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = readBody(exchange.getRequestBody());
        int status;
        String reply;
        synchronized (this) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                reply = "{\"code\":405,\"message\":\"POST only\"}";
            } else if (!signatureValid(body, query.get("sign"))) {
                status = 403;
                reply = "{\"code\":403,\"message\":\"bad signature\"}";
            } else if (path.equals("/config")) {
                status = 200;
                reply = "{\"code\":0,\"config\":" + config + "}";
            } else if (path.equals("/token")) {
                Matcher m = OLD_TOKEN.matcher(body);
                if (m.find()) liveTokens.remove(m.group(1));
                String token = UUID.randomUUID().toString();
                liveTokens.add(token);
                status = 200;
                reply = "{\"code\":0,\"token\":\"" + token + "\"}";
            } else if (path.equals("/event/upload") || path.equals("/session/upload")) {
                if (!liveTokens.contains(query.get("token"))) {
                    status = 401;
                    reply = "{\"code\":401,\"message\":\"token invalid\"}";
                } else {
                    status = 200;
                    reply = "{\"code\":0}";
                }
            } else {
                status = 404;
                reply = "{\"code\":404}";
            }
            if (status == 200) {
                List<String> list = received.get(path);
                if (list == null) received.put(path, list = new ArrayList<>());
                list.add(body);
            }
            log.add(path + " " + status);
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private boolean signatureValid(String body, String sign) {
        if (sign == null || sign.isEmpty() || verifyKey == null) return false;
        try {
            Signature signature = Signature.getInstance("MD5withRSA");
            signature.initVerify(verifyKey);
            signature.update(md5Hex(body).getBytes());
            return signature.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
        return bytes.toString("UTF-8");
    }
}
