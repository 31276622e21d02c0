/*
 * Holds one circle's record as a PeerEntity whose inherited peerId serves as the circle id, and
 * moves it between three forms: Android Parcels, JSON strings and a DaoSession binding. fromJson
 * and toJson map a subset of fields to JSON keys, with the flags field carried under the "status"
 * key. The Parcel constructor and writeToParcel cover every field in one fixed order after the
 * PeerEntity part. attachSession keeps the session and its dao in transient fields, so Java
 * serialization skips them. Bit tests on flags drive isTop and isMuted.
 */
package com.prirara.msg.rpcircle.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.db.dao.DaoSession;
import com.prirara.msg.db.dao.RpCircleDao;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.RoleEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PinyinHelper;
import unnamed.RpCircleEntityCreator;
import unnamed.SessionType;

public class RpCircleEntity extends PeerEntity implements Parcelable, Cloneable {

	private static final long serialVersionUID = 5324166343314658528L;

	/**
	 * Transient, so neither this nor the dao survives Java serialization; in this class only
	 * attachSession assigns them.
	 */
	private transient DaoSession daoSession;

	private transient RpCircleDao rpCircleDao;

	public Long rowId;
	public Long ownerUid;
	public String name;
	public String remark;
	public String description;
	public String rule;
	public String cover;
	public List<RoleEntity> roles;
	public List<String> avatarList;
	/**
	 * These starting values hold only for the no-argument constructor, which fromJson uses; every
	 * other constructor assigns mode and flags, and fromJson replaces flags from the "status" key
	 * while mode stays 2.
	 */
	public int mode = 2;
	public int usersCount;
	public long createTime;
	public long updateTime;
	public int flags = 0x0001;
	public String ext;
	public int status;
	public int level;

	public int permission;

	public int weight; // 权重

	public RpCircleEntity() {}

	/**
	 * Reads fields in exactly the order writeToParcel writes them after the superclass part;
	 * adding or reordering a field needs the same change in both, or every later value is read
	 * from the wrong place. Boxed Longs go through readValue so a null rowId or ownerUid comes
	 * back as null.
	 */
	public RpCircleEntity(Parcel in) {
		super(in);
		this.rowId = (Long) in.readValue(Long.class.getClassLoader());
		this.ownerUid = (Long) in.readValue(Long.class.getClassLoader());
		this.name = in.readString();
		this.remark = in.readString();
		this.description = in.readString();
		this.rule = in.readString();
		this.cover = in.readString();
		this.roles = in.createTypedArrayList(RoleEntity.CREATOR);
		this.avatarList = in.createStringArrayList();
		this.mode = in.readInt();
		this.usersCount = in.readInt();
		this.createTime = in.readLong();
		this.updateTime = in.readLong();
		this.flags = in.readInt();
		this.ext = in.readString();
		this.status = in.readInt();
		this.level = in.readInt();
		this.permission = in.readInt();
		this.weight = in.readInt();
	}

	/**
	 * Shallow copy: the roles and avatarList lists are shared with the source, so changing one
	 * list's contents shows in both entities. The session and dao are not copied and stay null,
	 * and of the PeerEntity fields only peerId is assigned here.
	 */
	public RpCircleEntity(RpCircleEntity rce) {
		this.rowId = rce.rowId;
		this.peerId = rce.peerId;
		this.ownerUid = rce.ownerUid;
		this.name = rce.name;
		this.remark = rce.remark;
		this.description = rce.description;
		this.rule = rce.rule;
		this.cover = rce.cover;
		this.roles = rce.roles;
		this.avatarList = rce.avatarList;
		this.mode = rce.mode;
		this.usersCount = rce.usersCount;
		this.createTime = rce.createTime;
		this.updateTime = rce.updateTime;
		this.flags = rce.flags;
		this.ext = rce.ext;
		this.status = rce.status;
		this.level = rce.level;
		this.permission = rce.permission;
		this.weight = rce.weight;
	}

	/**
	 * circleId is stored in the inherited peerId, the same field getCircleId and setCircleId use.
	 */
	public RpCircleEntity(Long rowId, Long circleId, Long ownerUid, String name, String remark, String description, String rule, String cover, List<RoleEntity> roles,
	        List<String> avatarList, int mode, int usersCount, long createTime, long updateTime, int flags, String ext, int status, int level, int permission, int weight) {
		this.rowId = rowId;
		this.peerId = circleId;
		this.ownerUid = ownerUid;
		this.name = name;
		this.remark = remark;
		this.description = description;
		this.rule = rule;
		this.cover = cover;
		this.roles = roles;
		this.avatarList = avatarList;
		this.mode = mode;
		this.usersCount = usersCount;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.flags = flags;
		this.ext = ext;
		this.status = status;
		this.level = level;
		this.permission = permission;
		this.weight = weight;
	}

	/**
	 * True when bit 0x400 is set in flags: flags 0x401 gives true, the starting value 0x0001 gives
	 * false.
	 */
	public boolean isTop() {
		return (this.flags & 0x400) > 0;
	}

	/**
	 * Tests bit 8 of flags, so flags 9 (8 + 1) counts as muted and flags 1 does not.
	 */
	public boolean isMuted() {
		return (flags & 8) > 0;
	}

	@Override
	public int getSessionType() {
		return SessionType.SESSION_TYPE_CIRCLE.getCode();
	}

	@Override
	public String getInitial() {
		return PinyinHelper.toPinyin(this.name);
	}

	@Override
	public String getSectionTag() {
		return null;
	}

