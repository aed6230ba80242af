package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.protocol.yunshixunstorage.CYUserInfo;
import com.belrebex.protocol.yunshixunstorage.ConferenceRoom;
import com.belrebex.protocol.yunshixunstorage.ConferenceRoomListEle;
import com.belrebex.protocol.yunshixunstorage.RegisterInfo;
import com.belrebex.protocol.yunshixunstorage.YSXLoginInfo;
import com.belrebex.protocol.yunshixunstorage.YunshixunStorageEnum;
import com.belrebex.stub.server.StubService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the back end's "YunshixunStorage": per organization, its video-meeting
 * registration (registerOrg), its members with a video-meeting account (addMember; the account,
 * "yid", is the member's mobile), its conference rooms and their conferences. getPasswordByMobile
 * hands the caller its own account's login with a new SDK token, which the meeting server
 * stand-in checks through account(). Every call needs a session (else 100). Codes as
 * YunshixunStorageEnum: 2503 mobile not a member (or not the caller's), 2505 organization not
 * registered, 2506 device bound already, 2507/2508 room missing / in a conference, 2509/2510
 * conference missing / over, 2511 member already in it, 2512 too many members, 2513 caller not a
 * member.
 */
public class YunshixunStorageStub extends StubService {
    /** Members of one conference-room conference at most. */
    static final int CONFERENCE_MEMBER_LIMIT = 8;

    private final Map<Long, Org> orgs = new ConcurrentHashMap<>();
    private final Map<String, Member> tokens = new ConcurrentHashMap<>();
    private long nextId = 1001;

    /** A member's video-meeting account. */
    public static class Member {
        public final long orgId;
        public final String uid;
        public final String name;
        public final String mobile;
        public final boolean fullMember;
        public final String password = UUID.randomUUID().toString().substring(0, 12);

        Member(long orgId, String uid, String name, String mobile, boolean fullMember) {
            this.orgId = orgId;
            this.uid = uid;
            this.name = name;
            this.mobile = mobile;
            this.fullMember = fullMember;
        }
    }

    static class Org {
        int registerStatus = YunshixunStorageEnum.UNREGISTERED;
        RegisterInfo registerInfo = new RegisterInfo();
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<Long, Room> rooms = new LinkedHashMap<>();
        final Map<Long, Conference> conferences = new LinkedHashMap<>();
    }

    static class Room {
        long id;
        String name;
        String deviceAccount;
        String devicePassword;
        long conferenceId;
    }

    static class Conference {
        long id;
        long roomId;
        boolean over;
        boolean muted;
        final Map<String, String> members = new TreeMap<>();
    }

    @Override
    public String name() {
        return "YunshixunStorage";
    }

    /** Sets the organization's registration (YunshixunStorageEnum UNREGISTERED, REGISTERING, REGISTERED). */
    public synchronized void registerOrg(long orgId, int status, String applicantUid, String applicantName) {
        Org org = org(orgId);
        org.registerStatus = status;
        org.registerInfo.setUid(applicantUid);
        org.registerInfo.setName(applicantName);
        org.registerInfo.setApprovedTime(System.currentTimeMillis());
    }

    /** Gives the app user a video-meeting account in the organization; returns it. */
    public synchronized Member addMember(long orgId, String uid, String name, String mobile, boolean fullMember) {
        Member m = new Member(orgId, uid, name, mobile, fullMember);
        org(orgId).members.put(uid, m);
        return m;
    }

    /** The account an SDK token was issued for, or null. */
    public Member account(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The account of the mobile in any organization, or null. */
    public synchronized Member memberByMobile(String mobile) {
        for (Org org : orgs.values()) {
            for (Member m : org.members.values()) {
                if (m.mobile.equals(mobile)) {
                    return m;
                }
            }
        }
        return null;
    }

    private Org org(long orgId) {
        Org org = orgs.get(orgId);
        if (org == null) {
            org = new Org();
            orgs.put(orgId, org);
        }
        return org;
    }

    @Override
    protected synchronized byte[] handle(String method, Call call) throws PackException {
        if (call.session == null) {
            return code(100);
        }
        long orgId = call.num();
        Org org = org(orgId);
        switch (method) {
            case "getPasswordByMobile":
                return getPasswordByMobile(org, call.str(), call.session.phone);
            case "getYidByUidBatch":
                return yids(org, strings(call));
            case "getUserInfoByYidBatch":
                return userInfos(org, strings(call));
            case "checkIfRegister":
                return new Reply(0, 2).num(org.registerStatus).record(org.registerInfo).bytes();
            case "getConferenceRoomList":
                return roomList(org);
            case "addConferenceRoom":
                return addRoom(org, call.record(new ConferenceRoom()));
            case "delConferenceRoom":
                return delRoom(org, call.num());
            case "createConference":
                return createConference(org, call.num(), stringMap(call), call.session.phone);
            case "closeConference":
                return closeConference(org, call.num());
            case "muteConference":
                return mute(org, call.num(), true);
            case "cancelMuteConference":
                return mute(org, call.num(), false);
            case "addConferenceMember":
                return addConferenceMember(org, call.num(), stringMap(call));
            case "getOrgYSXFullMembers":
                return fullMembers(org);
            default:
                return null;
        }
    }

    private byte[] getPasswordByMobile(Org org, String mobile, String callerPhone) {
        if (org.registerStatus != YunshixunStorageEnum.REGISTERED) {
            return code(YunshixunStorageEnum.UNREGISTERED_YET);
        }
        Member member = null;
        for (Member m : org.members.values()) {
            if (m.mobile.equals(mobile)) {
                member = m;
            }
        }
        if (member == null || !mobile.equals(callerPhone)) {
            return code(YunshixunStorageEnum.MOBILE_INVALID);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, member);
        YSXLoginInfo info = new YSXLoginInfo();
        info.setVirtualNumber(member.mobile);
        info.setPassword(member.password);
        info.setToken(token);
        info.setIsFullMember(member.fullMember);
        return new Reply(0, 1).record(info).bytes();
    }

    private byte[] yids(Org org, List<String> uids) {
        Reply r = new Reply(0, 1);
        TreeMap<String, String> found = new TreeMap<>();
        for (String uid : uids) {
            Member m = org.members.get(uid);
            if (m != null) {
                found.put(uid, m.mobile);
            }
        }
        r.out.write((byte) 5);
        r.out.write((byte) 3);
        r.out.write((byte) 3);
        r.out.writeCount(found.size());
        for (Map.Entry<String, String> e : found.entrySet()) {
            r.out.write(e.getKey());
            r.out.write(e.getValue());
        }
        return r.bytes();
    }

    private byte[] userInfos(Org org, List<String> yids) {
        TreeMap<String, CYUserInfo> found = new TreeMap<>();
        for (Member m : org.members.values()) {
            if (yids.contains(m.mobile)) {
                CYUserInfo info = new CYUserInfo();
                info.setUid(m.uid);
                info.setName(m.name);
                info.setMobile(m.mobile);
                found.put(m.mobile, info);
            }
        }
        Reply r = new Reply(0, 1);
        r.out.write((byte) 5);
        r.out.write((byte) 3);
        r.out.write((byte) 6);
        r.out.writeCount(found.size());
        for (Map.Entry<String, CYUserInfo> e : found.entrySet()) {
            r.out.write(e.getKey());
            e.getValue().packData(r.out);
        }
        return r.bytes();
    }

    private byte[] roomList(Org org) {
        List<ConferenceRoomListEle> list = new ArrayList<>();
        for (Room room : org.rooms.values()) {
            ConferenceRoomListEle e = new ConferenceRoomListEle();
            e.setRoomId(room.id);
            e.setRoomName(room.name);
            e.setStatus(room.conferenceId != 0 ? YunshixunStorageEnum.IN_SERVICE : YunshixunStorageEnum.IN_CONFERENCE);
            list.add(e);
        }
        return new Reply(0, 1).records(list).bytes();
    }

    private byte[] addRoom(Org org, ConferenceRoom record) {
        if (record.getRoomName() == null || record.getRoomName().isEmpty()) {
            return code(YunshixunStorageEnum.PARAM_ERR);
        }
        for (Room room : org.rooms.values()) {
            if (record.getDeviceAccount() != null && !record.getDeviceAccount().isEmpty()
                    && record.getDeviceAccount().equals(room.deviceAccount)) {
                return code(YunshixunStorageEnum.DEVICE_BOUND_ALREADY);
            }
        }
        Room room = new Room();
        room.id = nextId++;
        room.name = record.getRoomName();
        room.deviceAccount = record.getDeviceAccount();
        room.devicePassword = record.getDevicePassword();
        org.rooms.put(room.id, room);
        return new Reply(0, 1).str(String.valueOf(room.id)).bytes();
    }

    private byte[] delRoom(Org org, long roomId) {
        Room room = org.rooms.get(roomId);
        if (room == null) {
            return code(YunshixunStorageEnum.CONFERENCE_ROOM_NOT_FOUND);
        }
        if (room.conferenceId != 0) {
            return code(YunshixunStorageEnum.CONFERENCE_ROOM_IN_SERVICE);
        }
        org.rooms.remove(roomId);
        return code(0);
    }

    private byte[] createConference(Org org, long roomId, Map<String, String> members, String callerPhone) {
        boolean callerIsMember = false;
        for (Member m : org.members.values()) {
            callerIsMember |= m.mobile.equals(callerPhone);
        }
        if (!callerIsMember) {
            return code(YunshixunStorageEnum.NO_CREATE_PERMISSION);
        }
        Room room = org.rooms.get(roomId);
        if (room == null) {
            return code(YunshixunStorageEnum.CONFERENCE_ROOM_NOT_FOUND);
        }
        if (room.conferenceId != 0) {
            return code(YunshixunStorageEnum.CONFERENCE_ROOM_IN_SERVICE);
        }
        if (members.size() > CONFERENCE_MEMBER_LIMIT) {
            return code(YunshixunStorageEnum.CONFERENCE_MEMBER_NUM_LIMIT);
        }
        Conference c = new Conference();
        c.id = nextId++;
        c.roomId = roomId;
        c.members.putAll(members);
        org.conferences.put(c.id, c);
        room.conferenceId = c.id;
        return new Reply(0, 1).str(String.valueOf(c.id)).bytes();
    }

    private Conference running(Org org, long conferenceId, int[] error) {
        Conference c = org.conferences.get(conferenceId);
        error[0] = c == null ? YunshixunStorageEnum.CONFERENCE_NOT_FOUND
                : c.over ? YunshixunStorageEnum.CONFERENCE_OVER : 0;
        return c;
    }

    private byte[] closeConference(Org org, long conferenceId) {
        int[] error = new int[1];
        Conference c = running(org, conferenceId, error);
        if (error[0] != 0) {
            return code(error[0]);
        }
        c.over = true;
        Room room = org.rooms.get(c.roomId);
        if (room != null) {
            room.conferenceId = 0;
        }
        return code(0);
    }

    private byte[] mute(Org org, long conferenceId, boolean muted) {
        int[] error = new int[1];
        Conference c = running(org, conferenceId, error);
        if (error[0] != 0) {
            return code(error[0]);
        }
        c.muted = muted;
        return code(0);
    }

    private byte[] addConferenceMember(Org org, long conferenceId, Map<String, String> members) {
        int[] error = new int[1];
        Conference c = running(org, conferenceId, error);
        if (error[0] != 0) {
            return code(error[0]);
        }
        for (String uid : members.keySet()) {
            if (c.members.containsKey(uid)) {
                return code(YunshixunStorageEnum.CONFERENCE_MEMBER_ALREADY_EXIST);
            }
        }
        if (c.members.size() + members.size() > CONFERENCE_MEMBER_LIMIT) {
            return code(YunshixunStorageEnum.CONFERENCE_MEMBER_NUM_LIMIT);
        }
        c.members.putAll(members);
        return code(0);
    }

    private byte[] fullMembers(Org org) {
        List<String> yids = new ArrayList<>();
        for (Member m : org.members.values()) {
            if (m.fullMember) {
                yids.add(m.mobile);
            }
        }
        Reply r = new Reply(0, 1);
        r.out.write((byte) 4);
        r.out.write((byte) 3);
        r.out.writeCount(yids.size());
        for (String yid : yids) {
            r.out.write(yid);
        }
        return r.bytes();
    }

    private static List<String> strings(Call call) throws PackException {
        int n = call.list();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(call.in.readString());
        }
        return list;
    }

    private static Map<String, String> stringMap(Call call) throws PackException {
        if (!Packer.typeMatches(call.in.readType().tag, (byte) 5)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        int n = call.in.readInt();
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < n; i++) {
            map.put(call.in.readString(), call.in.readString());
        }
        return map;
    }
}
