/*
 * Carries one call message's server and local ids, sequence id, creation time, channel name,
 * resend, retried and read flags, and text, and flattens them into a Parcel. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: four longs,
 * then three booleans stored as ints, then two strings. A field added to one side has to be added
 * at the same position on the other.
 */
package com.prirara.msg.webcam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WebcamMsgEntityCreator;

/**
 * The message part of a video call operation or event: its ids, time and channel, whether it is a
 * resend, and for local events a read flag and text.
 */
public class WebcamMsgEntity implements Parcelable {

    public static final Parcelable.Creator CREATOR = new WebcamMsgEntityCreator();

    private long msgId;
    private long localMsgId;
    private long seqId;
    private long createdAt;
    private boolean resend;
    private boolean retried;
    private boolean read;
    private String channelName;
    private String content;

    public WebcamMsgEntity() {
    }

    public WebcamMsgEntity(Parcel in) {
        msgId = in.readLong();
        localMsgId = in.readLong();
        seqId = in.readLong();
        createdAt = in.readLong();
        // Booleans travel as ints, 1 for true and 0 for false, and any non-zero int reads back as
        // true.
        resend = in.readInt() != 0;
        retried = in.readInt() != 0;
        read = in.readInt() != 0;
        // Strings may be null, because Parcel's writeString and readString carry a null through.
        channelName = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(msgId);
        out.writeLong(localMsgId);
        out.writeLong(seqId);
        out.writeLong(createdAt);
        out.writeInt(resend ? 1 : 0);
        out.writeInt(retried ? 1 : 0);
        out.writeInt(read ? 1 : 0);
        out.writeString(channelName);
        out.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(long localMsgId) {
        this.localMsgId = localMsgId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * setCreated and setCreatedAt write the same field, so either one sets the time that
     * getCreatedAt returns.
     */
    public void setCreated(long created) {
        this.createdAt = created;
    }

    public boolean isResend() {
        return resend;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }

    public boolean isRetried() {
        return retried;
    }

    public void setRetried(boolean retried) {
        this.retried = retried;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
