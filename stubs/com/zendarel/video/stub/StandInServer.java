/*
 * Base of the stand-ins for the servers of the video SDK (com.zendarel.video): an HTTP server on
 * 127.0.0.1 (port 0 = any free port) that keeps "METHOD PATH?QUERY" of every request it gets.
 */
package com.zendarel.video.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StandInServer {
    private final HttpServer server;
    private final List<String> log = new ArrayList<>();

    protected StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** "METHOD PATH?QUERY" of every request, oldest first. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** The logged requests whose path starts with the prefix. */
    public synchronized List<String> log(String pathPrefix) {
        List<String> result = new ArrayList<>();
        for (String entry : log) {
            if (entry.substring(entry.indexOf(' ') + 1).startsWith(pathPrefix)) {
                result.add(entry);
            }
        }
        return result;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        synchronized (this) {
            log.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        }
        try {
            byte[] body = readAll(ex.getRequestBody());
            handle(ex, path, params(query), new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one request; every answer must be sent. */
    protected abstract void handle(HttpExchange ex, String path, Map<String, String> query, String body) throws Exception;

    protected static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }

    protected static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"code":code,"body":body} */
    protected static void sendBody(HttpExchange ex, Object body) throws Exception {
        sendJson(ex, new JSONObject().put("code", 200).put("body", body));
    }

    protected static void sendError(HttpExchange ex, int code, String message) throws Exception {
        sendJson(ex, new JSONObject().put("code", code).put("message", message));
    }

    protected static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
