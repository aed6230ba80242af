package com.belrebex.protocol.message;

import com.belrebex.base.component.aace.handler.ServerHandler;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.protocol.msgstruct.GroupInfo;

/**
 * Handles the server's calls of "MessageService": a new message (onMessage) and a changed group
 * (onGroupChange). Each payload is one record field; it is unpacked and handed to the listener.
 * A payload that cannot be read is answered with -90006.
 */
public class MessageServiceHandler extends ServerHandler {

    public interface Listener {
        void onMessage(ChatMessage message);

        void onGroupChange(GroupInfo group);
    }

    private final Listener listener;

    public MessageServiceHandler(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean registerHandler() {
        return aaceMgr_.a("MessageService", "onMessage", this, "onMessage", 0)
                && aaceMgr_.a("MessageService", "onGroupChange", this, "onGroupChange", 0);
    }

    public int onMessage(byte[] payload) {
        ChatMessage message = new ChatMessage();
        if (!unpack(payload, message)) {
            return -90006;
        }
        listener.onMessage(message);
        return 0;
    }

    public int onGroupChange(byte[] payload) {
        GroupInfo group = new GroupInfo();
        if (!unpack(payload, group)) {
            return -90006;
        }
        listener.onGroupChange(group);
        return 0;
    }

    private static boolean unpack(byte[] payload, PackData record) {
        try {
            Packer is = new Packer();
            is.readFrom(payload);
            if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 6)) {
                return false;
            }
            record.unpackData(is);
            return true;
        } catch (PackException e) {
            return false;
        }
    }
}
