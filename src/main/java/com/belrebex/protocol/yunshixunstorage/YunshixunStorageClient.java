package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.wrapper.IntResultHolder;
import com.belrebex.base.component.aace.wrapper.StringResultHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Client for the "YunshixunStorage" calls (the organization's video-meeting accounts, its
 * conference rooms and their conferences). Requests are the organization id and the call's
 * fields, each behind its type tag: ints and longs (2), strings (3), string lists (4), string maps
 * (5), records (6). A response starts with the server's code; the outputs follow only when it is
 * 0. A call returns the transport code if that is nonzero, -90006 for a response that cannot be
 * read, else the server's code (YunshixunStorageEnum 2501..2513).
 */
public class YunshixunStorageClient extends ClientHandler {
    private static final String SERVICE = "YunshixunStorage";
    private static final YunshixunStorageClient instance = new YunshixunStorageClient();

    public static YunshixunStorageClient get() {
        return instance;
    }

    /** The video-meeting login (account, password, SDK token) of the member with this mobile. */
    public int getPasswordByMobile(long orgId, String mobile, YSXLoginInfo info) {
        ResponseNode node = call("getPasswordByMobile", orgId, mobile);
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node, 1);
            __expect(is, 6);
            info.unpackData(is);
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }

    /** The video-meeting accounts (yids) of those of the users who have one, by uid. */
    public int getYidByUidBatch(long orgId, ArrayList<String> uids, TreeMap<String, String> yids) {
        ResponseNode node = call("getYidByUidBatch", orgId, uids);
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node, 1);
            __expect(is, 5);
            int size = __count(is);
            for (int i = 0; i < size; i++) {
                yids.put(is.readString(), is.readString());
            }
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }

    /** The app users behind video-meeting accounts, by yid. */
    public int getUserInfoByYidBatch(long orgId, ArrayList<String> yids, TreeMap<String, CYUserInfo> infos) {
        ResponseNode node = call("getUserInfoByYidBatch", orgId, yids);
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node, 1);
            __expect(is, 5);
            int size = __count(is);
            for (int i = 0; i < size; i++) {
                String yid = is.readString();
                CYUserInfo info = new CYUserInfo();
                info.unpackData(is);
                infos.put(yid, info);
            }
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }

    /** isRegister: YunshixunStorageEnum UNREGISTERED, REGISTERING or REGISTERED; info: who applied. */
    public int checkIfRegister(long orgId, IntResultHolder isRegister, RegisterInfo info) {
        MutableInteger holder = new MutableInteger();
        int ret = __unpackCheckIfRegister(call("checkIfRegister", orgId), holder, info);
        if (ret == 0) {
            isRegister.setValue(holder.get());
        }
        return ret;
    }

    public static int __unpackCheckIfRegister(ResponseNode node, MutableInteger isRegister, RegisterInfo info) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node, 2);
            __expect(is, 2);
            isRegister.set(is.readInt());
            __expect(is, 6);
            info.unpackData(is);
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }

    public int getConferenceRoomList(long orgId, ArrayList<ConferenceRoomListEle> rooms) {
        ResponseNode node = call("getConferenceRoomList", orgId);
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node, 1);
            __expect(is, 4);
            int size = __count(is);
            for (int i = 0; i < size; i++) {
                ConferenceRoomListEle room = new ConferenceRoomListEle();
                room.unpackData(is);
                rooms.add(room);
            }
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }

    /** The new room's id comes back as text. */
    public int addConferenceRoom(long orgId, ConferenceRoom room, StringResultHolder roomId) {
        return __unpackString(call("addConferenceRoom", orgId, room), roomId);
    }

    public int delConferenceRoom(long orgId, long roomId) {
        return __unpackCode(call("delConferenceRoom", orgId, roomId));
    }

    /** Starts a conference in the room and calls the members (uid to name); its id comes back as text. */
    public int createConference(long orgId, long roomId, TreeMap<String, String> members, StringResultHolder conferenceId) {
        return __unpackString(call("createConference", orgId, roomId, members), conferenceId);
    }

    public int closeConference(long orgId, long conferenceId) {
        return __unpackCode(call("closeConference", orgId, conferenceId));
    }

    public int muteConference(long orgId, long conferenceId) {
        return __unpackCode(call("muteConference", orgId, conferenceId));
    }

    public int cancelMuteConference(long orgId, long conferenceId) {
        return __unpackCode(call("cancelMuteConference", orgId, conferenceId));
    }

    public int addConferenceMember(long orgId, long conferenceId, TreeMap<String, String> members) {
        return __unpackCode(call("addConferenceMember", orgId, conferenceId, members));
    }

    /** The accounts (yids) of the organization's members with a full (not trial) account. */
    public int getOrgYSXFullMembers(long orgId, ArrayList<String> yids) {
        return __unpackGetOrgYSXFullMembers(call("getOrgYSXFullMembers", orgId), yids);
    }

    public static int __unpackGetOrgYSXFullMembers(ResponseNode node, ArrayList<String> yids) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node, 1);
            __expect(is, 4);
            int size = __count(is);
            for (int i = 0; i < size; i++) {
                yids.add(is.readString());
            }
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }

    private ResponseNode call(String method, Object... args) {
        return invoke(SERVICE, method, __pack(args), 10000, true);
    }

    /**
     * Packs the fields of one request: Long/Integer (2), String (3), a list of strings (4), a map
     * of strings to strings (5), a record (6).
     */
    @SuppressWarnings("unchecked")
    public static byte[] __pack(Object... args) {
        Packer os = new Packer();
        os.write((byte) args.length);
        for (Object arg : args) {
            if (arg instanceof Long || arg instanceof Integer) {
                os.write((byte) 2);
                os.write(((Number) arg).longValue());
            } else if (arg instanceof String) {
                os.write((byte) 3);
                os.write((String) arg);
            } else if (arg instanceof List) {
                List<String> list = (List<String>) arg;
                os.write((byte) 4);
                os.write((byte) 3);
                os.writeCount(list.size());
                for (String s : list) {
                    os.write(s);
                }
            } else if (arg instanceof Map) {
                Map<String, String> map = (Map<String, String>) arg;
                os.write((byte) 5);
                os.write((byte) 3);
                os.write((byte) 3);
                os.writeCount(map.size());
                for (Map.Entry<String, String> e : map.entrySet()) {
                    os.write(e.getKey());
                    os.write(e.getValue());
                }
            } else {
                com.belrebex.base.component.aace.packer.PackData record = (com.belrebex.base.component.aace.packer.PackData) arg;
                os.write((byte) 6);
                record.packData(os);
            }
        }
        return os.toByteArray();
    }

    private static int __unpackString(ResponseNode node, StringResultHolder value) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node, 1);
            __expect(is, 3);
            value.setValue(is.readString());
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }

    private static int __unpackCode(ResponseNode node) {
        if (node.getRetcode() != 0) {
            return node.getRetcode();
        }
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        try {
            return is.readInt();
        } catch (PackException e) {
            return -90006;
        }
    }

    /** The reader past the code, checked to hold at least the given number of fields. */
    private static Packer __body(ResponseNode node, int fields) throws PackException {
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        is.readInt();
        if (is.readByte() < fields) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        return is;
    }

    private static void __expect(Packer is, int tag) throws PackException {
        if (!Packer.typeMatches(is.readType().tag, (byte) tag)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    private static int __count(Packer is) throws PackException {
        int size = is.readInt();
        if (size > 10485760 || size < 0) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        return size;
    }
}
