/*
 * Holds a group member's uid and name and carries them between components as a Parcelable, written
 * and read back in the same order.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a group chat.
 */
public class GroupMemberVo implements Parcelable {
    public String uid;
    public String name;

    public GroupMemberVo() {
    }

    /**
     * Reads uid, then name; this order must stay the same as in writeToParcel, or the two strings
     * come back swapped.
     */
    protected GroupMemberVo(Parcel in) {
        uid = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupMemberVo> CREATOR = new Creator<GroupMemberVo>() {
        @Override
        public GroupMemberVo createFromParcel(Parcel in) {
            return new GroupMemberVo(in);
        }

        @Override
        public GroupMemberVo[] newArray(int size) {
            return new GroupMemberVo[size];
        }
    };
}
