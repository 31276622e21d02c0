/*
 * Stores one circle member as a UserEntity, keeping its own remark, avatar and gender values in
 * remark2, avatar2 and gender2 alongside the inherited peerId and avatar. Instances come from the
 * full constructor or from a Parcel, and can be bound to a DaoSession through attachSession, whose
 * session and dao fields are transient. The Parcel constructor and writeToParcel must agree on
 * field order after the UserEntity part.
 */
package com.prirara.msg.rpcircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.dao.DaoSession;
import com.prirara.msg.db.dao.RpCircleMemberDao;
import com.prirara.msg.relation.entity.UserEntity;

import unnamed.RpCircleMemberEntityCreator;

public class RpCircleMemberEntity extends UserEntity implements Parcelable, Cloneable {

	private static final long serialVersionUID = -4382255021846035669L;

	/**
	 * Transient, so the session and dao are skipped by Java serialization and are not written to
	 * the Parcel either.
	 */
	private transient DaoSession daoSession;

	private transient RpCircleMemberDao rpCircleMemberDao;

	/**
	 * Boxed types let an unset value be null; writeToParcel uses writeValue for these so the null
	 * survives a Parcel round trip.
	 */
	private Long memberId;
	private Long groupId;
	private String nickname;
	private String remark2;
	private String avatar2;
	private Integer gender2;
	private String city;
	private Integer rank;
	private Integer score;
	private String intro;
	private Integer level;
	private String tag;
	private Integer version;

	public RpCircleMemberEntity() {
	}

	/**
	 * Parameter names differ from the fields they fill: uid goes into the inherited peerId, remark
	 * into remark2, avatar into the inherited avatar and genderRole into gender2.
	 */
	public RpCircleMemberEntity(Long memberId, Long groupId, Long uid, String nickname, String remark, String avatar2, String avatar, Integer genderRole, String city,
			Integer rank, Integer score, String intro, Integer level, String tag, Integer version) {
		this.memberId = memberId;
		this.groupId = groupId;
		this.peerId = uid;
		this.nickname = nickname;
		this.remark2 = remark;
		this.avatar2 = avatar2;
		this.avatar = avatar;
		this.gender2 = genderRole;
		this.city = city;
		this.rank = rank;
		this.score = score;
		this.intro = intro;
		this.level = level;
		this.tag = tag;
		this.version = version;
	}

	/**
	 * Passing null clears both the session and the dao instead of calling into a null session.
	 */
	public void attachSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		this.rpCircleMemberDao = daoSession != null ? daoSession.getRpCircleMemberDao() : null;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	/**
	 * Backed by the avatar2 field, not by nickname; nickname is read and written through
	 * getNickname and setNickname, whose names differ from these only in letter case.
	 */
	@Override
	public String getNickName() {
		return avatar2;
	}

	@Override
	public void setNickName(String avatar2) {
		this.avatar2 = avatar2;
	}

	public Integer getGender2() {
		return gender2;
	}

	/**
	 * Writes gender2, the field getGender2 returns.
	 */
	public void setGender(Integer gender2) {
		this.gender2 = gender2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * After the superclass part, each field is written in the order the Parcel constructor reads
	 * it: writeValue for the boxed Long and Integer fields so nulls survive, writeString for the
	 * strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(this.memberId);
		dest.writeValue(this.groupId);
		dest.writeString(this.nickname);
		dest.writeString(this.remark2);
		dest.writeString(this.avatar2);
		dest.writeValue(this.gender2);
		dest.writeString(this.city);
		dest.writeValue(this.rank);
		dest.writeValue(this.score);
		dest.writeString(this.intro);
		dest.writeValue(this.level);
		dest.writeString(this.tag);
		dest.writeValue(this.version);
	}

	/**
	 * Must read in writeToParcel's order; if the two drift apart, later fields get the wrong
	 * values and a readValue cast to Long or Integer can throw ClassCastException.
	 */
	public RpCircleMemberEntity(Parcel in) {
		super(in);
		this.memberId = (Long) in.readValue(Long.class.getClassLoader());
		this.groupId = (Long) in.readValue(Long.class.getClassLoader());
		this.nickname = in.readString();
		this.remark2 = in.readString();
		this.avatar2 = in.readString();
		this.gender2 = (Integer) in.readValue(Integer.class.getClassLoader());
		this.city = in.readString();
		this.rank = (Integer) in.readValue(Integer.class.getClassLoader());
		this.score = (Integer) in.readValue(Integer.class.getClassLoader());
		this.intro = in.readString();
		this.level = (Integer) in.readValue(Integer.class.getClassLoader());
		this.tag = in.readString();
		this.version = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	public static final Creator<RpCircleMemberEntity> CREATOR = new RpCircleMemberEntityCreator();

}
