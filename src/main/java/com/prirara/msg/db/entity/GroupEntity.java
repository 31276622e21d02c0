/*
 * Extends the group summary with the full group profile: avatars, creator, the logged-in user's
 * role, announcement, introduction, settings, modes and timestamps. The show name serves as both
 * initial and sort key; it comes from getDisplayName passed through PinyinHelper.toPinyinInitial,
 * or from defaultName when that is empty. Copying reuses GroupBriefEntity's clone path. Parcelling
 * writes the base class's nine fields before sixteen more values, in the same order the Parcel
 * constructor reads them. Instances are built by the long constructor, the builder or a Parcel.
 */
package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.PinyinHelper;

public class GroupEntity extends GroupBriefEntity implements Parcelable, Cloneable {

    // 群专属头像地址
    private String avatar2;

    // 群主用户ID
    private String creator;

    // 登录用户的角色（GroupMemberDao/GroupMemberRole）
    private int ownerRole;

    // 群公告
    private String announcement;

    // 群介绍
    private String introduction;

    // 群标签（扩展字段）
    private String extraInfo;

    // 验证方式
    private int verifyType;

    // 群允许的最大成员数
    private int maxMembers;

    // 会话设置
    private int sessionSetting = 2;


    // 加入方式
    private int joinMode;

    // 群邀请方式
    private int inviteMode;

    // 群发言方式
    private int speakMode;

    // 创建时间
    private long createTime;

    // 过期时间
    private long expireTime;

