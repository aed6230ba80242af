package com.belrebex.protocol.message;

import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.holder.ValueHolder;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;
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
public class MessageServiceClient extends ClientHandler {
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
                Packer is = __body(node);
                if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 1)) {
                    return -90006;
                }
                gag.setValue(is.readBoolean());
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
        Packer os = new Packer();
        os.write((byte) args.length);
        for (Object arg : args) {
            if (arg instanceof Long) {
                os.write((byte) 2);
                os.write((Long) arg);
            } else if (arg instanceof PackData) {
                os.write((byte) 6);
                ((PackData) arg).packData(os);
            } else {
                os.write((byte) 3);
                os.write((String) arg);
            }
        }
        return os.toByteArray();
    }

    /** A request of one field: a list of records (the list tag, the element tag, the count). */
    private static byte[] __packList(List<? extends PackData> list) {
        Packer os = new Packer();
        os.write((byte) 1);
        os.write((byte) 4);
        os.write((byte) 6);
        os.writeCount(list.size());
        for (PackData r : list) {
            r.packData(os);
        }
        return os.toByteArray();
    }

    private static Packer __body(ResponseNode node) throws PackException {
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        is.readInt();
        return is;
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

    private static int __unpackRecord(ResponseNode node, PackData record) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node);
            if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 6)) {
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

    private static <T extends PackData> int __unpackList(ResponseNode node, List<T> out, Factory<T> factory) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node);
            if (is.readByte() < 1) {
                return -90006;
            }
            Packer.FieldType type = is.readType();
            if (!Packer.typeMatches(type.tag, (byte) 4)) {
                return -90006;
            }
            int n = is.readInt();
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
