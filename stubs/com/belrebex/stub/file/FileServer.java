package com.belrebex.stub.file;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's file server (AppUrlConfig.FILE_SERVER_URL) over HTTP on 127.0.0.1: keeps
 * what is uploaded and serves it back.
 * <ul>
 * <li>POST sfs/upload/file: the body is the file; answers {"fileUrl": its address}.</li>
 * <li>POST sfs/upload/avatar: the body becomes the caller's (uid) avatar; answers {"code":200,"fileUrl":...}.</li>
 * <li>DELETE sfs/delete/avatar: removes the caller's avatar; {"code":200}, or {"code":404,"msg":...} without one.</li>
 * <li>GET sfs/avatar/UID: the uid's avatar file, or 404 without one.</li>
 * <li>GET sfs/file/ID: the file; with digest=D, "1" when D is the MD5 (hex) of the file, else an empty body.</li>
 * </ul>
 * Uploads and deletes carry the session's sessionId and uid in the query; without them they are refused with
 * 401. Files and avatars are served to anyone with their address.
 */
public class FileServer {

    /** A kept file: its bytes, type and who uploaded it. */
    public static class StoredFile {
        public final byte[] data;
        public final String contentType;
        public final String uid;

        StoredFile(byte[] data, String contentType, String uid) {
            this.data = data;
            this.contentType = contentType;
            this.uid = uid;
        }
    }

    private final HttpServer server;
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    public FileServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to set as FILE_SERVER_URL (ends with "/"). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The file with the id (the last part of its address), or null. */
    public StoredFile file(String id) {
        return files.get(id);
    }

    /** The id of the uid's avatar file, or null. */
    public String avatarOf(String uid) {
        return avatars.get(uid);
    }

    public int fileCount() {
        return files.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String uid = query.get("uid");
            String method = exchange.getRequestMethod();
            if (!path.startsWith("/sfs/file/") && !path.startsWith("/sfs/avatar/") && (isEmpty(query.get("sessionId")) || isEmpty(uid))) {
                reply(exchange, 401, "text/plain", "no session".getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && path.equals("/sfs/upload/file")) {
                String id = keep(exchange, uid);
                json(exchange, "{\"fileUrl\":\"" + getUrl() + "sfs/file/" + id + "\"}");
            } else if ("POST".equals(method) && path.equals("/sfs/upload/avatar")) {
                String id = keep(exchange, uid);
                avatars.put(uid, id);
                json(exchange, "{\"code\":200,\"fileUrl\":\"" + getUrl() + "sfs/file/" + id + "\"}");
            } else if ("DELETE".equals(method) && path.equals("/sfs/delete/avatar")) {
                json(exchange, avatars.remove(uid) != null ? "{\"code\":200}" : "{\"code\":404,\"msg\":\"没有可删除的头像\"}");
            } else if ("GET".equals(method) && (path.startsWith("/sfs/file/") || path.startsWith("/sfs/avatar/"))) {
                String id = path.startsWith("/sfs/file/") ? path.substring("/sfs/file/".length())
                        : avatars.get(path.substring("/sfs/avatar/".length()));
                StoredFile file = id == null ? null : files.get(id);
                if (file == null) {
                    reply(exchange, 404, "text/plain", new byte[0]);
                } else if (query.containsKey("digest")) {
                    boolean same = md5(file.data).equalsIgnoreCase(query.get("digest"));
                    reply(exchange, 200, "text/plain", same ? "1".getBytes(StandardCharsets.UTF_8) : new byte[0]);
                } else {
                    reply(exchange, 200, file.contentType, file.data);
                }
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private String keep(HttpExchange exchange, String uid) throws IOException {
        String id = "f" + ids.incrementAndGet();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        files.put(id, new StoredFile(read(exchange.getRequestBody()), type == null ? "application/octet-stream" : type, uid));
        return id;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
