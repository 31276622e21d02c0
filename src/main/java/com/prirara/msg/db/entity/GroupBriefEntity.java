/*
 * Holds a group summary: name, remark, member count, type, flags and a nullable local id, plus the
 * display-name and flag-bit rules built on them. getDisplayName prefers the resolved remark when
 * nameSource is 1 and otherwise falls back to the raw name. Instances come from the constructors,
 * the builder, a Parcel or copySelf. The Parcel constructor and writeToParcel keep nine fields in
 * one shared order, and GroupEntity extends that order by writing its own fields after them.
 */
package com.prirara.msg.db.entity;

import com.prirara.msg.relation.entity.PeerEntity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.GroupManager;
import unnamed.SessionType;

/**
 * 群组简要信息实体
 */
public class GroupBriefEntity extends PeerEntity implements Parcelable, Cloneable {

    /**
     * 本地ID
     */
    protected Long localId;

    /**
     * 群组名称（原始的名称，从服务器中拿到的原始名称），如 "群组1"，"群组2"，"侠客岛"
     */
    protected String name;

    /**
     * 最后更新时间，即群组资料最后同步时间
     */
    protected long updateTime;

    /**
     * 群成员个数
     */
    protected int memberCount;

    /**
     * 群类型
     */
    protected int type;

    /**
     * 标志位
     */
    protected int flags = 1;

    /**
     * 备注名
     */
    protected String remark;

    /**
     * 备注名来源
     */
    protected int nameSource = 1;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copySelf();
    }

    // 检查 BIT10 (0x400)
    public static boolean hasNoNotifyFlag(int flags) {
        // Masking leaves either 0 or 1024, so the test is true exactly when that bit is set: flags
        // 0x401 gives 1024 and true, while the default flags of 1 gives 0 and false.
        return (flags & 0x400) == 1024;
    }


    /**
     * Applies the static test to this instance's flags.
     */
    public boolean hasNoNotifyFlagSet() {
        return hasNoNotifyFlag(flags);
    }

    public GroupBriefEntity() {
    }


    /**
     * Leaves remark and localId null, and leaves nameSource and flags at their default of 1.
     */
    public GroupBriefEntity(long peerId, String name, long updateTime, int memberCount, int type) {
        this.peerId = peerId;
        this.name = name;
        this.updateTime = updateTime;
        this.memberCount = memberCount;
        this.type = type;
    }

    @Override
    public int getSessionType() {
        return SessionType.SESSION_TYPE_GROUP.getValue();
    }

    @Override
    public String getInitial() {
        // There is no initial or sort key at this level; GroupEntity overrides both with a
        // name-based value.
        return null;
    }

    @Override
    public String getSortKey() {
        return null;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    /**
     * Plain accessors for the inherited peerId.
     */
    public long getPeerId2() {
        return peerId;
    }

    public void setPeerId2(long peerId) {
        this.peerId = peerId;
    }

    public String getDisplayName() {
        String showName;
        // nameSource 1, the default, means the remark is tried first; if
        // GroupManager.resolveUserNames returns an empty result, the method falls through to name.
        if (isNameFromRemark()) {
            showName = GroupManager.resolveUserNames(remark);

            if (!TextUtils.isEmpty(showName)) {
                return showName;
            }
        }

        // The fallback is the raw server name, which may be null or empty.
        showName = name;
        return showName;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNameSource() {
        return nameSource;
    }

    public void setNameSource(int nameSource) {
        this.nameSource = nameSource;
    }

    // 备注名来源为 1 时显示备注名
    public boolean isNameFromRemark() {
        // Any value other than 1 disables the remark path in getDisplayName.
        return this.nameSource == 1;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean hasFlagSet() {
        return hasFlagBit8(flags);
    }

    public static boolean hasFlagBit8(int flags) {
        // Tests the bit with value 8: flags 9 gives true, while the default of 1 gives false.
        return (flags & 8) == 8;
    }

    public GroupBriefEntity copySelf() {
        GroupBriefEntity result = null;

        try {
            // Calls PeerEntity's clone rather than this class's clone, because that one delegates
            // here and would recurse. On CloneNotSupportedException the stack trace is printed and
            // null is returned.
            result = (GroupBriefEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return result;
    }

    public GroupBriefEntity(Parcel in) {
        // Read order must mirror writeToParcel exactly; GroupEntity's Parcel constructor relies on
        // this constructor reading the base fields first.
        this.localId = (Long) in.readValue(Long.class.getClassLoader());
        this.peerId = in.readLong();
        this.name = in.readString();
        this.updateTime = in.readLong();
        this.memberCount = in.readInt();
        this.type = in.readInt();
        this.nameSource = in.readInt();
        this.remark = in.readString();
        this.flags = in.readInt();
    }

    public static final Creator<GroupBriefEntity> CREATOR = new Creator<GroupBriefEntity>() {
        @Override
        public GroupBriefEntity createFromParcel(Parcel in) {
            return new GroupBriefEntity(in);
        }

        @Override
        public GroupBriefEntity[] newArray(int size) {
            return new GroupBriefEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.localId);
        dest.writeLong(this.peerId);
        dest.writeString(this.name);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.type);
        dest.writeInt(this.nameSource);
        dest.writeString(this.remark);
        dest.writeInt(this.flags);
    }

    /**
     * Copies only builder state; localId is not carried and stays null.
     */
    private GroupBriefEntity(GroupBriefEntityBuilder builder) {
        peerId = builder.peerId;
        name = builder.name;
        updateTime = builder.updateTime;
        memberCount = builder.memberCount;
        type = builder.type;
        nameSource = builder.nameSource;
        remark = builder.remark;
        flags = builder.flags;
    }

    /**
     * Only peerId, name and memberCount can be set. updateTime and type stay 0, remark stays null,
     * and nameSource and flags stay 1, as on the entity.
     */
    public static class GroupBriefEntityBuilder {

        private long peerId;
        private String name;
        private long updateTime;
        private int memberCount;
        private int type;

        private int nameSource = 1;
        private String remark;
        private int flags = 1;


        public GroupBriefEntityBuilder(long peerId) {
            this.peerId = peerId;
        }


        public GroupBriefEntityBuilder name(String name) {
            this.name = name;
            return this;
        }

        public GroupBriefEntityBuilder memberCount(int memberCount) {
            this.memberCount = memberCount;
            return this;
        }

        public GroupBriefEntity build() {
            return new GroupBriefEntity(this);
        }
    }

}
