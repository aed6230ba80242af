/*
 * Carries a virtual number, password, token and membership flag in the packed Packer format,
 * leaving out trailing fields that still hold their defaults. size() and packData run the same
 * test to pick a field count of 2, 3 or 4, so the two must be changed together. unpackData accepts
 * any count of at least 2 and leaves fields that were not sent at their current values.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class YSXLoginInfo implements PackData {
    protected String virtualNumber_;
    protected String password_;
    /**
     * The empty-string default is what size() and packData compare against when deciding whether
     * to leave the token out.
     */
    protected String token_ = "";
    protected boolean isFullMember_ = false;

    public YSXLoginInfo() {
    }

    public static ArrayList<String> names() {
        ArrayList<String> fields = new ArrayList<String>(4);
        fields.add("virtualNumber");
        fields.add("password");
        fields.add("token");
        fields.add("isFullMember");
        return fields;
    }

    public String getVirtualNumber() {
        return virtualNumber_;
    }

    public void setVirtualNumber(String v) {
        this.virtualNumber_ = v;
    }

    public String getPassword() {
        return password_;
    }

    public void setPassword(String v) {
        this.password_ = v;
    }

    public String getToken() {
        return token_;
    }

    public void setToken(String v) {
        this.token_ = v;
    }

    public boolean getIsFullMember() {
        return isFullMember_;
    }

    public void setIsFullMember(boolean v) {
        this.isFullMember_ = v;
    }

    @Override
    public int size() {
        // Only trailing fields are dropped. A full member sends all four fields even with an empty
        // token, and a non-member sends the token only when it is not "". A null token is not
        // equal to "", so it counts as present.
        byte fieldsCount = 4;
        if (!isFullMember_) {
            fieldsCount = 3;
            if ("".equals(token_)) {
                fieldsCount = 2;
            }
        }

        // 3 covers the count byte and the two string tags. For example, a non-member with token
        // "abc" adds 1 for its tag plus Packer.sizeOf("abc"), and a full member adds a fixed 2
        // more for the flag's tag and value.
        int totalLen = 3;
        totalLen += Packer.sizeOf(virtualNumber_);
        totalLen += Packer.sizeOf(password_);
        if (fieldsCount != 2) {
            totalLen++;
            totalLen += Packer.sizeOf(token_);
            if (fieldsCount != 3) {
                totalLen += 2;
            }
        }
        return totalLen;
    }

    @Override
    public void packData(Packer aacePacker) {
        // This count must match the one chosen in size(), or the predicted length and the written
        // bytes disagree.
        byte size = 4;
        if (!isFullMember_) {
            size = 3;
            if ("".equals(token_)) {
                size = 2;
            }
        }
        aacePacker.write(size);

        aacePacker.write((byte) 3);
        aacePacker.write(virtualNumber_);
        aacePacker.write((byte) 3);
        aacePacker.write(password_);
        if (size != 2) {
            aacePacker.write((byte) 3);
            aacePacker.write(token_);
            if (size != 3) {
                aacePacker.write((byte) 1);
                aacePacker.write(isFullMember_);
            }
        }
    }

    @Override
    public void unpackData(Packer aacePacker) throws PackException {
        byte l = aacePacker.readByte();
        if (l < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 3)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        virtualNumber_ = aacePacker.readString();
        if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 3)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        password_ = aacePacker.readString();
        // With a count of 2 the token and flag are not read, so on a fresh object they stay "" and
        // false.
        if (l >= 3) {
            if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 3)) {
                throw new PackException(5,
                        "PACK_TYPEMATCH_ERROR");
            }
            token_ = aacePacker.readString();
            if (l >= 4) {
                if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 1)) {
                    throw new PackException(5,
                            "PACK_TYPEMATCH_ERROR");
                }
                isFullMember_ = aacePacker.readBoolean();
            }
        }
        // The loop starts at 4 so that only fields after the flag are skipped; for counts 2 to 4
        // it does nothing.
        for (int i = 4; i < l; i++) {
            aacePacker.skipField();
        }
    }
}
