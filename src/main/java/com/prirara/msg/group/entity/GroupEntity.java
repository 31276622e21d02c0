/*
 * Extends the brief group record with profile, permission and timing fields, and keeps the title
 * in the inherited avatar field. Its parcel holds the parent's fields followed by its own: the
 * Parcel constructor calls super(in) before its reads, and writeToParcel writes the parent's
 * fields first. Overriding getInitial and getSectionTag makes the parent's getSortKey return the
 * show name built with PinyinHelper. Copying runs clone → copyAsGroup → the parent's copy. Several
 * setters write into fields named for other data.
 */
package com.prirara.msg.group.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.GroupEntityCreator;
import unnamed.PinyinHelper;

public class GroupEntity extends GroupBriefEntity implements Parcelable, Cloneable {

    /**
     * This field hides the parent's CREATOR, so Android rebuilds parcels of this class with this
     * creator.
     */
    public static final Creator<GroupEntity> CREATOR = new GroupEntityCreator();

    /** Keys of the group update form that GroupManager.updateMemberInfo posts. */
    public static final class Key { public static final String LUCKY_COLOR_ID = "lucky_color"; }

    /**
     * The default 2 applies on the no-arg and Parcel paths before any read; getMuteNotify returns
     * this same value.
     */
    private int groupType = 2;

    /**
     * Fields without a with-method, such as title, introduction and groupType, reach the entity as
     * null, zero or the defaults shown here.
     */
    public static class Builder {
        private long id;
        private String name;
        private String introduction;
        private String notice;
        private String title;
        private int level;
        private long createTime;
        private String category;
        private String tagline;
        private String address;
        private int memberCount;
        private int verifyType;
        private int groupType = 2;
        private int joinMode;
        private int inviteMode;
        private int speakMode;
        private int historyMode;
        private long lastUpdateTime;
        private long expireTime;
        private String alias;

        private int maxMembers;
        private String encryptedName;
        private int nameType = 1;
        private int flags = 1;

        public Builder(long id) {
            this.id = id;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder withMemberCount(int memberCount) {
            this.memberCount = memberCount;
            return this;
        }

        public Builder withAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder withMaxMembers(int maxMembers) {
            this.maxMembers = maxMembers;
            return this;
        }

        public Builder withEncryptedName(String encryptedName) {
            this.encryptedName = encryptedName;
            return this;
        }

        public Builder withNameType(int nameType) {
            this.nameType = nameType;
            return this;
        }

        public Builder withFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * Unlike Builder, this builder carries nameType, encryptedName and flags into
         * the entity.
         */
        public GroupEntity build() {
            return new GroupEntity(this);
        }
    }

    /**
     * Goes through copyAsGroup so the result is a GroupEntity; a failed parent clone yields null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyAsGroup();
    }

    private String introduction;
    private String notice;
    private int level;
    private String category;
    private String tagline;
    private String address;
    private int verifyType;
    private int joinMode;
    private int inviteMode;
    private int speakMode;
    private int historyMode;
    private long lastUpdateTime;
    private long expireTime;
    private String alias;

    public GroupEntity() {}

    public GroupEntity(long id, String name, String introduction, String notice, String title,
            int level, long createTime, String category, String tagline, String address,
            int memberCount, int verifyType, int groupType, int joinMode, int inviteMode,
            int speakMode, int historyMode, long lastUpdateTime, long expireTime, String alias,
            int maxMembers) {
        // Shared fields go through the parent constructor; the title is kept in the inherited
        // avatar field, and nameType, flags and encryptedName keep their defaults.
        super(id, name, createTime, memberCount, maxMembers);
        this.introduction = introduction;
        this.notice = notice;
        this.avatar = title;
        this.level = level;
        this.category = category;
        this.tagline = tagline;
        this.address = address;
        this.verifyType = verifyType;
        this.groupType = groupType;
        this.joinMode = joinMode;
        this.inviteMode = inviteMode;
        this.speakMode = speakMode;
        this.historyMode = historyMode;
        this.lastUpdateTime = lastUpdateTime;
        this.expireTime = expireTime;
        this.alias = alias;
    }

    public GroupEntity(Parcel in) {
        // Must come first: the parent's fields precede these in the parcel, and the reads below
        // follow writeToParcel field for field.
        super(in);
        introduction = in.readString();
        notice = in.readString();
        avatar = in.readString();
        level = in.readInt();
        category = in.readString();
        tagline = in.readString();
        address = in.readString();
        verifyType = in.readInt();
        groupType = in.readInt();
        joinMode = in.readInt();
        inviteMode = in.readInt();
        speakMode = in.readInt();
        historyMode = in.readInt();
        lastUpdateTime = in.readLong();
        expireTime = in.readLong();
        alias = in.readString();
    }

    /**
     * Sets the inherited fields directly rather than through a parent constructor, so the
     * builder's nameType, encryptedName and flags all apply; serverId stays null.
     */
    private GroupEntity(Builder builder) {
        this.peerId = builder.id;
        this.name = builder.name;
        this.introduction = builder.introduction;
        this.notice = builder.notice;
        this.avatar = builder.title;
        this.level = builder.level;
        this.createTime = builder.createTime;
        this.category = builder.category;
        this.tagline = builder.tagline;
        this.address = builder.address;
        this.memberCount = builder.memberCount;
        this.verifyType = builder.verifyType;
        this.groupType = builder.groupType;
        this.joinMode = builder.joinMode;
        this.inviteMode = builder.inviteMode;
        this.speakMode = builder.speakMode;
        this.historyMode = builder.historyMode;
        this.lastUpdateTime = builder.lastUpdateTime;
        this.expireTime = builder.expireTime;
        this.alias = builder.alias;
        this.maxMembers = builder.maxMembers;
        this.nameType = builder.nameType;
        this.encryptedName = builder.encryptedName;
        this.flags = builder.flags;
    }

