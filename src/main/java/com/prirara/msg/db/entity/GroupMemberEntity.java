/*
 * Represents one member of one group: the user fields inherited from UserEntity plus a nullable
 * local key, the group id, an in-group nickname and an int role code. Role access converts between
 * that code and GroupMemberDao.GroupMemberRole, and the alias accessors read and write the
 * inherited initial field. Parcelling writes all thirteen values itself, inherited ones included,
 * without calling the superclass, and the Parcel constructor reads them back in the same order.
 */
package com.prirara.msg.db.entity;

import com.prirara.msg.relation.entity.UserEntity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.dao.GroupMemberDao;


// 群成员实体
public class GroupMemberEntity extends UserEntity implements Parcelable, Cloneable{

    //  本地主键ID
    private Long memberId;

    // 用户加入的群组id
    private long groupId;

    // 群昵称
    private String nickname;

    // 角色
    private int roleCode;


    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone and copy both reach copyEntity, which calls UserEntity.copy through super, so the
        // copy override does not call itself.
        return copyEntity();
    }

    @Override
    public UserEntity copy() {
        return copyEntity();
    }

    public GroupMemberEntity() {
    }

    public GroupMemberEntity(final Long memberId, final long groupId, final long peerId
        , final String mainName, final String remark, final String nickname, final String nickName
        , final String avatar, final int gender, final int backgroundColor, final String birthday
        , final int roleCode, final String initial) {
        this.memberId = memberId;
        this.groupId = groupId;
        this.peerId = peerId;
        this.mainName = mainName;
        this.remark = remark;
        // These are two separate fields: nickname is declared in this class, while nickName comes
        // from UserEntity.
        this.nickname = nickname;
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

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public GroupMemberDao.GroupMemberRole getMemberRole() {
        // The role is mapped from the stored code on every call; a default-constructed entity has
        // code 0.
        return GroupMemberDao.GroupMemberRole.fromCode(roleCode);
    }

    public void setRole(GroupMemberDao.GroupMemberRole role) {
        // Only the code is stored, so a role round-trips through getMemberRole only if fromCode
        // maps its code back to it.
        roleCode = role.getCode();
    }


    public String getAlias() {
        // Alias shares storage with initial, so setting one changes the other.
        return initial;
    }

    public void setAlias(String alias) {
        this.initial = alias;
    }

    public GroupMemberEntity copyEntity() {
        // The cast relies on UserEntity.copy keeping the runtime class.
        return (GroupMemberEntity) super.copy();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // memberId goes through writeValue so that a null key survives; the order here must match
        // the Parcel constructor value for value.
        dest.writeValue(this.memberId);
        dest.writeLong(this.groupId);
        dest.writeLong(this.peerId);
        dest.writeString(this.mainName);
        dest.writeString(this.remark);
        dest.writeString(this.nickname);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeInt(this.backgroundColor);
        dest.writeString(this.birthday);
        dest.writeInt(this.roleCode);
        dest.writeString(this.initial);
    }

    public GroupMemberEntity(Parcel in) {
        this.memberId = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = in.readLong();
        this.peerId = in.readLong();
        this.mainName = in.readString();
        this.remark = in.readString();
        this.nickname = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.backgroundColor = in.readInt();
        this.birthday = in.readString();
        this.roleCode = in.readInt();
        this.initial = in.readString();
    }

    public static final Creator<GroupMemberEntity> CREATOR = new Creator<GroupMemberEntity>() {
        @Override
        public GroupMemberEntity createFromParcel(Parcel in) {
            return new GroupMemberEntity(in);
        }

        @Override
        public GroupMemberEntity[] newArray(int size) {
            return new GroupMemberEntity[size];
        }
    };
}
