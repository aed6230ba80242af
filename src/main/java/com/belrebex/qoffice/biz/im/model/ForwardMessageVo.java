package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message shared into the app from outside (text or a file path), kept across the login screen and
 * handed to the main screen once signed in.
 */
public class ForwardMessageVo implements Parcelable {

    private int type;
    private String content;

    public ForwardMessageVo(int type, String content) {
        this.type = type;
        this.content = content;
    }

    protected ForwardMessageVo(Parcel in) {
        type = in.readInt();
        content = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ForwardMessageVo> CREATOR = new Creator<ForwardMessageVo>() {
        @Override
        public ForwardMessageVo createFromParcel(Parcel in) {
            return new ForwardMessageVo(in);
        }

        @Override
        public ForwardMessageVo[] newArray(int size) {
            return new ForwardMessageVo[size];
        }
    };
}