    /**
     * The initial and the section tag are both the show name, so the parent's getSortKey also
     * sorts groups by it.
     */
    @Override
    public String getInitial() {
        return getShowName();
    }

    @Override
    public String getSectionTag() {
        return getShowName();
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * The title lives in the inherited avatar field, so setTitle replaces the avatar.
     */
    public String getTitle() {
        return avatar;
    }

    public void setTitle(String title) {
        this.avatar = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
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

    public int getHistoryMode() {
        return historyMode;
    }

    public void setHistoryMode(int historyMode) {
        this.historyMode = historyMode;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getShowName() {
        String str = getDisplayName();
        // A non-empty display name is converted with PinyinHelper.toPinyinInitial; a null or empty
        // one returns alias, which may also be null.
        return !TextUtils.isEmpty(str) ? PinyinHelper.toPinyinInitial(str) : alias;
    }

    /**
     * The mute setting, group and member flags, member ids and name alias are kept in groupType,
     * lastUpdateTime, expireTime, tagline and alias: the columns GroupDao stores them in.
     */
    public int getMuteNotify() {
        return groupType;
    }

    /**
     * Shares groupType with setGroupType.
     */
    public void setMuteNotify(int muteNotify) {
        this.groupType = muteNotify;
    }

    public void setGroupFlag(int groupFlag) {
        // The int widens into the long lastUpdateTime, which setLastUpdateTime also writes.
        this.lastUpdateTime = groupFlag;
    }

    public void setUsersFlag(int usersFlag) {
        // Widens into expireTime, which setExpireTime also writes.
        this.expireTime = usersFlag;
    }

    public void setMemberIds(String memberIds) {
        // Stored in tagline, so getTagline returns the member ids.
        this.tagline = memberIds;
    }

    public void setNameAlias(String nameAlias) {
        // Same field as setAlias, and also the value getShowName falls back to.
        this.alias = nameAlias;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public GroupEntity copyAsGroup() {
        // Calls the parent's copy explicitly; calling copy here would dispatch back to the
        // override below and recurse without end.
        return (GroupEntity) super.copy();
    }

    /**
     * 获取当前群的拷贝对象
     *
     * @return GroupEntity
     */
    @Override
    public GroupBriefEntity copy() {
        // Returns the full GroupEntity under the parent's return type, so code holding a
        // GroupBriefEntity still gets every field; it is null when cloning fails.
        return copyAsGroup();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first to match super(in) in the Parcel constructor; the
        // flags argument is the Parcelable write flag, not the group flags.
        super.writeToParcel(dest, flags);
        dest.writeString(introduction);
        dest.writeString(notice);
        // The title is parceled as avatar, here and in the Parcel constructor.
        dest.writeString(avatar);
        dest.writeInt(level);
        dest.writeString(category);
        dest.writeString(tagline);
        dest.writeString(address);
        dest.writeInt(verifyType);
        dest.writeInt(groupType);
        dest.writeInt(joinMode);
        dest.writeInt(inviteMode);
        dest.writeInt(speakMode);
        dest.writeInt(historyMode);
        // Written as longs, even when they were set through the int flag setters.
        dest.writeLong(lastUpdateTime);
        dest.writeLong(expireTime);
        dest.writeString(alias);
    }
}
