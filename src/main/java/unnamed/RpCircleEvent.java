/*
 * Event object for circle-message outcomes. It carries a Type2 kind, an optional session id, user
 * id and text, and a message list. The constructors and replaceMessages leave that list either
 * null or holding a single entry.
 */
package unnamed;

import com.prirara.msg.message.entity.RpCircleMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class RpCircleEvent {
	/**
	 * Outcome kinds; SceneMessageResponseListener posts RPSCENE_MSG_SUCCESS.
	 */
	public enum Type2 {
		NONE, CREATE_MESSAGE, SENDING_MESSAGE, ACK_SEND_MESSAGE_OK, ACK_RESEND_MESSAGE_OK,
		ACK_BULK_SEND_MESSAGE_OK, ACK_BULK_SINGLE_SEND_MESSAGE_OK, ACK_SEND_MESSAGE_FAILURE,
		ACK_NOT_FRIEND,RISK_GROUP, NOT_GROUP_MEMBER, NOT_SUPPORT_VERSION, COMMON_ERROR,
		LIKE_SUCCESS,LIKE_FAILED,RPSCENE_MSG_SUCCESS,RPSCENE_MSG_FAILED
	}
	
	private long sessionId;
	private long userId;
	private String message;
	/**
	 * Null until a message is supplied; after that it holds exactly one entry.
	 */
	private List<RpCircleMessageEntity> messages;
	private Type2 type;

	/**
	 * Leaves the type and the message list null.
	 */
	public RpCircleEvent() {
		/** NOP */
	}
	
	public RpCircleEvent(Type2 type) {
		this.type = type;
	}
	
	public RpCircleEvent(Type2 type, RpCircleMessageEntity entity) {
		this.type = type;
		messages = new ArrayList<RpCircleMessageEntity>();
		messages.add(entity);
	}
	
	public long getSessionId() {
		return sessionId;
	}



	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}




	public long getUserId() {
		return userId;
	}



	public void setUserId(long userId) {
		this.userId = userId;
	}



	public String getMessage() {
		return message;
	}




	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns null when no message was set, so callers must check for it.
	 */
	public RpCircleMessageEntity getFirstMessage() {
		if (messages != null && messages.size() > 0)
			return messages.get(0);
		return null;
	}
	
	/**
	 * Creates the list if needed, then clears it so that the event carries only the given message;
	 * a null argument is stored as that single entry.
	 */
	public void replaceMessages(RpCircleMessageEntity message) {
		if (messages == null) {
			messages = new ArrayList<RpCircleMessageEntity>();
		}
		messages.clear();
		messages.add(message);
	}

	public Type2 getType() {
		return type;
	}

	public void setType(Type2 type) {
		this.type = type;
	}
	
}
