package com.belrebex.qoffice.upgrade;

import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.wrapper.StringResultHolder;
import com.belrebex.protocol.login.LoginServiceClient;

/**
 * Client for the back end's "UpgradeService". checkUpgrade sends the platform and the installed
 * version and receives the newer version offered, "" when the installed one is the newest.
 * Returns the transport code if nonzero, -90006 for an unreadable response, else the server's code.
 */
public class UpgradeServiceClient extends ClientHandler {
    private static final UpgradeServiceClient instance = new UpgradeServiceClient();

    public static UpgradeServiceClient get() {
        return instance;
    }

    public int checkUpgrade(String platform, String version, StringResultHolder newVersion) {
        ResponseNode node = invoke("UpgradeService", "checkUpgrade", LoginServiceClient.__pack(platform, version), 10000, true);
        if (node.getRetcode() != 0) {
            return node.getRetcode();
        }
        try {
            Packer is = new Packer();
            is.readFrom(node.getRspdata());
            int code = is.readInt();
            if (code == 0) {
                if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 3)) {
                    return -90006;
                }
                newVersion.setValue(is.readString());
            }
            return code;
        } catch (PackException e) {
            return -90006;
        }
    }
}
