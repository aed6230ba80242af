package com.belrebex.stub.ent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the enterprise-service server over HTTP on 127.0.0.1 (AppUrlConfig.PROFILE_URL,
 * ENT_SERVE_URL, CUSTOMIZE_URL point below getUrl()). It keeps JSON documents by path: PUT stores
 * the body, for the user of the header "token" when there is one, else for everybody; GET (which
 * needs the token, else 401) answers the user's document, else everybody's, else 404.
 */
public class EntServeServer {
    private static final String BASE = "/ent/";

    private final HttpServer server;
    private final Map<String, String> documents = new ConcurrentHashMap<>();

    public EntServeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    /** The base address (ends with "/"). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores the document as a PUT would; token null or "" stores it for everybody. */
    public void put(String token, String path, String json) {
        documents.put(key(token, path), json);
    }

    private static String key(String token, String path) {
        return (token == null ? "" : token) + " " + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        String token = exchange.getRequestHeaders().getFirst("token");
        try {
            if ("PUT".equals(exchange.getRequestMethod())) {
                put(token, path, read(exchange.getRequestBody()));
                send(exchange, 200, "{}");
            } else if (token == null || token.isEmpty()) {
                send(exchange, 401, "{\"error\":\"no token\"}");
            } else {
                String json = documents.get(key(token, path));
                if (json == null) {
                    json = documents.get(key("", path));
                }
                send(exchange, json == null ? 404 : 200, json == null ? "{\"error\":\"not found\"}" : json);
            }
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
