/*
 * Holds one instruction message (sender, receiver, group, timestamps, read and handled flags, a
 * typed payload and optional task data) and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because the
 * parcel carries no field names. The instruction type travels as its enum ordinal. The payload
 * travels as text that is parsed back through that type, so a payload can only be rebuilt when a
 * type is present. Task data is nested as its own Parcelable.
 */
package com.prirara.msg.instruction.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonMessageBody;
import unnamed.MessageType;

/**
 * 指令实体类
 */
public class InstructionEntity implements Parcelable {

    /**
     * Boxed so it can be null, for example before an id is assigned; writeValue and readValue
     * carry that null through the parcel.
     */
    private Long instructionId;
    private long createTime;
    private long updateTime;
    private long fromUid;
    private long toUid;
    private long groupId;
    private boolean read;
    private MessageType instructionType;
    private String content;
    private JsonMessageBody payload;
    private boolean handled; //是否被处理过
    private TaskDataEntity taskData;

    public InstructionEntity() {
    }

    /**
     * Parameters do not follow field order: payload comes last, after taskData, so callers must
     * match this signature rather than the field list.
     */
    public InstructionEntity(Long instructionId, long createTime, long updateTime, long fromUid, long toUid, long groupId, boolean read, MessageType instructionType, String content, boolean handled, TaskDataEntity taskData,JsonMessageBody payload) {
        this.instructionId = instructionId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.groupId = groupId;
        this.read = read;
        this.instructionType = instructionType;
        this.content = content;
        this.payload=payload;
        this.handled = handled;
        this.taskData = taskData;
    }

    public Long getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(Long instructionId) {
        this.instructionId = instructionId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public MessageType getInstructionType() {
        return instructionType;
    }

    public void setInstructionType(MessageType instructionType) {
        this.instructionType = instructionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JsonMessageBody getPayload() {
        return payload;
    }

    public void setPayload(JsonMessageBody payload) {
        this.payload = payload;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public TaskDataEntity getTaskData() {
        return taskData;
    }

    public void setTaskData(TaskDataEntity taskData) {
        this.taskData = taskData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here is the read order in the Parcel constructor. Adding, removing or reordering
     * a field must be done in both places, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.instructionId);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.fromUid);
        dest.writeLong(this.toUid);
        dest.writeLong(this.groupId);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        // Null is encoded as -1. Any other value is the ordinal, which the reader uses to index
        // MessageType.values(), so both sides rely on the same enum order.
        dest.writeInt(this.instructionType == null ? -1 : this.instructionType.ordinal());
        dest.writeString(this.content);
        // The payload is stored as its string form and rebuilt from the instruction type when
        // read. A null payload is written as a null string.
        dest.writeString(this.payload == null ? null : this.payload.toString());
        dest.writeByte(this.handled ? (byte) 1 : (byte) 0);
        // A null taskData is written as a null marker and read back as null by readParcelable.
        dest.writeParcelable(this.taskData, flags);
    }

    protected InstructionEntity(Parcel in) {
        // readValue restores either a Long or null, matching writeValue above.
        this.instructionId = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.fromUid = in.readLong();
        this.toUid = in.readLong();
        this.groupId = in.readLong();
        this.read = in.readByte() != 0;
        int tmpInstructionType = in.readInt();
        // Example: a written 2 yields values()[2], and -1 yields null.
        this.instructionType = tmpInstructionType == -1 ? null : MessageType.values()[tmpInstructionType];
        this.content = in.readString();
        String data=in.readString();
        // The body is parsed by the type's own parser. Without a type or a body, payload stays
        // null.
        this.payload=(data == null || this.instructionType == null) ? null : MessageType.fromValue(this.instructionType.getValue()).parseBody(data);
        this.handled = in.readByte() != 0;
        this.taskData = in.readParcelable(TaskDataEntity.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a parcel; it delegates
     * to the Parcel constructor.
     */
    public static final Creator<InstructionEntity> CREATOR = new Creator<InstructionEntity>() {
        @Override
        public InstructionEntity createFromParcel(Parcel source) {
            return new InstructionEntity(source);
        }

        @Override
        public InstructionEntity[] newArray(int size) {
            return new InstructionEntity[size];
        }
    };
}
