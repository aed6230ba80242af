/*
 * Holds a user id, a name and an approved time, and converts them to and from the packed binary
 * form used by Packer. packData writes a field-count byte, then each field as a type tag followed
 * by its value. size() must give exactly the number of bytes packData writes, and unpackData reads
 * the same sequence back in the same order.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class RegisterInfo implements PackData {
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
        // Starts at 4: one byte for the field count plus one tag byte for each of the three
        // fields. Packer.sizeOf adds each value's own length.
        int totalLen = 4;
        totalLen += Packer.sizeOf(uid_);
        totalLen += Packer.sizeOf(name_);
        totalLen += Packer.sizeOf(approvedTime_);
        return totalLen;
    }

    @Override
    public void packData(Packer aacePacker) {
        // The first byte is the field count, 3; tag 3 comes before each string and tag 2 before
        // the long.
        aacePacker.write((byte) 3);
        aacePacker.write((byte) 3);
        aacePacker.write(uid_);
        aacePacker.write((byte) 3);
        aacePacker.write(name_);
        aacePacker.write((byte) 2);
        aacePacker.write(approvedTime_);
    }

    @Override
    public void unpackData(Packer aacePacker) throws PackException {
        byte l = aacePacker.readByte();
        // A count below 3 means a required field is absent, so decoding stops with a length error
        // rather than reading into whatever follows.
        if (l < 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 3)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        uid_ = aacePacker.readString();
        if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 3)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        name_ = aacePacker.readString();
        if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 2)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        approvedTime_ = aacePacker.readLong();
        // Any fields past the third are skipped, so the packer ends up after this record and the
        // next read starts in the right place.
        for (int i = 3; i < l; i++) {
            aacePacker.skipField();
        }
    }

}
