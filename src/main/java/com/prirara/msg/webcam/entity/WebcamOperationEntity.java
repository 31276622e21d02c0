package com.prirara.msg.webcam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.relation.entity.UserEntity;

import unnamed.ChannelType;
import unnamed.IdGenerator;
import unnamed.RealTimeVideoOperationType;
import unnamed.WebcamOperationEntityCreator;

/**
 * ChannelOperationEntity
 *
 */
public class WebcamOperationEntity implements Parcelable {

	/**
	 * A webcam channel operation: target, code, result, status, recording mode, a message and the
	 * channel info it creates.
	 */
	public static final Creator<WebcamOperationEntity> CREATOR = new WebcamOperationEntityCreator();
	private long operationId;
	private long sequenceNo;
	private long targetId;
	private int operationCode;
	private int operationResult;
	private ChannelType status;
	private WebcamMsgEntity message;
	private RealTimeVideoOperationType recordingMode;
	private WebcamChannelInfoEntity channelInfo;

	public void setOperationId(long operationId) {
		this.operationId = operationId;
	}

	/**
	 * @return the targetId
	 */
	public long getTargetId() {
		return targetId;
	}

	/**
	 * @param targetId the targetId to set
	 */
	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	/**
	 * @return the operationCode
	 */
	public int getOperationCode() {
		return operationCode;
	}

	/**
	 * @param operationCode the operationCode to set
	 */
	public void setOperationCode(int operationCode) {
		this.operationCode = operationCode;
	}

	/**
	 * @return the operationResult
	 */
	public int getOperationResult() {
		return operationResult;
	}

	/**
	 * @param operationResult the operationResult to set
	 */
	public void setOperationResult(int operationResult) {
		this.operationResult = operationResult;
	}

	/**
	 * @return the status
	 */
	public ChannelType getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(ChannelType status) {
		this.status = status;
	}

	/**
	 * @return the message
	 */
	public WebcamMsgEntity getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(WebcamMsgEntity message) {
		this.message = message;
	}

	/**
	 * @return the recordingMode
	 */
	public RealTimeVideoOperationType getRecordingMode() {
		return recordingMode;
	}

	/**
	 * @param recordingMode the recordingMode to set
	 */
	public void setRecordingMode(RealTimeVideoOperationType recordingMode) {
		this.recordingMode = recordingMode;
	}

	/**
	 * Builds an operation with a new unread message. Its id comes from IdGenerator and is reused
	 * as the sequence id, with the creation time set to now.
	 */
	public static WebcamOperationEntity createOperation(long operationId, long targetId, int operationCode, int operationResult,
														ChannelType status, RealTimeVideoOperationType recordingMode,
							    						UserEntity fromUser, UserEntity toUser, String message) {
		WebcamOperationEntity operation = new WebcamOperationEntity();
		operation.setOperationId(operationId);
		operation.setTargetId(targetId);
		// A code or result of zero or below is not stored and stays at the default 0.
		if(operationCode > 0){
			operation.setOperationCode(operationCode);
		}
		if(operationResult > 0){
			operation.setOperationResult(operationResult);
		}
		operation.setStatus(status);
		operation.setRecordingMode(recordingMode);
		WebcamMsgEntity msg = new WebcamMsgEntity();
		long msgId = IdGenerator.getInstance().nextId();
		msg.setMsgId(msgId);
		msg.setCreated(System.currentTimeMillis());
		msg.setSeqId(msgId);
		msg.setRead(false);
		if(message != null){
			msg.setContent(message);
		}
		operation.setMessage(msg);

		// sequenceNo always starts at 0 here. It is not written to the Parcel, so a parcelled copy
		// also reads back 0.
		operation.setSequenceNo(0);
		WebcamChannelInfoEntity channelInfo = new WebcamChannelInfoEntity();
		// The same message text becomes both the message content and the channel name.
		if(message != null){
			channelInfo.setChannelName(message);
		}
		if(fromUser != null){
			channelInfo.setFromUser(fromUser);
		}
		if (toUser != null){
			channelInfo.setToUser(toUser);
		}
		operation.setChannelInfo(channelInfo);
		return operation;
	}

	public WebcamOperationEntity() {
		super();
	}

	/**
	 * @return the operationId
	 */
	public long getOperationId() {
		return operationId;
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

	public WebcamChannelInfoEntity getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(WebcamChannelInfoEntity channelInfo) {
		this.channelInfo = channelInfo;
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
		// Wire format: operationId, targetId, code, result, status, message, recordingMode,
		// channelInfo. sequenceNo is not included. WebcamOperationEntity(Parcel) must keep this
		// order.
		dest.writeLong(operationId);
		dest.writeLong(targetId);
		dest.writeInt(operationCode);
		dest.writeInt(operationResult);
		// Enum fields travel as ordinal or -1 for null, so the constants of ChannelType and
		// RealTimeVideoOperationType must keep their order.
		dest.writeInt(status == null ? -1 : status.ordinal());
		dest.writeParcelable(message, flags);
		dest.writeInt(recordingMode != null ? recordingMode.ordinal() : -1);
		dest.writeParcelable(channelInfo, flags);
	}

	/**
	 * Reconstruct from parcel
	 *
	 * @param in
	 *            The parcel to read values from
	 */
	public WebcamOperationEntity(Parcel in) {
		operationId = in.readLong();
		targetId = in.readLong();
		operationCode = in.readInt();
		operationResult = in.readInt();
		int statusIndex = in.readInt();
		status = statusIndex == -1 ? null : ChannelType.values()[statusIndex];
		message = in.readParcelable(WebcamMsgEntity.class.getClassLoader());
		int recordingModeIndex = in.readInt();
		// A non -1 index outside the enum's range throws ArrayIndexOutOfBoundsException.
		recordingMode = recordingModeIndex != -1 ? RealTimeVideoOperationType.values()[recordingModeIndex] : null;
		channelInfo = in.readParcelable(WebcamChannelInfoEntity.class.getClassLoader());
	}

	public long getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(long sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

}