	/**
	 * Uses the same value as getInitial, so both follow name; renaming a circle changes its sort
	 * position.
	 */
	@Override
	public String getSortKey() {
		return getInitial();
	}

	/**
	 * Passing null clears both the session and the dao instead of calling into a null session.
	 */
	public void attachSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		this.rpCircleDao = daoSession != null ? daoSession.getRpCircleDao() : null;
	}

	public Long getRowId() {
		return rowId;
	}

	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	/**
	 * Aliases the inherited peerId, so setting the circle id also changes the peer id.
	 */
	public Long getCircleId() {
		return peerId;
	}

	public void setCircleId(Long circleId) {
		this.peerId = circleId;
	}

	public Long getOwnerUid() {
		return ownerUid;
	}

	public void setOwnerUid(Long ownerUid) {
		this.ownerUid = ownerUid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public List<RoleEntity> getRoles() {
		return roles;
	}

	public void setRoles(List<RoleEntity> roles) {
		this.roles = roles;
	}

	public List<String> getAvatarList() {
		return avatarList;
	}

	public void setAvatarList(List<String> avatarList) {
		this.avatarList = avatarList;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getUsersCount() {
		return usersCount;
	}

	public void setUsersCount(int usersCount) {
		this.usersCount = usersCount;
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

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * Returns null for null or empty input and for any JSONException, so callers must check the
	 * result. Only circle_id, users_count, owner_uid, name, cover, avatarList, description, rule
	 * and status are read; every other field keeps its default.
	 */
	public static RpCircleEntity fromJson(String json) {
		RpCircleEntity model = null;
		if (TextUtils.isEmpty(json))
			return model;
		try {
			JSONObject jsonObject = new JSONObject(json);
			model = new RpCircleEntity();
			model.setCircleId(Json2JavaBean.parseLongFromString(jsonObject, "circle_id"));
			// optInt gives 0 and optString gives an empty string when a key is missing, so absent
			// keys here never throw.
			model.setUsersCount(jsonObject.optInt("users_count"));
			model.setOwnerUid(Json2JavaBean.parseLongFromString(jsonObject, "owner_uid"));
			model.setName(jsonObject.optString("name"));
			model.setCover(jsonObject.optString("cover"));
			// Read through optString, so this works whether the key holds a real JSON array or its
			// text; text that does not parse as an array throws and makes the whole result null.
			// When the key is absent, avatarList stays null.
			String avatarListTmp = jsonObject.optString("avatarList");
			if (!TextUtils.isEmpty(avatarListTmp)) {
				JSONArray avatarArray = new JSONArray(avatarListTmp);
				final int len = avatarArray.length();
				List<String> avatarIdArray = new ArrayList<String>(len);
				for (int i = 0; i < len; ++i) {
					avatarIdArray.add(avatarArray.getString(i));
				}
				model.setAvatarList(avatarIdArray);
			}
			model.setDescription(jsonObject.optString("description"));
			model.setRule(jsonObject.optString("rule"));
			// Unlike the opt calls above, getInt throws when "status" is missing or not a number,
			// which makes fromJson return null. The value lands in flags, not status: {"status":9}
			// yields flags 9, so isMuted is true and isTop false.
			model.setFlags(jsonObject.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	/**
	 * Writes the same keys fromJson reads, with flags under "status"; remark, roles, mode, both
	 * times, ext, status, level, permission and weight are not written. Returns null for a null
	 * circle or on JSONException.
	 */
	public static String toJson(RpCircleEntity circle) {
		String json = null;
		if (circle == null)
			return json;
		try {
			JSONObject jsonObject = new JSONObject();
			List<String> avatarList = circle.getAvatarList();
			// A null list leaves the key out, which fromJson reads back as a null list; an empty
			// list writes [] and comes back as an empty list.
			if (avatarList != null) {
				JSONArray uidArray = new JSONArray();
				for (int i = 0, len = avatarList.size(); i < len; ++i) {
					uidArray.put(avatarList.get(i));
				}
				jsonObject.put("avatarList", uidArray);
			}
			// org.json's put removes the key when the value is null, so a null id, owner, name or
			// other string is omitted rather than written as null.
			jsonObject.put("circle_id", circle.getCircleId());
			jsonObject.put("users_count", circle.getUsersCount());
			jsonObject.put("owner_uid", circle.getOwnerUid());
			jsonObject.put("name", circle.getName());
			jsonObject.put("cover", circle.getCover());
			jsonObject.put("description", circle.getDescription());
			jsonObject.put("rule", circle.getRule());
			jsonObject.put("status", circle.getFlags());
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass data goes first, matching the Parcel constructor, which calls super(in)
		// before reading the rest.
		super.writeToParcel(dest, flags);
		dest.writeValue(this.rowId);
		dest.writeValue(this.ownerUid);
		dest.writeString(this.name);
		dest.writeString(this.remark);
		dest.writeString(this.description);
		dest.writeString(this.rule);
		dest.writeString(this.cover);
		// writeTypedList and writeStringList accept null lists, and the matching create calls on
		// the read side return null for them.
		dest.writeTypedList(this.roles);
		dest.writeStringList(this.avatarList);
		dest.writeInt(this.mode);
		dest.writeInt(this.usersCount);
		dest.writeLong(this.createTime);
		dest.writeLong(this.updateTime);
		dest.writeInt(this.flags);
		dest.writeString(this.ext);
		dest.writeInt(this.status);
		dest.writeInt(this.level);
		dest.writeInt(this.permission);
		dest.writeInt(this.weight);
	}

	public static final Creator<RpCircleEntity> CREATOR = new RpCircleEntityCreator();

}
