package com.prirara.msg.webcam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import unnamed.ChannelType;
import unnamed.RealTimeVideoOperationType;
import unnamed.WebcamChannelInfoEntityCreator;

/**
 * ChannelInfo Entity
 *
 */
public class WebcamChannelInfoEntity implements Parcelable {

	/**
	 * Describes one webcam channel: both parties, their user entities, channel keys and role. It
	 * is parcelable so it can pass between components.
	 */
	public static final Creator<WebcamChannelInfoEntity> CREATOR = new WebcamChannelInfoEntityCreator();
	private long msgId;
	private long fromId;
	private long toId;
	private UserEntity fromUser;
	private UserEntity toUser;
	private int agoraFromId;
	private int agoraToId;
	private ChannelType channelType;
	private RealTimeVideoOperationType recordingMode;
	private long created;
	private long videoKeepTime;
	private String channelKey;
	private String recordingKey;
	private String channelName;
	private String peerCity;
	
	private RoleEntity role;
	
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	/**
	 * @return the fromId
	 */
	public long getFromId() {
		return fromId;
	}

	/**
	 * @param fromId the fromId to set
	 */
	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	/**
	 * @return the toId
	 */
	public long getToId() {
		return toId;
	}

	/**
	 * @param toId the toId to set
	 */
	public void setToId(long toId) {
		this.toId = toId;
	}

	/**
	 * @return the fromUser
	 */
	public UserEntity getFromUser() {
		return fromUser;
	}

	/**
	 * @param fromUser the fromUser to set
	 */
	public void setFromUser(UserEntity fromUser) {
		this.fromUser = fromUser;
	}

	/**
	 * @return the toUser
	 */
	public UserEntity getToUser() {
		return toUser;
	}

	/**
	 * @param toUser the toUser to set
	 */
	public void setToUser(UserEntity toUser) {
		this.toUser = toUser;
	}

	/**
	 * @return the agoraFromId
	 */
	public int getAgoraFromId() {
		return agoraFromId;
	}

	/**
	 * @param agoraFromId the agoraFromId to set
	 */
	public void setAgoraFromId(int agoraFromId) {
		this.agoraFromId = agoraFromId;
	}

	/**
	 * @return the agoraToId
	 */
	public int getAgoraToId() {
		return agoraToId;
	}

	/**
	 * @param agoraToId the agoraToId to set
	 */
	public void setAgoraToId(int agoraToId) {
		this.agoraToId = agoraToId;
	}

	/**
	 * @return the channelType
	 */
	public ChannelType getChannelType() {
		return channelType;
	}

	/**
	 * @param channelType the channelType to set
	 */
	public void setChannelType(ChannelType channelType) {
		this.channelType = channelType;
	}

	/**
	 * @param recordingMode the recordingMode to set
	 */
	public void setRecordingMode(RealTimeVideoOperationType recordingMode) {
		this.recordingMode = recordingMode;
	}

	/**
	 * @return the created
	 */
	public long getCreated() {
		return created;
	}

	/**
	 * @param created the created to set
	 */
	public void setCreated(long created) {
		this.created = created;
	}


	/**
	 * @return the videoKeepTime
	 */
	public long getVideoKeepTime() {
		return videoKeepTime;
	}

	/**
	 * @param videoKeepTime the videoKeepTime to set
	 */
	public void setVideoKeepTime(long videoKeepTime) {
		this.videoKeepTime = videoKeepTime;
	}

	/**
	 * @return the channelKey
	 */
	public String getChannelKey() {
		return channelKey;
	}

	/**
	 * @param channelKey the channelKey to set
	 */
	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	/**
	 * @return the recordingKey
	 */
	public String getRecordingKey() {
		return recordingKey;
	}

	/**
	 * @param recordingKey the recordingKey to set
	 */
	public void setRecordingKey(String recordingKey) {
		this.recordingKey = recordingKey;
	}

	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}

	/**
	 * @param channelName the channelName to set
	 */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	
	/**
	 * @return the peerCity
	 */
	public String getPeerCity() {
		return peerCity;
	}

	/**
	 * @param peerCity the peerCity to set
	 */
	public void setPeerCity(String peerCity) {
		this.peerCity = peerCity;
	}

	public RoleEntity getRole() {
		return role;
	}

	public void setRole(RoleEntity role) {
		this.role = role;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only ids, keys, times, name and city are shown. The users, role, channelType and
		// recordingMode are left out, and the text begins with ", " right after the brace.
		return "ChannelInfoEntity {" + ", msgId=" + msgId + ", fromId=" + fromId + ", toId=" + toId + ", agoraFromId=" + agoraFromId +
				", agoraToId=" + agoraToId + ", created=" + created + ", channelKey=" + channelKey +
				", channelName=" + channelName + ", recordingKey=" + recordingKey + ", peerCity=" + peerCity +
				", videoKeepTime=" + videoKeepTime + '}';
	}

	public WebcamChannelInfoEntity() {
		super();
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's marshaled representation
	 *
	 * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flatten this object in to a Parcel
	 *
	 * @param dest
	 *            The Parcel in which the object should be written.
	 * @param flags
	 *            Additional flags about how the object should be written. May be 0 or
	 *            {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the wire format. WebcamChannelInfoEntity(Parcel) must read the
		// same fields in the same order, or every later field is misread.
		dest.writeLong(msgId);
		dest.writeLong(fromId);
		dest.writeLong(toId);
		// Nested parcelables are written with their class, so a null user comes back as null.
		dest.writeParcelable(fromUser, flags);
		dest.writeParcelable(toUser, flags);
		dest.writeInt(agoraFromId);
		dest.writeInt(agoraToId);
		// Enums travel as their ordinal, with -1 for null. Reordering or inserting constants in
		// ChannelType or RealTimeVideoOperationType changes what a stored ordinal decodes to.
		dest.writeInt(channelType == null ? -1 : channelType.ordinal());
		dest.writeInt(recordingMode != null ? recordingMode.ordinal() : -1);
		dest.writeLong(created);
		dest.writeLong(videoKeepTime);
		dest.writeString(channelKey);
		dest.writeString(recordingKey);
		dest.writeString(channelName);
		dest.writeString(peerCity);
		dest.writeParcelable(role, flags);
	}

	/**
	 * Reconstruct from parcel
	 *
	 * @param in
	 *            The parcel to read values from
	 */
	public WebcamChannelInfoEntity(Parcel in) {
		// Mirrors writeToParcel field by field. Adding a field means adding it at the same
		// position in both methods.
		msgId = in.readLong();
		fromId = in.readLong();
		toId = in.readLong();
		fromUser = in.readParcelable(UserEntity.class.getClassLoader());
		toUser = in.readParcelable(UserEntity.class.getClassLoader());
		agoraFromId = in.readInt();
		agoraToId = in.readInt();
		int channelTypeIndex = in.readInt();
		// Any ordinal other than -1 is used as an array index, so a value beyond the enum's size
		// throws ArrayIndexOutOfBoundsException.
		channelType = channelTypeIndex == -1 ? null : ChannelType.values()[channelTypeIndex];
		int recordingModeIndex = in.readInt();
		recordingMode = recordingModeIndex != -1 ? RealTimeVideoOperationType.values()[recordingModeIndex] : null;
		created = in.readLong();
		videoKeepTime = in.readLong();
		channelKey = in.readString();
		recordingKey = in.readString();
		channelName = in.readString();
		peerCity = in.readString();
		role = in.readParcelable(RoleEntity.class.getClassLoader());
	}
}
