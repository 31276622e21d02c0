/*
 * Holds the fields shared by best-line entries and lets Android pass them between components in a
 * Parcel. writeToParcel and the Parcel constructor handle the same thirteen fields in the same
 * order, and that match is what lets a Parcel be read back correctly. Subclasses append their own
 * fields after these. The fields are package-private, so classes in this package, such as
 * UserBestLineEntity's constructor, assign them directly.
 */
package com.renvozo.shanliao.app.bestlines.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseBestLineEntity implements Parcelable {

    Long createdTime;

    String roleName;

    String nickName;

    String content;

    String roleAvatar;

    Integer likeCount;

    Long messageId;

    Long circleId;

    Long fromId;

    Integer roleId;

    Integer msgType;

    Integer sessionType;

    /**
     * Unlike the other fields, this one is a primitive, so it defaults to 0 and can never be null.
     */
    int fromUserFlag;

    public BaseBestLineEntity() {
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRoleAvatar() {
        return roleAvatar;
    }

    public void setRoleAvatar(String roleAvatar) {
        this.roleAvatar = roleAvatar;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getCircleId() {
        return circleId;
    }

    public void setCircleId(Long circleId) {
        this.circleId = circleId;
    }

    public Long getFromId() {
        return fromId;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Integer getSessionType() {
        return sessionType;
    }

    public void setSessionType(Integer sessionType) {
        this.sessionType = sessionType;
    }

    public void setFromUserFlag(int fromUserFlag)
    {
        this.fromUserFlag = fromUserFlag;
    }

    public int getFromUserFlag()
    {
        return fromUserFlag;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag with each value, so it can carry null for the boxed fields;
        // writeString also accepts null. The write order here must match the constructor below
        // field for field.
        dest.writeValue(this.createdTime);
        dest.writeString(this.roleName);
        dest.writeString(this.nickName);
        dest.writeString(this.content);
        dest.writeString(this.roleAvatar);
        dest.writeValue(this.likeCount);
        dest.writeValue(this.messageId);
        dest.writeValue(this.circleId);
        dest.writeValue(this.fromId);
        dest.writeValue(this.roleId);
        dest.writeValue(this.msgType);
        dest.writeValue(this.sessionType);
        // Written as a bare int with no type tag, so readInt must read it at exactly this
        // position.
        dest.writeInt(this.fromUserFlag);
    }

    /**
     * Reads fields in the order they were written, and each readValue uses the given class loader
     * to resolve the stored type. A null that was written comes back as null, and the casts let it
     * through.
     */
    protected BaseBestLineEntity(Parcel in) {
        this.createdTime = (Long) in.readValue(Long.class.getClassLoader());
        this.roleName = in.readString();
        this.nickName = in.readString();
        this.content = in.readString();
        this.roleAvatar = in.readString();
        this.likeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.messageId = (Long) in.readValue(Long.class.getClassLoader());
        this.circleId = (Long) in.readValue(Long.class.getClassLoader());
        this.fromId = (Long) in.readValue(Long.class.getClassLoader());
        this.roleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.msgType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sessionType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fromUserFlag = in.readInt();

    }

    /**
     * Builds plain BaseBestLineEntity objects; UserBestLineEntity declares its own CREATOR to
     * cover its added fields.
     */
    public static final Parcelable.Creator<BaseBestLineEntity> CREATOR = new Parcelable.Creator<BaseBestLineEntity>() {
        @Override
        public BaseBestLineEntity createFromParcel(Parcel source) {
            return new BaseBestLineEntity(source);
        }

        @Override
        public BaseBestLineEntity[] newArray(int size) {
            return new BaseBestLineEntity[size];
        }
    };
}