    // 默认名
    private String defaultName;


    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone, copySelf and copyEntity all end in GroupBriefEntity.copySelf. copyEntity reaches
        // it through super, so overriding copySelf here does not loop.
        return copyEntity();
    }

    @Override
    public GroupBriefEntity copySelf() {
        return copyEntity();
    }

    public GroupEntity() {
    }

    public GroupEntity(final long peerId, final String name, final String avatar2, final String creator
        , final String avatar, final int ownerRole, final long updateTime, final String announcement
        , final String introduction, final String extraInfo, final int memberCount, final int verifyType
        , int sessionSetting, final int maxMembers, final int joinMode, final int inviteMode
        , int speakMode, long createTime, long expireTime, String defaultName, final int type) {
            // Passes peerId, name, updateTime, memberCount and type to the base constructor;
            // remark, localId, nameSource and flags keep their base defaults.
            super(peerId, name, updateTime, memberCount, type);
            this.avatar2 = avatar2;
            this.creator = creator;
            // avatar is a field inherited from the superclass and is distinct from avatar2, which
            // is declared here.
            this.avatar = avatar;
            this.ownerRole = ownerRole;
            this.announcement = announcement;
            this.introduction = introduction;
            this.extraInfo = extraInfo;
            this.verifyType = verifyType;
            this.sessionSetting = sessionSetting;
            this.maxMembers = maxMembers;
            this.joinMode = joinMode;
            this.inviteMode = inviteMode;
            this.speakMode = speakMode;
            this.createTime = createTime;
            this.expireTime = expireTime;
            this.defaultName = defaultName;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOwnerRole() {
        return ownerRole;
    }

    public void setOwnerRole(int ownerRole) {
        this.ownerRole = ownerRole;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getSessionSetting() {
        return sessionSetting;
    }

    public void setSessionSetting(int sessionSetting) {
        this.sessionSetting = sessionSetting;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public void setJoinMode(int joinMode) {
        this.joinMode = joinMode;
    }

    public int getInviteMode() {
        return inviteMode;
    }

    public void setInviteMode(int inviteMode) {
        this.inviteMode = inviteMode;
    }

    public int getSpeakMode() {
        return speakMode;
    }

    public void setSpeakMode(int speakMode) {
        this.speakMode = speakMode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String getInitial() {
        // Returns the same value as getSortKey; both come from getShowName.
        return getShowName();
    }

    @Override
    public String getSortKey() {
        return getShowName();
    }

    public String getShowName() {
        // getDisplayName has already chosen between the resolved remark and the raw name. Only
        // when that result is null or empty is defaultName used, and it is returned unchanged
        // without pinyin conversion: an empty name with no usable remark gives defaultName as is.
        final String remarkName = getDisplayName();
        return !TextUtils.isEmpty(remarkName)
            ? PinyinHelper.toPinyinInitial(remarkName) : defaultName;
    }

    /**
     * defaultName can be set but has no getter; only getShowName and the Parcel code read it.
     */
    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public GroupEntity copyEntity() {
        // The cast depends on the clone keeping the GroupEntity runtime class.
        return (GroupEntity) super.copySelf();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must go first because the Parcel constructor calls super(in) before reading
        // the values below. The flags parameter shadows the inherited flags field here, but the
        // base class writes the field explicitly.
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar2);
        dest.writeString(this.creator);
        dest.writeString(this.avatar);
        dest.writeInt(this.ownerRole);
        dest.writeString(this.announcement);
        dest.writeString(this.introduction);
        dest.writeString(this.extraInfo);
        dest.writeInt(this.verifyType);
        dest.writeInt(this.sessionSetting);
        dest.writeInt(this.maxMembers);
        dest.writeInt(this.joinMode);
        dest.writeInt(this.inviteMode);
        dest.writeInt(this.speakMode);
        dest.writeLong(this.createTime);
        dest.writeLong(this.expireTime);
        dest.writeString(this.defaultName);
    }

    /**
     * Sets base and own fields straight from the builder, through the no-arg base constructor;
     * localId is not in the builder and stays null.
     */
    private GroupEntity(GroupEntityBuilder builder) {
        this.peerId = builder.peerId;
        this.name = builder.name;
        this.avatar2 = builder.avatar2;
        this.creator = builder.creator;
        this.avatar = builder.avatar;
        this.ownerRole = builder.ownerRole;
        this.updateTime = builder.updateTime;
        this.announcement = builder.announcement;
        this.introduction = builder.introduction;
        this.extraInfo = builder.extraInfo;
        this.memberCount = builder.memberCount;
        this.verifyType = builder.verifyType;
        this.sessionSetting = builder.sessionSetting;
        this.maxMembers = builder.maxMembers;
        this.joinMode = builder.joinMode;
        this.inviteMode = builder.inviteMode;
        this.speakMode = builder.speakMode;
        this.createTime = builder.createTime;
        this.expireTime = builder.expireTime;
        this.defaultName = builder.defaultName;
        this.type = builder.type;
        this.nameSource = builder.nameSource;
        this.remark = builder.remark;
        this.flags = builder.flags;
    }

    /**
     * Only name, updateTime, memberCount, defaultName, type, nameSource, remark and flags have
     * setters. Avatars, creator, role, texts, modes and times keep Java defaults, and
     * sessionSetting starts at 2, the same default as the entity.
     */
    public static class GroupEntityBuilder {
        private long peerId;
        private String name;
        private String avatar2;
        private String creator;
        private String avatar;
        private int ownerRole;
        private long updateTime;
        private String announcement;
        private String introduction;
        private String extraInfo;
        private int memberCount;
        private int verifyType;
        private int sessionSetting = 2;
        private int maxMembers;
        private int joinMode;
        private int inviteMode;
        private int speakMode;
        private long createTime;
        private long expireTime;
        private String defaultName;
        private int type;

        private int nameSource = 1;
        private String remark;
        private int flags = 1;

        /**
         * peerId is the only required value.
         */
        public GroupEntityBuilder(long peerId) {
            this.peerId = peerId;
        }

        public GroupEntityBuilder name(String name) {
            this.name = name;
            return this;
        }

        public GroupEntityBuilder updateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public GroupEntityBuilder memberCount(int memberCount) {
            this.memberCount = memberCount;
            return this;
        }

        public GroupEntityBuilder defaultName(String defaultName) {
            this.defaultName = defaultName;
            return this;
        }

        public GroupEntityBuilder type(int type) {
            this.type = type;
            return this;
        }

        public GroupEntityBuilder nameSource(int nameSource) {
            this.nameSource = nameSource;
            return this;
        }

        public GroupEntityBuilder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public GroupEntityBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public GroupEntity build() {
            return new GroupEntity(this);
        }
    }

    public GroupEntity(Parcel in) {
        // Reads the nine base fields first, matching the super.writeToParcel call in
        // writeToParcel.
        super(in);
        this.avatar2 = in.readString();
        this.creator = in.readString();
        this.avatar = in.readString();
        this.ownerRole = in.readInt();
        this.announcement = in.readString();
        this.introduction = in.readString();
        this.extraInfo = in.readString();
        this.verifyType = in.readInt();
        this.sessionSetting = in.readInt();
        this.maxMembers = in.readInt();
        this.joinMode = in.readInt();
        this.inviteMode = in.readInt();
        this.speakMode = in.readInt();
        this.createTime = in.readLong();
        this.expireTime = in.readLong();
        this.defaultName = in.readString();
    }

    /**
     * Rebuilds a GroupEntity through the Parcel constructor, which reads the base fields and then
     * this class's fields in order.
     */
    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            return new GroupEntity(in);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };
}
