/*
 * Message entity for the anonymous session type that adds two string fields, anonymousInfo and
 * anonymousExtra. It parcels its whole state itself rather than through the superclass. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them, ending with the
 * two anonymous fields.
 */
package com.prirara.msg.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AnonymityMessageEntityCreator;
import unnamed.SendMode;
import unnamed.SessionType;

public class AnonymityMessageEntity extends MessageEntity implements Parcelable, Cloneable {

    private String anonymousInfo;

    private String anonymousExtra;

    @Override
    public int getSessionType() {
        return SessionType.SESSION_TYPE_ANONYMOUS.getCode();
    }

    public AnonymityMessageEntity() {
    }

    public static final Creator<AnonymityMessageEntity> CREATOR = new AnonymityMessageEntityCreator();

    public AnonymityMessageEntity(Parcel in) {
        // dbId goes through writeValue/readValue so that a null database id survives the round
        // trip.
        this.dbId = (Long) in.readValue(Long.class.getClassLoader());
        this.msgId = in.readLong();
        this.toId = in.readLong();
        this.fromId = in.readLong();
        this.sessionKey = in.readString();
        this.msgType = in.readInt();

        // The body travels as text and is rebuilt by parsing through getMessageType(), after
        // msgType has already been assigned.
        this.messageBody = getMessageType().parseBody(in.readString());
        this.status = in.readInt();
        this.created = in.readLong();
        this.displayed = in.readInt();
        this.serverTime = in.readLong();
        this.localMsgId = in.readLong();
        this.textContent = in.readString();
        this.bulkId = in.readLong();
        this.resendState = SendMode.fromValue(in.readInt());
        this.cached = in.readInt();
        this.anonymousInfo = in.readString();
        this.anonymousExtra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.dbId);
        dest.writeLong(this.msgId);
        dest.writeLong(this.toId);
        dest.writeLong(fromId);
        dest.writeString(sessionKey);
        dest.writeInt(this.msgType);
        // messageBody must be non-null here, and its toString() text is what parseBody receives on
        // the reading side.
        dest.writeString(this.messageBody.toString());
        dest.writeInt(this.status);
        dest.writeLong(this.created);
        dest.writeInt(this.displayed);
        dest.writeLong(this.serverTime);
        dest.writeLong(this.localMsgId);
        dest.writeString(this.textContent);
        dest.writeLong(bulkId);
        // The enum is stored as its int value and restored with SendMode.fromValue.
        dest.writeInt(this.resendState.getValue());
        dest.writeInt(cached);
        dest.writeString(anonymousInfo);
        dest.writeString(anonymousExtra);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
