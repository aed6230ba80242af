package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * Wire record of three fields in fixed order: uid, name, approvedTime. size, packData, unpackData
 * and names() must all keep this order.
 */
public class RegisterInfo implements d_2 {
    protected String uid_;
    protected String name_;
    protected long approvedTime_ = 0;

    public RegisterInfo() {
    }

    public static ArrayList<String> names() {
        ArrayList<String> fields = new ArrayList<String>(3);
        fields.add("uid");
        fields.add("name");
        fields.add("approvedTime");
        return fields;
    }

    public String getUid() {
        return uid_;
    }

    public void setUid(String v) {
        this.uid_ = v;
    }

    public String getName() {
        return name_;
    }

    public void setName(String v) {
        this.name_ = v;
    }

    public long getApprovedTime() {
        return approvedTime_;
    }

    public void setApprovedTime(long v) {
        this.approvedTime_ = v;
    }

    @Override
    public int size() {
        // Four fixed bytes: one field-count byte plus one tag per field (1 + 3 = 4). The encoded
        // values are added after.
        int totalLen = 4;
        totalLen += c_2.b(uid_);
        totalLen += c_2.b(name_);
        totalLen += c_2.a(approvedTime_);
        return totalLen;
    }

    @Override
    public void packData(c_2 aacePacker) {
        // Field count. unpackData rejects fewer than 3.
        aacePacker.b((byte) 3);
        aacePacker.b((byte) 3);
        aacePacker.c(uid_);
        aacePacker.b((byte) 3);
        aacePacker.c(name_);
        aacePacker.b((byte) 2);
        aacePacker.b(approvedTime_);
    }

    @Override
    public void unpackData(c_2 aacePacker) throws PackException {
        byte l = aacePacker.c();
        if (l < 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!c_2.a(aacePacker.k().a, (byte) 3)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        uid_ = aacePacker.j();
        if (!c_2.a(aacePacker.k().a, (byte) 3)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        name_ = aacePacker.j();
        if (!c_2.a(aacePacker.k().a, (byte) 2)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        approvedTime_ = aacePacker.e();
        // Fields past the three known ones are passed over one per count, so a record with extra
        // trailing fields still decodes.
        for (int i = 3; i < l; i++) {
            aacePacker.l();
        }
    }

}
