/*
 * Holds the brief record of a group chat as a PeerEntity, whose peerId serves as the group id, and
 * carries it between components in an Android Parcel. Instances come from the field constructor,
 * the Builder or the Parcel constructor, and the Parcel constructor must read fields in exactly
 * the order writeToParcel writes them. Several server values share storage with differently named
 * fields, so paired accessors read and overwrite the same value. The display name resolves the
 * encrypted name first when nameType is 1, and otherwise falls back to the plain name.
 */
package com.prirara.msg.group.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.relation.entity.PeerEntity;

import unnamed.GroupBriefEntityCreator;
import unnamed.GroupManager;
import unnamed.SessionType;

public class GroupBriefEntity extends PeerEntity implements Parcelable, Cloneable {

    /**
     * Android looks up this static CREATOR to rebuild instances of this class from a Parcel.
     */
    public static final Creator<GroupBriefEntity> CREATOR = new GroupBriefEntityCreator();

    /**
     * Only the id, name and member count can be set, so every other field reaches the entity with
     * its default: zero, null, nameType 1 and flags 1.
     */
    public static class Builder {
        private long id;
        private String name;
        private long createTime;
        private int memberCount;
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

        public Builder withMemberCount(int count) {
            this.memberCount = count;
            return this;
        }

        public GroupBriefEntity build() {
            return new GroupBriefEntity(this);
        }

    }

    /**
     * Delegates to copy, so a failed clone yields null instead of throwing the declared exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Nullable server key, parceled with writeValue so a null survives the round trip.
     */
    protected Long serverId;
    /**
     * The default of 1 makes usesEncryptedName true until another type is set.
     */
    protected int nameType = 1;
    /**
     * Bit set tested by the isFlag helpers and also exposed as the status; the default 1 has
     * neither bit 8 nor bit 1024 set.
     */
    protected int flags = 1;
    protected String name;
    protected String encryptedName;
    protected long createTime;
    protected int memberCount;
    protected int maxMembers;

    /**
     * Tests bit value 1024 alone: 1025 & 1024 gives 1024, so true; 1023 & 1024 gives 0, so false.
     */
    public static boolean isFlag1024Set(int flag) {
        return (flag & 1024) == 1024;
    }

    public boolean isFlag1024Set() {
        return isFlag1024Set(flags);
    }

    public GroupBriefEntity() {}

    /**
     * The given id goes into the inherited peerId; nameType and flags keep their defaults of 1,
     * and serverId stays null.
     */
    public GroupBriefEntity(long id, String name, long createTime, int memberCount, int maxMembers) {
        this.peerId = id;
        this.name = name;
        this.createTime = createTime;
        this.memberCount = memberCount;
        this.maxMembers = maxMembers;
    }

    /**
     * Reads in the exact order writeToParcel writes, so a change on one side must be mirrored on
     * the other and in GroupEntity, which reads its own fields after these.
     */
    public GroupBriefEntity(Parcel in) {
        serverId = (Long) in.readValue(Long.class.getClassLoader());
        peerId = in.readLong();
        name = in.readString();
        createTime = in.readLong();
        memberCount = in.readInt();
        maxMembers = in.readInt();
        nameType = in.readInt();
        encryptedName = in.readString();
        flags = in.readInt();
    }

    private GroupBriefEntity(Builder builder) {
        this.peerId = builder.id;
        this.name = builder.name;
        this.createTime = builder.createTime;
        this.memberCount = builder.memberCount;
        this.maxMembers = builder.maxMembers;
        this.nameType = builder.nameType;
        this.encryptedName = builder.encryptedName;
        this.flags = builder.flags;
    }

    @Override
    public int getSessionType() {
        return SessionType.SESSION_TYPE_GROUP.getCode();
    }

    @Override
    public String getInitial() {
        return null;
    }

    @Override
    public String getSectionTag() {
        return null;
    }

    /**
     * Returns the section tag, so a subclass that overrides getSectionTag also changes the sort
     * key; here both are null.
     */
    @Override
    public String getSortKey() {
        return getSectionTag();
    }

    public long getGroupId() {
        return peerId;
    }

    /**
     * The owner, lucky colour, user count and status of the server's group record are kept in
     * createTime, memberCount, maxMembers and flags: the columns GroupBriefDao stores them in.
     */
    public long getOwnerId() {
        return createTime;
    }

    /**
     * Writes createTime, so setCreateTime and setOwnerId overwrite each other.
     */
    public void setOwnerId(long ownerId) {
        this.createTime = ownerId;
    }

    public int getLuckyColorId() { return memberCount; }

    /**
     * Shares memberCount with setMemberCount; whichever is called last wins.
     */
    public void setLuckyColor(int luckyColor) {
        this.memberCount = luckyColor;
    }

    /**
     * Shares maxMembers with setMaxMembers.
     */
    public void setUsersCount(int usersCount) {
        this.maxMembers = usersCount;
    }

    public int getStatus() {
        return flags;
    }

    /**
     * Shares flags with setFlags, so a status value also decides isFlag8Set and isFlag1024Set.
     */
    public void setStatus(int status) {
        this.flags = status;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public long getId() {
        return peerId;
    }

    public void setId(long id) {
        this.peerId = id;
    }

    /**
     * Tries GroupManager.resolveUserNames on encryptedName only when nameType is 1; a null or
     * empty result, or any other nameType, falls back to name, which may itself be null.
     */
    public String getDisplayName() {
        if (usesEncryptedName()) {
            String str = GroupManager.resolveUserNames(encryptedName);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }

        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public int getNameType() {
        return nameType;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public boolean usesEncryptedName() {
        return nameType == 1;
    }

    public String getEncryptedName() {
        return encryptedName;
    }

    public void setEncryptedName(String encryptedName) {
        this.encryptedName = encryptedName;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isFlag8Set() {
        return isFlag8Set(flags);
    }

    /**
     * Tests bit value 8: flags 12 gives 12 & 8 = 8, so true; the default 1 gives 0, so false.
     */
    public static boolean isFlag8Set(int flag) {
        return (flag & 8) == 8;
    }

    /**
     * 返回当前群的拷贝
     */
    public GroupBriefEntity copy() {
        // Clones through the superclass; on CloneNotSupportedException the stack trace is printed
        // and null is returned, so callers must handle null.
        GroupBriefEntity groupEntity = null;
        try {
            groupEntity = (GroupBriefEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return groupEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // serverId is written first with writeValue so a null Long is kept; the Parcel constructor
        // reads it back with readValue.
        dest.writeValue(serverId);
        dest.writeLong(peerId);
        dest.writeString(name);
        dest.writeLong(createTime);
        dest.writeInt(memberCount);
        dest.writeInt(maxMembers);
        dest.writeInt(nameType);
        dest.writeString(encryptedName);
        // this.flags is required because the parameter named flags shadows the field; without it
        // the Parcelable write flags would be stored instead of the group flags.
        dest.writeInt(this.flags);
    }
}
