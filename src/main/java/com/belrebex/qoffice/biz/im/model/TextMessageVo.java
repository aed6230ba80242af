/*
 * A MessageVo whose no-argument constructor sets type to 1. Its own CREATOR lets an unparcelled
 * text message come back as this subclass rather than as a plain MessageVo.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;

/**
 * A text message (type 1).
 */
public class TextMessageVo extends MessageVo {

    public TextMessageVo() {
        type = 1;
    }

    /**
     * MessageVo reads the type back from the parcel; it is not forced to 1 here.
     */
    protected TextMessageVo(Parcel in) {
        super(in);
    }

    public static final Creator<TextMessageVo> CREATOR = new Creator<TextMessageVo>() {
        @Override
        public TextMessageVo createFromParcel(Parcel in) {
            return new TextMessageVo(in);
        }

        @Override
        public TextMessageVo[] newArray(int size) {
            return new TextMessageVo[size];
        }
    };
}
