/*
 * Holds the replied-to message's sender, text, time and topic id, with plain accessors, and passes
 * them through a Parcel. MessageMapper also stores it as JSON with Gson.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group message that a reply answers: its sender (uid, name), content, send time, and its id
 * as the topic of the reply thread.
 */
public class ReplyVo implements Parcelable {
    /**
     * Gson uses these field names as the JSON keys of a stored reply, so renaming a field stops
     * replies stored earlier from filling it.
     */
    private String uid;
    private String name;
    private String content;
    private long time;
    private long topicId;

    public ReplyVo() {
    }

    /**
     * Reads the five fields in the order writeToParcel writes them: three strings, then time and
     * topicId as longs. Both methods must change together.
     */
    protected ReplyVo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        content = in.readString();
        time = in.readLong();
        topicId = in.readLong();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeLong(topicId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReplyVo> CREATOR = new Creator<ReplyVo>() {
        @Override
        public ReplyVo createFromParcel(Parcel in) {
            return new ReplyVo(in);
        }

        @Override
        public ReplyVo[] newArray(int size) {
            return new ReplyVo[size];
        }
    };
}
