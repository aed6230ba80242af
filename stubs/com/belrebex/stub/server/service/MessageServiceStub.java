/*
 * Before any method runs, handle records the caller's session id under its user in userSessions,
 * so pushTo reaches only connections that have already called this service, and every call without
 * a session gets 100. A sent or system message goes through store and then deliver. store gives
 * the next id (from 1) and the send time under the messages lock. deliver pushes to each recipient
 * except the one passed in; system messages pass 0. viewOf copies a private message by packing and
 * unpacking it, so rewriting its cid never touches the stored one, while group and system messages
 * are passed out as stored. addSpecialContacts builds the merged map apart and stores it only
 * within specialLimit, so a 999 answer leaves the kept contacts unchanged.
 */
package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.protocol.msgstruct.GroupInfo;
import com.belrebex.protocol.msgstruct.MemberInfo;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.StubService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stands in for the back end's "MessageService", the IM: it keeps every message with the users it
 * goes to, hands each new one to the recipients' connections (push "MessageService.onMessage") and
 * to pullMessages later, records read receipts, keeps groups with their members and mute (gag)
 * state (a change is pushed as "MessageService.onGroupChange"), and each user's special-attention
 * contacts (999 once more than specialLimit would be kept). A private message's cid is the peer as
 * each side sees it. Groups and system messages (approval, sign-in ... boxes) are made through
 * createGroup, setGag and sendSystemMessage, as the back office would.
 */
public class MessageServiceStub extends StubService {
    public int specialLimit = 20;

    private final List<Stored> messages = new ArrayList<>();
    private final Map<Long, Group> groups = new ConcurrentHashMap<>();
    private final Map<Long, Map<Long, String>> specials = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> reads = new ConcurrentHashMap<>();
    private final Map<Long, Set<String>> userSessions = new ConcurrentHashMap<>();
    private long nextMessageId = 1;
    private long nextGroupId = 1001;

    private static class Stored {
        ChatMessage message;
        Set<Long> recipients;
    }

    private static class Group {
        long id;
        String name;
        String chatBackground = "";
        volatile boolean gag;
        final Map<Long, String> members = new LinkedHashMap<>();
    }

    @Override
    public String name() {
        return "MessageService";
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        AaceStubServer.Session s = call.session;
        if (s == null) {
            return code(100);
        }
        userSessions.computeIfAbsent(s.userId, k -> new CopyOnWriteArraySet<>()).add(s.id);
        switch (method) {
            case "sendMessage":
                return sendMessage(s.userId, call.record(new ChatMessage()));
            case "pullMessages": {
                long afterId = call.num();
                List<ChatMessage> out = new ArrayList<>();
                synchronized (messages) {
                    for (Stored m : messages) {
                        if (m.message.getMessageId() > afterId && m.recipients.contains(s.userId)) {
                            out.add(viewOf(m.message, s.userId));
                        }
                    }
                }
                return new Reply(0, 1).records(out).bytes();
            }
            case "markRead": {
                call.str();
                for (String id : call.str().split(",")) {
                    if (!id.trim().isEmpty()) {
                        reads.computeIfAbsent(Long.parseLong(id.trim()), k -> new CopyOnWriteArraySet<>()).add(s.userId);
                    }
                }
                return code(0);
            }
            case "getGagState": {
                Group g = groups.get(call.num());
                if (g == null || !g.members.containsKey(s.userId)) {
                    return code(404);
                }
                Reply r = new Reply(0, 1);
                r.out.write((byte) 1);
                r.out.write(g.gag);
                return r.bytes();
            }
            case "getGroups": {
                List<GroupInfo> out = new ArrayList<>();
                for (Group g : groups.values()) {
                    if (g.members.containsKey(s.userId)) {
                        out.add(infoOf(g));
                    }
                }
                return new Reply(0, 1).records(out).bytes();
            }
            case "getGroupMembers": {
                Group g = groups.get(call.num());
                if (g == null || !g.members.containsKey(s.userId)) {
                    return code(404);
                }
                return new Reply(0, 1).records(members(g.members)).bytes();
            }
            case "getSpecialContacts":
                return new Reply(0, 1).records(members(specials.getOrDefault(s.userId, Collections.emptyMap()))).bytes();
            case "addSpecialContacts": {
                int n = call.list();
                Map<Long, String> added = new LinkedHashMap<>(specials.getOrDefault(s.userId, Collections.emptyMap()));
                for (int i = 0; i < n; i++) {
                    MemberInfo m = new MemberInfo();
                    m.unpackData(call.in);
                    added.put(m.getUid(), m.getName());
                }
                if (added.size() > specialLimit) {
                    return code(999);
                }
                specials.put(s.userId, added);
                return code(0);
            }
            default:
                return null;
        }
    }

