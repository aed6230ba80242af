/*
 * Stand-in for the video content server of the video SDK (MGSVServer.SERVER_URL). It answers from
 * what was stored with the put methods, in the format MGSVParseTools reads
 * ({"code":200,"body":...}, 404 code for anything unknown):
 * GET /display/pages/ID, /display/groups/ID, /display/comps/ID?pageNo=N (stored page N, else page 1),
 * /playurl/CONTENT (counts one play of the content), /feed/recommend (the next feedPageSize items
 * of the stored feed, in a loop; empty when there is none), /feed/users?ids=, /feed/playtimes?pids=
 * (plays counted by /playurl), /member?phone= ("SUCCESS" for stored members, else "FAIL"),
 * /tv/ID, and /media/NAME (the stored bytes, e.g. a WAV made by wav()).
 */
package com.zendarel.video.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoContentServer extends StandInServer {
    private final Map<String, JSONObject> pages = new HashMap<>();
    private final Map<String, JSONObject> groups = new HashMap<>();
    private final Map<String, JSONObject> comps = new HashMap<>();
    private final Map<String, JSONObject> playUrls = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> tv = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, Integer> plays = new HashMap<>();
    private final Set<String> members = new HashSet<>();
    private final List<JSONObject> feed = new ArrayList<>();
    private int feedCursor = 0;
    private int feedPageSize = 4;

    public VideoContentServer(int port) throws IOException {
        super(port);
    }

    public synchronized void putPage(String id, JSONObject body) {
        pages.put(id, body);
    }

    public synchronized void putGroup(String id, JSONObject body) {
        groups.put(id, body);
    }

    public synchronized void putComp(String id, int pageNo, JSONObject body) {
        comps.put(id + "#" + pageNo, body);
    }

    public synchronized void putPlayUrl(String contentId, JSONObject body) {
        playUrls.put(contentId, body);
    }

    public synchronized void addFeedItem(JSONObject item) {
        feed.add(item);
    }

    public synchronized void setFeedPageSize(int size) {
        feedPageSize = size;
    }

    public synchronized void putUser(JSONObject user) throws Exception {
        users.put(user.getString("userId"), user);
    }

    public synchronized void addMember(String phone) {
        members.add(phone);
    }

    public synchronized void putTv(String vomsId, JSONObject body) {
        tv.put(vomsId, body);
    }

    public synchronized void putMedia(String name, byte[] bytes) {
        media.put(name, bytes);
    }

    public String mediaUrl(String name) {
        return baseUrl() + "/media/" + name;
    }

    public synchronized int plays(String contentId) {
        Integer n = plays.get(contentId);
        return n == null ? 0 : n;
    }

    @Override
    protected synchronized void handle(HttpExchange ex, String path, Map<String, String> q, String body) throws Exception {
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/display/pages/")) {
            answer(ex, pages.get(id));
        } else if (path.startsWith("/display/groups/")) {
            answer(ex, groups.get(id));
        } else if (path.startsWith("/display/comps/")) {
            String page = q.containsKey("pageNo") ? q.get("pageNo") : "1";
            JSONObject comp = comps.get(id + "#" + page);
            answer(ex, comp != null ? comp : comps.get(id + "#1"));
        } else if (path.startsWith("/playurl/")) {
            JSONObject info = playUrls.get(id);
            if (info != null) {
                plays.put(id, plays(id) + 1);
            }
            answer(ex, info);
        } else if (path.equals("/feed/recommend")) {
            JSONArray page = new JSONArray();
            for (int i = 0; i < feedPageSize && !feed.isEmpty(); i++) {
                page.put(feed.get(feedCursor % feed.size()));
                feedCursor++;
            }
            sendBody(ex, new JSONObject().put("data", page));
        } else if (path.equals("/feed/users")) {
            JSONArray list = new JSONArray();
            for (String userId : split(q.get("ids"))) {
                if (users.containsKey(userId)) {
                    list.put(users.get(userId));
                }
            }
            sendBody(ex, new JSONObject().put("users", list));
        } else if (path.equals("/feed/playtimes")) {
            JSONObject counts = new JSONObject();
            for (String pid : split(q.get("pids"))) {
                counts.put(pid, String.valueOf(plays(pid)));
            }
            sendBody(ex, new JSONObject().put("counts", counts));
        } else if (path.equals("/member")) {
            sendBody(ex, new JSONObject().put("result", members.contains(q.get("phone")) ? "SUCCESS" : "FAIL"));
        } else if (path.startsWith("/tv/")) {
            answer(ex, tv.get(id));
        } else if (path.startsWith("/media/") && media.containsKey(id)) {
            send(ex, 200, id.endsWith(".wav") ? "audio/wav" : "application/octet-stream", media.get(id));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private static void answer(HttpExchange ex, JSONObject body) throws Exception {
        if (body == null) {
            sendError(ex, 404, "not found");
        } else {
            sendBody(ex, body);
        }
    }

    private static List<String> split(String csv) {
        List<String> list = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.isEmpty()) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    /**
     * A tiny media file: PCM WAV, 8 kHz, 8 bit, mono, millis long, a 440 Hz square tone.
     */
    public static byte[] wav(int millis) {
        int rate = 8000;
        int samples = rate * millis / 1000;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        for (int i = 0; i < samples; i++) {
            out.write(((i * 440 * 2 / rate) % 2 == 0) ? 0xA0 : 0x60);
        }
        return out.toByteArray();
    }

    /** Length in ms of a WAV made like wav(); -1 when the bytes are not such a file. */
    public static int wavMillis(byte[] bytes) {
        if (bytes == null || bytes.length < 44 || bytes[0] != 'R' || bytes[8] != 'W') {
            return -1;
        }
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int byteRate = b.getInt(28);
        int dataLength = b.getInt(40);
        return byteRate <= 0 ? -1 : (int) (dataLength * 1000L / byteRate);
    }
}
