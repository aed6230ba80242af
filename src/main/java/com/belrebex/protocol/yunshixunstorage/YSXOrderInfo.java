/*
 * Represents an order with an id, a month count and a list of CYUserInfo records, packed in the
 * Packer format. Each user is written as a nested record by its own packData. size() adds up the
 * nested sizes, so every element's size() and packData must agree for the total to be right. On
 * unpacking, the list length is read first and then that many CYUserInfo records are decoded in
 * turn.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class YSXOrderInfo implements PackData {
    protected String id_;
    protected int monthCount_ = 0;
    /**
     * May be null; packing writes a null list the same way as an empty one, with a count of 0.
     */
    protected ArrayList<CYUserInfo> users_;

    public YSXOrderInfo() {
    }

    public static ArrayList<String> names() {
        ArrayList<String> fields = new ArrayList<String>(3);
        fields.add("id");
        fields.add("monthCount");
        fields.add("users");
        return fields;
    }

    public String getId() {
        return id_;
    }

    public void setId(String v) {
        this.id_ = v;
    }

    public int getMonthCount() {
        return monthCount_;
    }

    public void setMonthCount(int v) {
        this.monthCount_ = v;
    }

    public ArrayList<CYUserInfo> getUsers() {
        return users_;
    }

    public void setUsers(ArrayList<CYUserInfo> v) {
        this.users_ = v;
    }

    @Override
    public int size() {
        // 3 is the count byte plus the tags for id and month count. The 2 added below covers the
        // two tag bytes written ahead of the list.
        int totalLen = 3;
        totalLen += Packer.sizeOf(id_);
        totalLen += 2;
        totalLen += Packer.sizeOfCount(monthCount_);
        if (users_ == null) {
            // One byte for the zero count written in place of a null list.
            totalLen += 1;
        } else {
            totalLen += Packer.sizeOfCount(users_.size());
            // Element sizes are added one by one, so a list of two users adds the size of the
            // count plus both users' size() results.
            for (int i = 0; i < users_.size(); i++) {
                totalLen += users_.get(i).size();
            }
        }
        return totalLen;
    }

    @Override
    public void packData(Packer aacePacker) {
        aacePacker.write((byte) 3);
        aacePacker.write((byte) 3);
        aacePacker.write(id_);
        aacePacker.write((byte) 2);
        aacePacker.writeCount(monthCount_);
        aacePacker.write((byte) 4);
        aacePacker.write((byte) 6);
        if (users_ == null) {
            aacePacker.write((byte) 0);
        } else {
            aacePacker.writeCount(users_.size());
            for (int i = 0; i < users_.size(); i++) {
                users_.get(i).packData(aacePacker);
            }
        }
    }

    @Override
    public void unpackData(Packer aacePacker) throws PackException {
        byte l = aacePacker.readByte();
        if (l < 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 3)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        id_ = aacePacker.readString();
        if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 2)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        monthCount_ = aacePacker.readInt();
        if (!Packer.typeMatches(aacePacker.readType().tag, (byte) 4)) {
            throw new PackException(5,
                    "PACK_TYPEMATCH_ERROR");
        }
        int users_CountLen = aacePacker.readInt();
        // Counts below zero or above 10*1024*1024 (10485760) are rejected before any list is
        // allocated.
        if (!(users_CountLen <= 10 * 1024 * 1024 && users_CountLen >= 0)) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // For a count of 0 no list is made, so users_ keeps its previous value, null on a new
        // object, rather than becoming empty.
        if (users_CountLen > 0) {
            users_ = new ArrayList<CYUserInfo>(users_CountLen);
        }
        for (int users_Len = 0; users_Len < users_CountLen; users_Len++) {
            CYUserInfo users_Item = new CYUserInfo();
            users_Item.unpackData(aacePacker);
            users_.add(users_Item);
        }
        // Skips any fields after the third so the packer ends at the end of this record.
        for (int i = 3; i < l; i++) {
            aacePacker.skipField();
        }
    }

}
