package com.belrebex.protocol.emailshare;

import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.holder.ValueHolder;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;

/**
 * Client for the "EmailShare" service: sends a file of the file server to e-mail addresses. The
 * response starts with the server's code; on 0 the id of the sent mail follows. A call returns the
 * transport code if that is nonzero, -90006 for a response that cannot be read, else the server's
 * code.
 */
public class EmailShareClient extends ClientHandler {
    private static final EmailShareClient instance = new EmailShareClient();

    public static EmailShareClient get() {
        return instance;
    }

    public int shareMailV613(EmailInfo info, ValueHolder mailId) {
        Packer os = new Packer();
        os.write((byte) 1);
        os.write((byte) 6);
        info.packData(os);
        ResponseNode node = invoke("EmailShare", "shareMailV613", os.toByteArray(), 30000, true);
        if (node.getRetcode() != 0) {
            return node.getRetcode();
        }
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        try {
            int ret = is.readInt();
            if (ret == 0) {
                if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 3)) {
                    return -90006;
                }
                mailId.setValue(is.readString());
            }
            return ret;
        } catch (PackException e) {
            return -90006;
        }
    }
}
