/*
 * Each request goes through handle(), which reads the body and, holding the server's lock, sends
 * paths under /c20/ to sdk() with that prefix cut and other paths to app(). A path neither knows
 * gets HTTP 404 with {}, and a RuntimeException, such as a missing Status field, gets Code 400
 * with HTTP 200. Past the login paths, the caller is found by caller(), which refuses tokens sent
 * to /user/offline. meeting() tries the store id, then aliases, which meetingStatusChange fills
 * with the SDK's meeting UUIDs. Only newMeeting draws numbers from the counter; instant meetings
 * take their id and number from the request.
 */
package com.belrebex.stub.server;

import com.belrebex.stub.server.service.YunshixunStorageStub;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMCloud;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the video-meeting platform's HTTP servers, on 127.0.0.1: the app's meeting API
 * (/meeting/createScheduledMeeting, update, get, list, delete; JSON in the app's field names) and
 * the meeting SDK's server (/c20/config/getConfig, /c20/user/loginByToken, loginByPwd, offline and
 * /c20/meeting/...; JSON or form bodies in the SDK's capitalised names). One meeting store serves
 * both. Callers are known by the SDK token that YunshixunStorageStub.getPasswordByMobile issued
 * (and the login keeps); a meeting's owner is the caller's account (its mobile). Meetings: status
 * 0 booked, 1 in progress (someone reported entering it), 2 ended (the host ended it or the last
 * user left). Booked meetings get 9-digit numbers. The SDK's in-meeting reports are kept
 * (userStates). Invitations go out as IM messages (EMCloud) to the invitees' IM accounts, which
 * the token login creates. Trial accounts have no meeting time left (getCanUseTime answers 0):
 * the stand-in grants no trial time. Answers: Code 0, or 401 unknown token, 403 not the owner,
 * 404 no such meeting, 409 not in that state, 400 missing fields, 1001 password login (the
 * server's key for it is not part of this tree).
 */
public class YsxMeetingServer {
    static final String IM_SENDER = "ysx_system";
    static final String EMAIL_DOMAIN = "ysx.stand-in";

    private final HttpServer server;
    private final YunshixunStorageStub accounts;
    private final Map<String, Meeting> meetings = new LinkedHashMap<>();
    private final Map<String, String> aliases = new ConcurrentHashMap<>();
    private final Set<String> loggedOut = java.util.Collections.newSetFromMap(new ConcurrentHashMap<>());
    private long nextNumber = 600000001L;

    /** One meeting of the store. */
    public static class Meeting {
        public String id;
        public long meetingNo;
        public int meetingType;
        public String topic;
        public String agenda = "";
        public String startTime;
        public String endTime;
        public boolean openHostVideo;
        public List<JsonObject> participants = new ArrayList<>();
        public String ownerId;
        public String ownerName;
        public int status;
        final Set<String> inMeeting = new LinkedHashSet<>();
        final Map<String, JsonObject> userStates = new LinkedHashMap<>();
        final Map<String, Integer> inviteAnswers = new LinkedHashMap<>();
    }

    public YsxMeetingServer(int port, YunshixunStorageStub accounts) throws IOException {
        this.accounts = accounts;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:port/", the root of the app's meeting API (AppUrlConfig.YSX_MEETING_URL). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The SDK server's root (AppUrlConfig.YSX_SDK_SERVER_URL and YSX_SDK_MEETING_URL). */
    public String getSdkUrl() {
        return getUrl() + "c20";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the AACE back end (StubBackend, with YunshixunStorage) and this server on 127.0.0.1 until
     * the process ends, and prints the app's settings for them (server.properties lines).
     */
    public static void main(String[] args) throws Exception {
        AaceStubServer backend = StubBackend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        YsxMeetingServer meetings = new YsxMeetingServer(args.length > 1 ? Integer.parseInt(args[1]) : 0,
                backend.<YunshixunStorageStub>service("YunshixunStorage"));
        System.out.println("AACE_SERVER_ADDRESS=" + backend.getAddress());
        System.out.println("YSX_MEETING_URL=" + meetings.getUrl());
        System.out.println("YSX_SDK_SERVER_URL=" + meetings.getSdkUrl());
        System.out.println("YSX_SDK_MEETING_URL=" + meetings.getSdkUrl());
        Thread.currentThread().join();
    }

    /** A copy of the meetings, in booking order. */
    public synchronized List<Meeting> meetings() {
        return new ArrayList<>(meetings.values());
    }

    public synchronized Meeting meeting(String idOrAlias) {
        Meeting m = meetings.get(idOrAlias);
        return m != null ? m : meetings.get(aliases.get(idOrAlias));
    }

    /** The last in-meeting state each user of the meeting reported (SDK userStatusChange). */
    public synchronized Map<String, JsonObject> userStates(String meetingId) {
        Meeting m = meeting(meetingId);
        return m == null ? new LinkedHashMap<>() : new LinkedHashMap<>(m.userStates);
    }

    /** The invitation answers of the meeting, by the answering account. */
    public synchronized Map<String, Integer> inviteAnswers(String meetingId) {
        Meeting m = meeting(meetingId);
        return m == null ? new LinkedHashMap<>() : new LinkedHashMap<>(m.inviteAnswers);
    }

    /** Books a meeting as its owner's own device would (the account of that mobile), starting now; returns it. */
    public synchronized Meeting book(String ownerMobile, String topic) {
        Meeting m = newMeeting(accounts.memberByMobile(ownerMobile));
        m.topic = topic;
        m.startTime = now();
        return m;
    }

    /** Sends the meeting's invitation as its owner would (IM action 0, or 1 for "start it"). */
    public synchronized void invite(String meetingId, String mobile, int action) {
        Meeting m = meeting(meetingId);
        sendInvite(m, mobile, action);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            JsonObject body = readBody(exchange);
            synchronized (this) {
                answer = path.startsWith("/c20/") ? sdk(path.substring(4), body) : app(path, body);
            }
        } catch (RuntimeException e) {
            answer = error(400, "bad request: " + e.getMessage());
        }
        byte[] out = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- the app's meeting API ----

    private JsonObject app(String path, JsonObject body) {
        YunshixunStorageStub.Member caller = caller(str(body, "token"));
        if (caller == null) {
            return error(401, "登录已失效");
        }
        switch (path) {
            case "/meeting/createScheduledMeeting": {
                if (isEmpty(str(body, "topic")) || isEmpty(str(body, "startTime"))) {
                    return error(400, "会议主题和开始时间不能为空");
                }
                Meeting m = newMeeting(caller);
                applyApp(m, body);
                return ok(null);
            }
            case "/meeting/update": {
                Meeting m = meeting(str(body, "id"));
                JsonObject check = checkOwnedBooked(m, caller);
                if (check != null) {
                    return check;
                }
                if (isEmpty(str(body, "topic")) || isEmpty(str(body, "startTime"))) {
                    return error(400, "会议主题和开始时间不能为空");
                }
                applyApp(m, body);
                return ok(null);
            }
            case "/meeting/get": {
                Meeting m = meeting(str(body, "id"));
                return m == null ? error(404, "会议不存在") : ok(appJson(m));
            }
            case "/meeting/list": {
                JsonArray list = new JsonArray();
                String start = str(body, "startTime");
                String end = str(body, "endTime");
                int status = body.get("status").getAsInt();
                for (Meeting m : meetings.values()) {
                    if (m.status == status && involves(m, caller) && m.startTime.compareTo(start) >= 0
                            && m.startTime.compareTo(end) <= 0) {
                        list.add(appJson(m));
                    }
                }
                return ok(list);
            }
            case "/meeting/delete": {
                Meeting m = meeting(str(body, "id"));
                if (m == null) {
                    return error(404, "会议不存在");
                }
                if (!m.ownerId.equals(caller.mobile)) {
                    return error(403, "只有发起人可以取消会议");
                }
                if (m.status == 1) {
                    return error(409, "会议进行中，不能取消");
                }
                meetings.remove(m.id);
                return ok(null);
            }
            default:
                return null;
        }
    }

    private void applyApp(Meeting m, JsonObject body) {
        m.topic = str(body, "topic");
        m.startTime = str(body, "startTime");
        m.endTime = str(body, "endTime");
        m.openHostVideo = body.has("openHostVideo") && body.get("openHostVideo").getAsBoolean();
        m.participants.clear();
        if (body.has("participants") && body.get("participants").isJsonArray()) {
            for (JsonElement p : body.getAsJsonArray("participants")) {
                m.participants.add(p.getAsJsonObject());
            }
        }
    }

    private JsonObject appJson(Meeting m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("meetingNo", String.valueOf(m.meetingNo));
        o.addProperty("meetingType", m.meetingType);
        o.addProperty("topic", m.topic);
        o.addProperty("startTime", m.startTime);
        o.addProperty("endTime", m.endTime);
        o.addProperty("openHostVideo", m.openHostVideo);
        o.addProperty("ownerId", m.ownerId);
        o.addProperty("displayName", m.ownerName);
        o.addProperty("status", m.status);
        JsonArray ps = new JsonArray();
        for (JsonObject p : m.participants) {
            ps.add(p);
        }
        o.add("participants", ps);
        return o;
    }

    // ---- the SDK's server ----

    private JsonObject sdk(String path, JsonObject body) {
        switch (path) {
            case "/config/getConfig":
                return ok(null);
            case "/user/loginByPwd":
                return error(1001, "账号或密码错误");
            case "/user/loginByToken":
                return loginByToken(str(body, "Token"));
            case "/user/offline":
                loggedOut.add(str(body, "Ticket"));
                return ok(null);
            default:
                break;
        }
        YunshixunStorageStub.Member caller = caller(str(body, "Token") != null ? str(body, "Token") : str(body, "token"));
        if (caller == null) {
            return error(401, "登录已失效");
        }
        Meeting m;
        switch (path) {
            case "/meeting/getCanUseTime":
                return ok(new com.google.gson.JsonPrimitive(caller.fullMember ? 24 * 3600 : 0));
            case "/meeting/createScheduledMeeting": {
                if (isEmpty(str(body, "Topic")) || isEmpty(str(body, "StartTime"))) {
                    return error(400, "会议主题和开始时间不能为空");
                }
                m = newMeeting(caller);
                applySdk(m, body);
                JsonObject data = new JsonObject();
                data.addProperty("Id", m.id);
                data.addProperty("MeetingNo", m.meetingNo);
                return ok(data);
            }
            case "/meeting/update":
                m = meeting(str(body, "Id"));
                JsonObject check = checkOwnedBooked(m, caller);
                if (check != null) {
                    return check;
                }
                applySdk(m, body);
                return ok(null);
            case "/meeting/delete":
                m = meeting(str(body, "Id"));
                check = checkOwnedBooked(m, caller);
                if (check != null) {
                    return check;
                }
                meetings.remove(m.id);
                return ok(null);
            case "/meeting/get":
                m = meeting(str(body, "Id"));
                return m == null ? error(404, "会议不存在") : ok(sdkJson(m));
            case "/meeting/getMeetingByNo":
                m = byNumber(str(body, "MeetingNo"));
                return m == null ? error(404, "会议不存在") : ok(sdkJson(m));
            case "/meeting/getMeetingStatus":
                m = meeting(str(body, "Id"));
                return m == null ? error(404, "会议不存在") : ok(new com.google.gson.JsonPrimitive(m.status));
            case "/meeting/getJoinMeetingNo": {
                m = meeting(str(body, "Id"));
                JsonObject a = m == null ? error(404, "会议不存在") : ok(null);
                a.addProperty("Data", m == null ? "" : String.valueOf(m.meetingNo));
                return a;
            }
            case "/meeting/checkIsLimit":
                m = meeting(str(body, "Id"));
                if (m == null) {
                    return error(404, "会议不存在");
                }
                YunshixunStorageStub.Member owner = accounts.memberByMobile(m.ownerId);
                int limit = owner != null && owner.fullMember ? 300 : 3;
                return ok(new com.google.gson.JsonPrimitive(m.inMeeting.size() >= limit));
            case "/meeting/list": {
                JsonArray list = new JsonArray();
                for (Meeting each : meetings.values()) {
                    if (involves(each, caller) && each.status == body.get("Status").getAsInt()) {
                        list.add(sdkJson(each));
                    }
                }
                return ok(list);
            }
            case "/meeting/sendInvite": {
                m = meeting(str(body, "MeetingId"));
                if (m == null) {
                    return error(404, "会议不存在");
                }
                int sent = 0;
                for (String phone : str(body, "ToUsers").split(",")) {
                    if (sendInvite(m, phone.trim(), 0)) {
                        sent++;
                    }
                }
                return sent == 0 ? error(400, "没有可邀请的人") : ok(null);
            }
            case "/meeting/inviteAnswer":
                m = meeting(str(body, "MeetingId"));
                if (m == null) {
                    return error(404, "会议不存在");
                }
                m.inviteAnswers.put(caller.mobile, body.get("Action").getAsInt());
                return ok(null);
            case "/meeting/createInstantMeeting": {
                m = new Meeting();
                m.id = str(body, "MeetingId");
                m.meetingNo = body.get("MeetingNo").getAsLong();
                m.meetingType = 0;
                m.topic = str(body, "Topic");
                m.agenda = str(body, "Agenda");
                m.startTime = now();
                m.ownerId = caller.mobile;
                m.ownerName = caller.name;
                m.openHostVideo = true;
                m.status = 1;
                m.inMeeting.add(caller.mobile);
                String invited = str(body, "Participants");
                for (String phone : invited == null ? new String[0] : invited.split(",")) {
                    YunshixunStorageStub.Member p = accounts.memberByMobile(phone.trim());
                    if (p != null) {
                        m.participants.add(participant(p));
                    }
                }
                meetings.put(m.id, m);
                for (JsonObject p : m.participants) {
                    sendInvite(m, p.get("mobileNo").getAsString(), 0);
                }
                return ok(null);
            }
            case "/meeting/meetingStatusChange":
                m = meeting(str(body, "MeetingId"));
                if (m == null) {
                    m = byNumber(str(body, "MeetingNo"));
                }
                if (m == null) {
                    return error(404, "会议不存在");
                }
                if (!isEmpty(str(body, "MeetingUUId"))) {
                    aliases.put(str(body, "MeetingUUId"), m.id);
                }
                int status = body.get("Status").getAsInt();
                if (status == 3) {
                    m.inMeeting.add(caller.mobile);
                    m.status = 1;
                } else if (m.inMeeting.remove(caller.mobile) && m.inMeeting.isEmpty()) {
                    m.status = 2;
                }
                return ok(null);
            case "/meeting/userStatusChange":
                m = meeting(str(body, "MeetingId"));
                if (m == null) {
                    return error(404, "会议不存在");
                }
                for (JsonElement u : body.getAsJsonArray("Users")) {
                    m.userStates.put(u.getAsJsonObject().get("UserId").getAsString(), u.getAsJsonObject());
                }
                return ok(null);
            default:
                return null;
        }
    }

    private JsonObject loginByToken(String token) {
        YunshixunStorageStub.Member account = caller(token);
        if (account == null) {
            return error(401, "无效的Token");
        }
        String enterpriseId = String.valueOf(account.orgId);
        String imId = imAccount(account);
        JsonObject data = new JsonObject();
        data.addProperty("UserId", account.mobile);
        data.addProperty("Email", account.mobile + "@" + EMAIL_DOMAIN);
        data.addProperty("IMId", imId);
        data.addProperty("EnterpriseId", enterpriseId);
        data.addProperty("UserName", account.name);
        data.addProperty("Token", token);
        data.addProperty("Expires", 6 * 3600);
        data.addProperty("IsTrial", !account.fullMember);
        data.addProperty("IsLimitNumber", !account.fullMember);
        return ok(data);
    }

    private void applySdk(Meeting m, JsonObject body) {
        m.topic = str(body, "Topic");
        m.agenda = str(body, "Agenda");
        m.startTime = str(body, "StartTime");
        m.openHostVideo = Boolean.parseBoolean(str(body, "OpenHostVideo"));
        m.participants.clear();
        String phones = str(body, "Participants");
        for (String phone : phones == null ? new String[0] : phones.split(",")) {
            YunshixunStorageStub.Member p = accounts.memberByMobile(phone.trim());
            if (p != null) {
                m.participants.add(participant(p));
            }
        }
    }

    private JsonObject sdkJson(Meeting m) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", m.id);
        o.addProperty("OwnerId", m.ownerId);
        o.addProperty("HostName", m.ownerName);
        o.addProperty("Topic", m.topic);
        o.addProperty("Agenda", m.agenda);
        o.addProperty("MeetingNo", m.meetingNo);
        o.addProperty("StartTime", m.startTime);
        o.addProperty("EndTime", m.endTime);
        o.addProperty("OpenHostVideo", m.openHostVideo);
        o.addProperty("Status", m.status);
        o.addProperty("MeetingType", m.meetingType);
        return o;
    }

    private boolean sendInvite(Meeting m, String mobile, int action) {
        YunshixunStorageStub.Member invitee = accounts.memberByMobile(mobile);
        if (m == null || invitee == null) {
            return false;
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("Action", action);
        msg.addProperty("MeetingId", m.id);
        msg.addProperty("MeetingNo", m.meetingNo);
        msg.addProperty("MeetingType", m.meetingType);
        msg.addProperty("Topic", m.topic);
        msg.addProperty("OwnerId", m.ownerId);
        msg.addProperty("UserName", m.ownerName);
        msg.addProperty("StartTime", m.startTime);
        msg.addProperty("SendTime", now());
        EMCloud.send(IM_SENDER, imAccount(invitee), msg.toString());
        return true;
    }

    // ---- helpers ----

    /** The account's IM user (made with the password the SDK derives from the account and enterprise). */
    private static String imAccount(YunshixunStorageStub.Member account) {
        String imId = "ysx" + account.mobile;
        EMCloud.createAccount(imId, md5(account.mobile + account.orgId).substring(0, 20));
        return imId;
    }

    private YunshixunStorageStub.Member caller(String token) {
        return token == null || loggedOut.contains(token) ? null : accounts.account(token);
    }

    private Meeting newMeeting(YunshixunStorageStub.Member owner) {
        Meeting m = new Meeting();
        m.id = UUID.randomUUID().toString().replace("-", "");
        m.meetingNo = nextNumber++;
        m.ownerId = owner.mobile;
        m.ownerName = owner.name;
        meetings.put(m.id, m);
        return m;
    }

    private Meeting byNumber(String number) {
        for (Meeting m : meetings.values()) {
            if (String.valueOf(m.meetingNo).equals(number)) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject checkOwnedBooked(Meeting m, YunshixunStorageStub.Member caller) {
        if (m == null) {
            return error(404, "会议不存在");
        }
        if (!m.ownerId.equals(caller.mobile)) {
            return error(403, "只有发起人可以修改会议");
        }
        return m.status != 0 ? error(409, "会议已开始，不能修改") : null;
    }

    private static boolean involves(Meeting m, YunshixunStorageStub.Member user) {
        if (m.ownerId.equals(user.mobile)) {
            return true;
        }
        for (JsonObject p : m.participants) {
            if (p.has("mobileNo") && user.mobile.equals(p.get("mobileNo").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject participant(YunshixunStorageStub.Member member) {
        JsonObject p = new JsonObject();
        p.addProperty("id", member.mobile);
        p.addProperty("uid", member.uid);
        p.addProperty("name", member.name);
        p.addProperty("mobileNo", member.mobile);
        return p;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", 0);
        o.addProperty("Message", "ok");
        if (data != null) {
            o.add("Data", data);
        }
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON body as it is, a form body as an object of strings; no body gives {}. */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        String text = buf.toString("UTF-8");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    o.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return o;
        }
        return text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }
}
