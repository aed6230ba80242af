/*
 * Decodes the payload of a notifyConferenceInfo call into a ConferenceNotifyInfo and passes it to
 * notifyConferenceInfo, which a subclass implements. registerHandler passes the service name, the
 * method name, this handler and the handler method's name to aaceMgr_.a.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.handler.ServerHandler;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;

public abstract class YunshixunStorageInterface extends ServerHandler {

    public YunshixunStorageInterface() {
    }

    @Override
    protected boolean registerHandler() {
        // A false result makes registerHandler return false; any other result makes it return
        // true.
        if (false == aaceMgr_.a(
                "YunshixunStorage",
                "notifyConferenceInfo", this, "__notifyConferenceInfo",
                0)) {
            return false;
        }
        return true;
    }

    public int __notifyConferenceInfo(byte[] data) {
        Packer pack = new Packer();
        pack.readFrom(data);

        ConferenceNotifyInfo notifyInfo;
        try {
            // The argument list must hold at least one field, and that field must carry tag 6
            // before the object is unpacked.
            if (pack.readByte() < 1) {
                throw new PackException(3,
                        "PACK_LENGTH_ERROR");
            }
            if (!Packer.typeMatches(pack.readType().tag, (byte) 6)) {
                throw new PackException(5,
                        "PACK_TYPEMATCH_ERROR");
            }
            notifyInfo = new ConferenceNotifyInfo();
            notifyInfo.unpackData(pack);
        } catch (PackException e) {
            return 6;
        }
        // Runs outside the try, so exceptions thrown by the subclass are not turned into the 6
        // result.
        notifyConferenceInfo(notifyInfo);
        return -90005;
    }

    protected abstract void notifyConferenceInfo(ConferenceNotifyInfo notifyInfo);

}
