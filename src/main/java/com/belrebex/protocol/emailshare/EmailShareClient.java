package com.belrebex.protocol.emailshare;

import com.belrebex.base.component.aace.handler.a_2;
import com.belrebex.base.component.aace.holder.ValueHolder;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;

/**
 * Client for the "EmailShare" service: sends a file of the file server to e-mail addresses. The
 * response starts with the server's code; on 0 the id of the sent mail follows. A call returns the
 * transport code if that is nonzero, -90006 for a response that cannot be read, else the server's
 * code.
 */
public class EmailShareClient extends a_2 {
    private static final EmailShareClient instance = new EmailShareClient();

    public static EmailShareClient get() {
        return instance;
    }

    public int shareMailV613(EmailInfo info, ValueHolder mailId) {
        c_2 os = new c_2();
        os.b((byte) 1);
        os.b((byte) 6);
        info.packData(os);
        ResponseNode node = invoke("EmailShare", "shareMailV613", os.toByteArray(), 30000, true);
        if (node.getRetcode() != 0) {
            return node.getRetcode();
        }
        c_2 is = new c_2();
        is.a(node.getRspdata());
        try {
            int ret = is.g();
            if (ret == 0) {
                if (is.c() < 1 || !c_2.a(is.k().a, (byte) 3)) {
                    return -90006;
                }
                mailId.setValue(is.j());
            }
            return ret;
        } catch (PackException e) {
            return -90006;
        }
    }
}
