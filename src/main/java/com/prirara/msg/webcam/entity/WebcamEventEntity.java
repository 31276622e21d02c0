package com.prirara.msg.webcam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ChannelType;
import unnamed.IdGenerator;
import unnamed.RealTimeVideoEventType;
import unnamed.VideoFailType;
import unnamed.WebcamEventEntityCreator;

/**
 * ChannelEventEntity
 *
 */
public class WebcamEventEntity implements Parcelable {

	/**
	 * A webcam channel event: its status, kind, an attached message, title, description and an
	 * optional failure detail.
	 */
	public static final Creator<WebcamEventEntity> CREATOR = new WebcamEventEntityCreator();
	private long eventId;
	private long channelId;
	private ChannelType status;
	private RealTimeVideoEventType kind;
	private WebcamMsgEntity message;
	private String title;
	private String description;
	private VideoFailType detail;

	/**
	 * @return the eventId
	 */
	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the channelId
	 */
	public long getChannelId() {
		return channelId;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(long channelId) {
		this.channelId = channelId;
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
	 * @return the kind
	 */
	public RealTimeVideoEventType getKind() {
		return kind;
	}

	/**
	 * @param kind the kind to set
	 */
	public void setKind(RealTimeVideoEventType kind) {
		this.kind = kind;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Builds an event with a fresh message. The message id comes from IdGenerator and doubles as
	 * its sequence id, it is stamped with the current time and starts unread.
	 */
	public static WebcamEventEntity createEvent(long eventId, long channelId, ChannelType status,
												RealTimeVideoEventType kind, String title,
					   							String description, String message, VideoFailType detail) {
		WebcamEventEntity event = new WebcamEventEntity();
		event.setEventId(eventId);
		// A channelId of zero or below is not stored, so the event keeps the default 0.
		if(channelId > 0){
			event.setChannelId(channelId);
		}
		event.setStatus(status);
		event.setKind(kind);
		WebcamMsgEntity msg = new WebcamMsgEntity();
		long msgId = IdGenerator.getInstance().nextId();
		msg.setMsgId(msgId);
		msg.setCreated(System.currentTimeMillis());
		msg.setSeqId(msgId);
		msg.setRead(false);
		// A null message leaves the content unset rather than set to null. Title and detail work
		// the same way, but description is set even when null.
		if(message != null){
			msg.setContent(message);
		}
		event.setMessage(msg);
		if(title != null){
			event.setTitle(title);
		}
		event.setDescription(description);
		if(detail != null){
			event.setDetail(detail);
		}
		return event;
	}

	public WebcamEventEntity() {
		super();
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the detail
	 */
	public VideoFailType getDetail() {
		return detail;
	}

	/**
	 * @param detail the detail to set
	 */
	public void setDetail(VideoFailType detail) {
		this.detail = detail;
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
		// Wire format: eventId, channelId, status, kind, message, title, description, detail.
		// WebcamEventEntity(Parcel) must read in this same order.
		dest.writeLong(eventId);
		dest.writeLong(channelId);
		// Enums are written as their ordinal, with -1 standing for null. Their constant order must
		// stay fixed for stored values to decode the same.
		dest.writeInt(status == null ? -1 : status.ordinal());
		dest.writeInt(kind == null ? -1 : kind.ordinal());
		dest.writeParcelable(message, flags);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeInt(detail != null ? detail.ordinal() : -1);
	}

	/**
	 * Reconstruct from parcel
	 *
	 * @param in
	 *            The parcel to read values from
	 */
	public WebcamEventEntity(Parcel in) {
		eventId = in.readLong();
		channelId = in.readLong();
		int statusIndex = in.readInt();
		status = statusIndex == -1 ? null : ChannelType.values()[statusIndex];
		int typeIndex = in.readInt();
		kind = typeIndex == -1 ? null : RealTimeVideoEventType.values()[typeIndex];
		message = in.readParcelable(WebcamMsgEntity.class.getClassLoader());
		title = in.readString();
		description = in.readString();
		int detailIndex = in.readInt();
		// Any index other than -1 goes straight into values(), so an out-of-range ordinal throws
		// instead of yielding null.
		detail = detailIndex != -1 ? VideoFailType.values()[detailIndex] : null;
	}
}
