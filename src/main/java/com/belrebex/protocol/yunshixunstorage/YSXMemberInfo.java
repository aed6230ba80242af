/*
 * Packs and unpacks three strings, a uid, a yid and a virtual number, in the Packer format. The
 * format is a field-count byte, then a tag and a value for each field in a fixed order. size()
 * must return exactly the number of bytes packData writes, and unpackData reads the fields back in
 * that same order.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class YSXMemberInfo implements PackData {
    protected String uid_;
    protected String yid_;
    protected String virtualNumber_;

    public YSXMemberInfo() {
    }

    public static ArrayList<String> names() {
        ArrayList<String> fields = new ArrayList<String>(3);
        fields.add("uid");
        fields.add("yid");
        fields.add("virtualNumber");
        return fields;
    }

    public String getUid() {
        return uid_;
    }

    public void setUid(String v) {
        this.uid_ = v;
    }

    public String getYid() {
        return yid_;
    }

    public void setYid(String v) {
        this.yid_ = v;
    }

    public String getVirtualNumber() {
        return virtualNumber_;
    }

    public void setVirtualNumber(String v) {
        this.virtualNumber_ = v;
    }

    @Override
    public int size() {
        // 4 is the count byte plus one tag byte for each of the three strings; the string lengths
        // come from Packer.sizeOf.
        int totalLen = 4;
        totalLen += Packer.sizeOf(uid_);
        totalLen += Packer.sizeOf(yid_);
        totalLen += Packer.sizeOf(virtualNumber_);
        return totalLen;
    }

    @Override
    public void packData(Packer aacePacker) {
        // Writes the count 3, then tag 3 before each string value.
        aacePacker.write((byte) 3);
        aacePacker.write((byte) 3);
        aacePacker.write(uid_);
        aacePacker.write((byte) 3);
        aacePacker.write(yid_);
        aacePacker.write((byte) 3);
        aacePacker.write(virtualNumber_);
    }

    @Override
    public void unpackData(Packer aacePacker) throws PackException {
        byte l = aacePacker.readByte();
        // Fewer than three fields cannot fill the required strings, so decoding fails with a
        // length error.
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
        yid_ = aacePacker.readString();
        if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 3)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        virtualNumber_ = aacePacker.readString();
        // Fields after the third are read past and ignored, so the packer ends at the end of this
        // record.
        for (int i = 3; i < l; i++) {
            aacePacker.skipField();
        }
    }

}
