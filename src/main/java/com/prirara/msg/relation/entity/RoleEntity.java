/*
 * Models a role with its id, name, avatar, description and destroy flag, plus rank, level, type,
 * title, order, age, birthday and invitation state. It converts between the IM frame's RoleInfo,
 * the server's JSON object and Android parcels. fromRoleInfo, toRoleInfo, fromJson and toJson
 * carry only the five core fields, while the parcel carries all the fields listed above. Several
 * getters and setters are aliases that touch the same field.
 */
package com.prirara.msg.relation.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.protobuf.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The role a user plays: id, name, avatar and description, as the server's role_info object and
 * the IM frames' RoleInfo carry them (getId, getName and getAvatar read the same id, name and
 * avatar). A circle's invited roles also use the title, type, order, age, birthday and is_invited.
 */
public class RoleEntity implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private int roleId;
    private String roleName = "";
    private String roleAvatar = "";
    private String description = "";
    /**
     * Comes from the JSON key is_destroy or from the frame's destroy flag, and is compared in
     * shallowEquals.
     */
    private int destroyFlag;
    private int rank;
    private int roleLevel;
    private int roleType;
    private String roleTitle = "";
    private int sortOrder;
    private int age;
    private String birthday = "";
    private int isInvited;
    private int gender;

    /**
     * Android looks up this static field by name when rebuilding instances from a parcel.
     */
    public static final Creator<RoleEntity> CREATOR = new Creator<RoleEntity>() {
        @Override
        public RoleEntity createFromParcel(Parcel in) {
            return new RoleEntity(in);
        }

        @Override
        public RoleEntity[] newArray(int size) {
            return new RoleEntity[size];
        }
    };

    public RoleEntity() {
    }

    /**
     * Reads thirteen values in exactly writeToParcel's order. Any added field must go at the same
     * position on both sides.
     */
    protected RoleEntity(Parcel in) {
        roleId = in.readInt();
        roleName = in.readString();
        roleAvatar = in.readString();
        description = in.readString();
        destroyFlag = in.readInt();
        rank = in.readInt();
        roleLevel = in.readInt();
        roleType = in.readInt();
        roleTitle = in.readString();
        sortOrder = in.readInt();
        age = in.readInt();
        birthday = in.readString();
        isInvited = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(roleId);
        out.writeString(roleName);
        out.writeString(roleAvatar);
        out.writeString(description);
        out.writeInt(destroyFlag);
        out.writeInt(rank);
        out.writeInt(roleLevel);
        out.writeInt(roleType);
        out.writeString(roleTitle);
        out.writeInt(sortOrder);
        out.writeInt(age);
        out.writeString(birthday);
        out.writeInt(isInvited);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The role in an IM frame; null for none. */
    public static RoleEntity fromRoleInfo(User.RoleInfo info) {
        if (info == null) {
            return null;
        }
        RoleEntity role = new RoleEntity();
        // The cast keeps only the low 32 bits of the frame's long id.
        role.roleId = (int) info.getRoleId();
        role.roleName = info.getRoleName();
        role.roleAvatar = info.getRoleAvatar();
        role.description = info.getDescription();
        // Only these five fields come from the frame; rank, level, type and the rest stay at their
        // defaults.
        role.destroyFlag = info.getDestroyFlag();
        return role;
    }

    /** The user's role for an IM frame, an empty RoleInfo when the user has none. */
    public static User.RoleInfo toRoleInfo(UserEntity user) {
        // Starts from an empty builder, so a null user or a user with no role still yields a
        // RoleInfo with every field at its protobuf default.
        User.RoleInfo.Builder builder = User.RoleInfo.newBuilder();
        RoleEntity role = user == null ? null : user.getRole();
        if (role != null) {
            // nonNull turns null strings into "" because protobuf builder setters reject null with
            // a NullPointerException.
            builder.setRoleId(role.roleId)
                    .setRoleName(nonNull(role.roleName))
                    .setRoleAvatar(nonNull(role.roleAvatar))
                    .setDescription(nonNull(role.description))
                    .setDestroyFlag(role.destroyFlag);
        }
        return builder.build();
    }

    /** The server's role_info object; null for none. */
    public static RoleEntity fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RoleEntity role = new RoleEntity();
        // optInt gives 0 and optString gives "" when a key is missing, so a partial object still
        // yields a role instead of failing.
        role.roleId = json.optInt("role_id");
        role.roleName = json.optString("name");
        role.roleAvatar = json.optString("avatar");
        role.description = json.optString("description");
        role.destroyFlag = json.optInt("is_destroy");
        return role;
    }

    public static RoleEntity fromJsonString(String json) {
        // Null input, empty input and malformed JSON all return null, so callers get one result
        // for every failure.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The role_info object fromJson reads. */
    public static JSONObject toJson(RoleEntity role) throws JSONException {
        // role must not be null. The keys match what fromJson reads, so fromJson(toJson(r))
        // restores id, name, avatar, description and destroy flag. put drops a key whose value is
        // null, and fromJson then reads that key back as "".
        JSONObject json = new JSONObject();
        json.put("role_id", role.roleId);
        json.put("name", role.roleName);
        json.put("avatar", role.roleAvatar);
        json.put("description", role.description);
        json.put("is_destroy", role.destroyFlag);
        return json;
    }

    /**
     * Used for the protobuf setters in toRoleInfo.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Same role as shown: id, name, avatar, description and destroyed state. */
    public boolean shallowEquals(RoleEntity other) {
        // TextUtils.equals treats two nulls as equal. Rank, level, type, title, order, age,
        // birthday and invitation state are ignored, so roles that differ only there compare
        // equal.
        return other != null && roleId == other.roleId && destroyFlag == other.destroyFlag
                && TextUtils.equals(roleName, other.roleName)
                && TextUtils.equals(roleAvatar, other.roleAvatar)
                && TextUtils.equals(description, other.description);
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    /**
     * Writes roleId, exactly as setRoleId does.
     */
    public void setRoleId2(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Same as setRoleName.
     */
    public void setRoleName2(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleAvatar() {
        return roleAvatar;
    }

    public void setRoleAvatar(String roleAvatar) {
        this.roleAvatar = roleAvatar;
    }

    /**
     * Writes the same field as setRoleAvatar and setAvatar.
     */
    public void setRoleAvatar2(String roleAvatar) {
        this.roleAvatar = roleAvatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDestroyFlag() {
        return destroyFlag;
    }

    public void setDestroyFlag(int destroyFlag) {
        this.destroyFlag = destroyFlag;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getRoleTitle() {
        return roleTitle;
    }

    public void setRoleTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Widens the int roleId to long.
     */
    public long getId() {
        return roleId;
    }

    public void setId(long id) {
        // Keeps only the low 32 bits of id, as fromRoleInfo does.
        this.roleId = (int) id;
    }

    public String getName() {
        return roleName;
    }

    public void setName(String name) {
        this.roleName = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the same field as getRoleAvatar.
     */
    public String getAvatar() {
        return roleAvatar;
    }

    public void setAvatar(String avatar) {
        this.roleAvatar = avatar;
    }

    public int getIsInvited() {
        return isInvited;
    }

    public void setIsInvited(int isInvited) {
        this.isInvited = isInvited;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