    private byte[] sendMessage(long senderId, ChatMessage m) {
        List<Long> to = new ArrayList<>();
        if (m.getChatType() == 2) {
            Group g = groups.get(parseId(m.getCid()));
            if (g == null || !g.members.containsKey(senderId)) {
                return code(404);
            }
            if (g.gag) {
                return code(405);
            }
            to.addAll(g.members.keySet());
        } else if (m.getChatType() == 1) {
            to.add(senderId);
            to.add(parseId(m.getCid()));
        } else {
            return code(403);
        }
        m.setSendId(senderId);
        Stored stored = store(m, to);
        deliver(stored, senderId);
        return new Reply(0, 1).record(viewOf(stored.message, senderId)).bytes();
    }

    private Stored store(ChatMessage m, List<Long> recipients) {
        Stored stored = new Stored();
        synchronized (messages) {
            m.setMessageId(nextMessageId++);
            m.setSendTime(System.currentTimeMillis());
            stored.message = m;
            stored.recipients = new CopyOnWriteArraySet<>(recipients);
            messages.add(stored);
        }
        return stored;
    }

    private void deliver(Stored stored, long exceptUserId) {
        for (long uid : stored.recipients) {
            if (uid != exceptUserId) {
                pushTo(uid, "onMessage", viewOf(stored.message, uid));
            }
        }
    }

    private void pushTo(long userId, String method, PackData record) {
        Packer os = new Packer();
        os.write((byte) 1);
        os.write((byte) 6);
        record.packData(os);
        byte[] payload = os.toByteArray();
        for (String sessionId : userSessions.getOrDefault(userId, Collections.emptySet())) {
            server.push(sessionId, "MessageService", method, payload);
        }
    }

    /** The message as the user sees it: a private message's cid is the other side. */
    private static ChatMessage viewOf(ChatMessage m, long userId) {
        if (m.getChatType() != 1) {
            return m;
        }
        ChatMessage v = copy(m);
        if (m.getSendId() != userId) {
            v.setCid(String.valueOf(m.getSendId()));
        }
        return v;
    }

    private static ChatMessage copy(ChatMessage m) {
        Packer os = new Packer();
        m.packData(os);
        Packer is = new Packer();
        is.readFrom(os.toByteArray());
        ChatMessage v = new ChatMessage();
        try {
            v.unpackData(is);
        } catch (PackException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static GroupInfo infoOf(Group g) {
        GroupInfo info = new GroupInfo();
        info.setGroupId(g.id);
        info.setName(g.name);
        info.setChatBackground(g.chatBackground);
        info.setGag(g.gag);
        return info;
    }

    private static List<MemberInfo> members(Map<Long, String> map) {
        List<MemberInfo> out = new ArrayList<>();
        for (Map.Entry<Long, String> e : map.entrySet()) {
            MemberInfo m = new MemberInfo();
            m.setUid(e.getKey());
            m.setName(e.getValue());
            out.add(m);
        }
        return out;
    }

    // ---- the back office ----

    /** Makes a group of the users (uid to name); returns its id. */
    public synchronized long createGroup(String name, Map<Long, String> members) {
        Group g = new Group();
        g.id = nextGroupId++;
        g.name = name;
        g.members.putAll(members);
        groups.put(g.id, g);
        return g.id;
    }

    /** Mutes (or unmutes) the group and tells its members' connections. */
    public void setGag(long groupId, boolean gag) {
        Group g = groups.get(groupId);
        g.gag = gag;
        for (long uid : g.members.keySet()) {
            pushTo(uid, "onGroupChange", infoOf(g));
        }
    }

    /** Puts a system message (e.g. an approval) into the user's box boxCid ("10102" ...). */
    public long sendSystemMessage(long userId, String boxCid, String name, String content) {
        ChatMessage m = new ChatMessage();
        m.setCid(boxCid);
        m.setChatType(3);
        m.setName(name);
        m.setContent(content);
        Stored stored = store(m, Collections.singletonList(userId));
        deliver(stored, 0);
        return m.getMessageId();
    }

    /** The users who sent a read receipt for the message. */
    public Set<Long> readersOf(long messageId) {
        return reads.getOrDefault(messageId, Collections.emptySet());
    }

    /** The messages of a chat (a group id, or for a private chat either user's id), oldest first. */
    public List<ChatMessage> messagesOf(String cid) {
        List<ChatMessage> out = new ArrayList<>();
        synchronized (messages) {
            for (Stored m : messages) {
                if (cid.equals(m.message.getCid()) || (m.message.getChatType() == 1 && cid.equals(String.valueOf(m.message.getSendId())))) {
                    out.add(m.message);
                }
            }
        }
        return out;
    }

    /** The special-attention contacts the user keeps. */
    public Set<Long> specialContactsOf(long userId) {
        return specials.getOrDefault(userId, Collections.emptyMap()).keySet();
    }
}
