/*
 * Extends the base best-line entity with the toId and visible fields stored in the
 * USER_BEST_LINE_ENTITY table, and parcels them after the base fields. The DAO's readEntity builds
 * instances with the all-fields constructor.
 */
package com.renvozo.shanliao.app.bestlines.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBestLineEntity extends BaseBestLineEntity implements Parcelable {


    public UserBestLineEntity() {
    }

    /**
     * Parameters follow the DAO's column order, not the base class's field order. sessionType
     * arrives as an int and is boxed into the Integer field, so an entity built this way never has
     * a null sessionType.
     */
    public UserBestLineEntity(Long createdTime, String roleName, String nickName, String content, String roleAvatar, Integer likeCount, Long messageId, Long toId, Long fromId, Integer roleId, Integer msgType, Long circleId, Integer visible, int sessionType, int fromUerFlag) {
        this.createdTime = createdTime;
        this.roleName = roleName;
        this.nickName = nickName;
        this.content = content;
        this.roleAvatar = roleAvatar;
        this.likeCount = likeCount;
        this.messageId = messageId;
        this.toId = toId;
        this.fromId = fromId;
        this.roleId = roleId;
        this.msgType = msgType;
        this.circleId = circleId;
        this.visible = visible;
        this.sessionType = sessionType;
        this.fromUserFlag = fromUerFlag;
    }

    /**
     * Backs the TO_ID column (ordinal 7) and may be null.
     */
    private Long toId;


    private Integer visible;

    public Long getToId() {
        return toId;
    }

    public void setToId(Long toId) {
        this.toId = toId;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, then toId and visible, in the same order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.toId);
        dest.writeValue(this.visible);
    }

    protected UserBestLineEntity(Parcel in) {
        super(in);
        this.toId = (Long) in.readValue(Long.class.getClassLoader());
        this.visible = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Hides the base CREATOR, so unparceling yields a UserBestLineEntity with toId and visible
     * restored.
     */
    public static final Parcelable.Creator<UserBestLineEntity> CREATOR = new Parcelable.Creator<UserBestLineEntity>() {
        @Override
        public UserBestLineEntity createFromParcel(Parcel source) {
            return new UserBestLineEntity(source);
        }

        @Override
        public UserBestLineEntity[] newArray(int size) {
            return new UserBestLineEntity[size];
        }
    };
}
