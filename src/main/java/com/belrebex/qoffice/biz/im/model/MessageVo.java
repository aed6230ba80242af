package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat message as the screens show it. type 1 is text, 9 a message taken back; chatType 1 is a
 * private chat, 2 a group, 3 a system message box. topicId and reply are set on a reply to a group
 * message (the topic). isNeedBack/isBida ask the reader for a read receipt; isRead is set once the
 * user has read it and isReadSuccess once the server has the receipt.
 */
public class MessageVo implements Parcelable {
    public long messageId;
    public String cid;
    public int chatType;
    public String sendId;
    public String name;
    public String content;
    public int type;
    public long sendTime;
    public long topicId;
    public ReplyVo reply;
    public String atUids;
    public boolean isNeedBack;
    public boolean isBida;
    public boolean isRead;
    public boolean isReadSuccess;
    public boolean isDelete;

    public MessageVo() {
    }

    protected MessageVo(Parcel in) {
        messageId = in.readLong();
        cid = in.readString();
        chatType = in.readInt();
        sendId = in.readString();
        name = in.readString();
        content = in.readString();
        type = in.readInt();
        sendTime = in.readLong();
        topicId = in.readLong();
        reply = in.readParcelable(ReplyVo.class.getClassLoader());
        atUids = in.readString();
        boolean[] flags = new boolean[5];
        in.readBooleanArray(flags);
        isNeedBack = flags[0];
        isBida = flags[1];
        isRead = flags[2];
        isReadSuccess = flags[3];
        isDelete = flags[4];
    }

    public String getSendId() {
        return sendId;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeString(cid);
        dest.writeInt(chatType);
        dest.writeString(sendId);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeLong(sendTime);
        dest.writeLong(topicId);
        dest.writeParcelable(reply, flags);
        dest.writeString(atUids);
        dest.writeBooleanArray(new boolean[]{isNeedBack, isBida, isRead, isReadSuccess, isDelete});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageVo> CREATOR = new Creator<MessageVo>() {
        @Override
        public MessageVo createFromParcel(Parcel in) {
            return new MessageVo(in);
        }

        @Override
        public MessageVo[] newArray(int size) {
            return new MessageVo[size];
        }
    };
}
