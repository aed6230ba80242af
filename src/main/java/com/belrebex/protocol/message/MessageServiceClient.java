package com.belrebex.protocol.message;

import com.belrebex.base.component.aace.handler.a_2;
import com.belrebex.base.component.aace.holder.ValueHolder;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.protocol.msgstruct.GroupInfo;
import com.belrebex.protocol.msgstruct.MemberInfo;

import java.util.List;

/**
 * Client for the "MessageService" calls of the IM: sending a message, fetching the messages the
 * user has not yet received, read receipts, groups and their members, the mute (gag) state, and the
 * special-attention contacts. A response starts with the server's code; the outputs follow only when
 * it is 0. A call returns the transport code if that is nonzero, -90006 for a response that cannot
 * be read, else the server's code. The server calls the app back with "MessageService.onMessage"
 * (a ChatMessage) and "MessageService.onGroupChange" (a GroupInfo), see MessageServiceHandler.
 */
public class MessageServiceClient extends a_2 {
    private static final MessageServiceClient instance = new MessageServiceClient();

    public static MessageServiceClient get() {
        return instance;
    }

    /** Sends the message; on success the server's copy (with messageId and sendTime) is put in sent. */
    public int sendMessage(ChatMessage message, ChatMessage sent) {
        return __unpackRecord(invoke("MessageService", "sendMessage", __pack(message), 10000, true), sent);
    }

    /** The messages for this user with an id above afterId, oldest first. */
    public int pullMessages(long afterId, List<ChatMessage> messages) {
        ResponseNode node = invoke("MessageService", "pullMessages", __pack(afterId), 10000, true);
        return __unpackList(node, messages, ChatMessage::new);
    }

    /** Read receipts for the messages (ids comma-separated) of the chat cid. */
    public int markRead(String cid, String messageIds) {
        return __unpackCode(invoke("MessageService", "markRead", __pack(cid, messageIds), 10000, true));
    }

    /** Whether the group is muted for this user. */
    public int getGagState(long groupId, ValueHolder<Boolean> gag) {
        ResponseNode node = invoke("MessageService", "getGagState", __pack(groupId), 10000, true);
        int ret = __unpackCode(node);
        if (ret == 0) {
            try {
                c_2 is = __body(node);
                if (is.c() < 1 || !c_2.a(is.k().a, (byte) 1)) {
                    return -90006;
                }
                gag.setValue(is.d());
            } catch (PackException e) {
                return -90006;
            }
        }
        return ret;
    }

    public int getGroups(List<GroupInfo> groups) {
        return __unpackList(invoke("MessageService", "getGroups", __pack(), 10000, true), groups, GroupInfo::new);
    }

    public int getGroupMembers(long groupId, List<MemberInfo> members) {
        return __unpackList(invoke("MessageService", "getGroupMembers", __pack(groupId), 10000, true), members, MemberInfo::new);
    }

    public int getSpecialContacts(List<MemberInfo> contacts) {
        return __unpackList(invoke("MessageService", "getSpecialContacts", __pack(), 10000, true), contacts, MemberInfo::new);
    }

    /** Adds the users to the special-attention contacts; 999 when that passes the server's limit. */
    public int addSpecialContacts(List<MemberInfo> contacts) {
        return __unpackCode(invoke("MessageService", "addSpecialContacts", __packList(contacts), 10000, true));
    }

    /** Packs Strings (tag 3), Longs (tag 2) and records (tag 6) as the fields of one request. */
    public static byte[] __pack(Object... args) {
        c_2 os = new c_2();
        os.b((byte) args.length);
        for (Object arg : args) {
            if (arg instanceof Long) {
                os.b((byte) 2);
                os.b((Long) arg);
            } else if (arg instanceof d_2) {
                os.b((byte) 6);
                ((d_2) arg).packData(os);
            } else {
                os.b((byte) 3);
                os.c((String) arg);
            }
        }
        return os.toByteArray();
    }

    /** A request of one field: a list of records (the list tag, the element tag, the count). */
    private static byte[] __packList(List<? extends d_2> list) {
        c_2 os = new c_2();
        os.b((byte) 1);
        os.b((byte) 4);
        os.b((byte) 6);
        os.d(list.size());
        for (d_2 r : list) {
            r.packData(os);
        }
        return os.toByteArray();
    }

    private static c_2 __body(ResponseNode node) throws PackException {
        c_2 is = new c_2();
        is.a(node.getRspdata());
        is.g();
        return is;
    }

    private static int __unpackCode(ResponseNode node) {
        if (node.getRetcode() != 0) {
            return node.getRetcode();
        }
        c_2 is = new c_2();
        is.a(node.getRspdata());
        try {
            return is.g();
        } catch (PackException e) {
            return -90006;
        }
    }

    private static int __unpackRecord(ResponseNode node, d_2 record) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            c_2 is = __body(node);
            if (is.c() < 1 || !c_2.a(is.k().a, (byte) 6)) {
                return -90006;
            }
            record.unpackData(is);
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }

    private interface Factory<T> {
        T create();
    }

    private static <T extends d_2> int __unpackList(ResponseNode node, List<T> out, Factory<T> factory) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            c_2 is = __body(node);
            if (is.c() < 1) {
                return -90006;
            }
            c_2.FieldType type = is.k();
            if (!c_2.a(type.a, (byte) 4)) {
                return -90006;
            }
            int n = is.g();
            for (int i = 0; i < n; i++) {
                T item = factory.create();
                item.unpackData(is);
                out.add(item);
            }
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }
}
