/*
 * Represents one member of a group as a UserEntity extended with a member key, join time, group
 * nickname and role code, and carries it across Android Parcels. The role is stored as an int and
 * converted through GroupMemberDao.GroupMemberRole on each read and write. The parcel layout,
 * including the inherited user fields, is defined entirely here, so writeToParcel and the Parcel
 * constructor must list the same fields in the same order. Both clone and copy route through
 * copyEntity to UserEntity's copy.
 */
package com.prirara.msg.group.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.relation.entity.UserEntity;

import unnamed.GroupMemberEntityCreator;

public class GroupMemberEntity extends UserEntity implements Parcelable, Cloneable {

    public static final Parcelable.Creator<GroupMemberEntity> CREATOR = new GroupMemberEntityCreator();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyEntity();
    }

    @Override
    public UserEntity copy() {
        return copyEntity();
    }

    /**
     * Nullable member key, parceled with writeValue and readValue so a null is preserved.
     */
    private Long memberId;
    private long joinTime;
    private String groupNickname;
    /**
     * Stored role code; getMemberRole maps it back to a GroupMemberRole on every call.
     */
    private int roleCode;

    public GroupMemberEntity() {}

    public GroupMemberEntity(Long memberId, long joinTime, long userId, String userMainName,
            String remark, String groupNickname, String nickName, String avatar, int gender,
            int backgroundColor, String birthday, int roleCode, String initial) {
        super();
        // userId becomes the inherited peerId, and initial is the value getNote later returns.
        this.memberId = memberId;
        this.joinTime = joinTime;
        this.peerId = userId;
        this.mainName = userMainName;
        this.remark = remark;
        this.groupNickname = groupNickname;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.backgroundColor = backgroundColor;
        this.birthday = birthday;
        this.roleCode = roleCode;
        this.initial = initial;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getGroupNickname() {
        return groupNickname;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }

    public GroupMemberDao.GroupMemberRole getMemberRole() {
        return GroupMemberDao.GroupMemberRole.fromCode(this.roleCode);
    }

    public void setRole(GroupMemberDao.GroupMemberRole role) {
        // Only the code is stored, so a null role throws NullPointerException.
        this.roleCode = role.getCode();
    }

    public String getNote() {
        // The note shares the inherited initial field, so setNote replaces the initial.
        return initial;
    }

    public void setNote(String note) {
        this.initial = note;
    }

    public GroupMemberEntity copyEntity() {
        // Calls UserEntity's copy explicitly; calling copy here would dispatch back to the
        // override above and recurse.
        return (GroupMemberEntity) super.copy();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the inherited user fields as well, and the Parcel constructor below reads them
        // back in this exact order.
        dest.writeValue(memberId);
        dest.writeLong(joinTime);
        dest.writeLong(peerId);
        dest.writeString(mainName);
        dest.writeString(remark);
        dest.writeString(groupNickname);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(backgroundColor);
        dest.writeString(birthday);
        dest.writeInt(roleCode);
        dest.writeString(initial);
    }

    public GroupMemberEntity(Parcel in) {
        // The implicit no-arg superclass constructor runs first, then every field is restored from
        // the parcel in writeToParcel's order.
        memberId = (Long) in.readValue(Long.class.getClassLoader());
        joinTime = in.readLong();
        peerId = in.readLong();
        mainName = in.readString();
        remark = in.readString();
        groupNickname = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        backgroundColor = in.readInt();
        birthday = in.readString();
        roleCode = in.readInt();
        initial = in.readString();
    }
}
