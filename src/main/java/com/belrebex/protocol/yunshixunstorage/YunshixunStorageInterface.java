package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.handler.b_2;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;

public abstract class YunshixunStorageInterface extends b_2 {

    public YunshixunStorageInterface() {
    }

    @Override
    protected boolean registerHandler() {
        // The fourth argument names the method below and must stay identical to it.
        if (false == aaceMgr_.a(
                "YunshixunStorage",
                "notifyConferenceInfo", this, "__notifyConferenceInfo",
                0)) {
            return false;
        }
        return true;
    }

    /**
     * Calls notifyConferenceInfo only after the whole payload decodes. A malformed payload returns
     * 6 without calling it.
     */
    public int __notifyConferenceInfo(byte[] data) {
        c_2 pack = new c_2();
        pack.a(data);

        ConferenceNotifyInfo notifyInfo;
        try {
            if (pack.c() < 1) {
                throw new PackException(3,
                        "PACK_LENGTH_ERROR");
            }
            // The first field must carry tag 6 before ConferenceNotifyInfo is decoded.
            if (!c_2.a(pack.k().a, (byte) 6)) {
                throw new PackException(5,
                        "PACK_TYPEMATCH_ERROR");
            }
            notifyInfo = new ConferenceNotifyInfo();
            notifyInfo.unpackData(pack);
        } catch (PackException e) {
            return 6;
        }
        notifyConferenceInfo(notifyInfo);
        return -90005;
    }

    protected abstract void notifyConferenceInfo(ConferenceNotifyInfo notifyInfo);

}
