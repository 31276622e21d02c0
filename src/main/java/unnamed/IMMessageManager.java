/*
 * Manages the logged-in user's chat messages through one instance built at class load. For
 * incoming protobuf messages it stores them, acknowledges them to the server and posts EventBus
 * events. For outgoing messages it builds, stores and sends them, including bulk sends to several
 * users and resends of unsent ones. Outgoing messages are saved with status 0 when created, 1
 * while sending and 2 on failure, and received or notification messages are stored with 3; each
 * step saves through DbInterface, refreshes the session in SessionManager and posts a MomentEvent.
 * Image, video, audio and doodle messages first request an upload token over HTTP, and the rest is
 * handed to listener objects built with this manager. Text goes straight to SocketManager with a
 * resend callback holding a 180000 ms timeout, and server-side send errors come back through
 * onSendError.
 */
package unnamed;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MomentEvent.EventType2;
import unnamed.ReceivedMsg.ReceivedType;
import org.greenrobot.eventbus.EventBus;

/**
 * The context passed to error reports and HTTP requests is not declared in this class, so it comes
 * from BaseManager; the shared instance is created at class load and handed out by getInstance.
 */
public class IMMessageManager extends BaseManager{

	/**
	 * msgId of the last message handed to the socket, written by buildMessageInfo and by both bulk
	 * send paths before the request goes out, so it also holds ids of sends that later fail.
	 */
	public long lastSendMsgId;

	SdkLogger logger = SdkLoggerFactory.getLoggerFor(IMMessageManager.class);

	/**
	 * Filled by sendMessageToMultiUser and autoResendMultiUsers and keyed by recipient id, so a
	 * later bulk send to the same recipient replaces the earlier entry; no method in this class
	 * removes entries.
	 */
	HashMap<Long,MessageEntity> bulkPendingMessages;
	/**
	 * Set to true in the initializer and never changed in this class; it gates every place that
	 * fills textContent or copies it into the outgoing MsgData.
	 */
	private boolean textEffectEnabled ;
	{
		// The instance initializer runs before any constructor body, so both fields are ready by
		// the time the static instance is assigned.
		bulkPendingMessages = new HashMap<Long,MessageEntity>();
		textEffectEnabled = true;
	}

	/**
	 * Built eagerly during class initialisation, so every caller of getInstance shares this object
	 * and its pending map.
	 */
	private static IMMessageManager instance = new IMMessageManager();
	public static IMMessageManager getInstance(){
		return instance;
	}

	/**
	 *
	 * 消息的重发超时时间
	 *
	 */
	private long getResendTimeout(MessageEntity messageEntity){
		// 3*60*1000 ms = 180000 ms, three minutes, handed to the send callbacks as their timeout.
		long timeout = 3*60*1000L;
		MessageType type = messageEntity.getMessageType();
		// The switch has only a default case, so every message type gets the same 180000 ms; a
		// per-type timeout would need its own case here.
		switch(type){
    	default :
			timeout = 3*60*1000L;
			break;
		}
		return timeout;
	}

	/**
	 * onStart and the two hooks below are empty, so starting, resuming or pausing the manager does
	 * not touch pending sends.
	 */
	@Override
	public void onStart() {}

	public void onResume() {}

	public void onPause() {}

	/**
	 * Every event in this class leaves through here to the default EventBus instance.
	 */
	public void postEvent(Object o){
		EventBus.getDefault().post(o);
	}

	/**
	 *
	 * 该消息是否批量消息的一种
	 *
	 */
	/**
	 * The notice put before a message whose sender came with another role: a system notification
	 * (code 1305) naming the role the sender had before, just older than that message.
	 */
	public MessageEntity createRoleChangeMessage(String sessionKey, long peerId, String content, UserEntity sender,
			UserEntity user, long toId, long created, String oldRoleName) {
		// The created time is passed as both creation and server time, and the body carries code
		// 1305 with the old role name under change_name.
		MessageEntity message = MessageEntity.createMessageFull(peerId, toId, MessageType.SYSNOTIFICATION, null,
				sender, user, created, created);
		message.setSessionKey(sessionKey);
		message.setTextContent(content);
		// Stored with status 3, the same value handleReceivedMessage gives to received messages.
		message.setStatus(3);
		try {
			JSONObject json = new JSONObject();
			json.put("change_name", oldRoleName);
			message.setMessageBody(new ResultMessageBody(1305, json.toString()));
		} catch (JSONException e) {
			// A JSON failure yields null, so callers must check before saving or posting the
			// result.
			return null;
		}
		return message;
	}

	/**
	 * Only a positive bulkId counts; autoResendMessages treats exactly 0 as a single message,
	 * while notifyMultiUploadFailed falls back to the single path for any value of 0 or less.
	 */
	public static boolean hasBulkId(MessageEntity messageEntity){
		return messageEntity.getBulkId() > 0;
	}

	public void onRecvMessage(Message.MsgInfo msgInfo) {
		// Taken before the duplicate check and conversion, so the processTime reported in the ack
		// covers the whole local handling.
		long curTime = System.currentTimeMillis();
		// A null message is logged and dropped with no acknowledgement and no event.
		if (msgInfo == null) {
			logger.errorToFile("IMMessageManager", "onRecvMessage#decodeMessageInfo failed,cause by is null");
			return;
		}
		logger.infoToFile("IMMessageManager", "onRecvMessage# msg:fromId|toId|msgId" + msgInfo.getFromId()
				+ "|" + msgInfo.getToId() + "|" + msgInfo.getMsgMeta().getMsgId());

		// 根据 msgInfo 构造 MessageEntity
		long msgId = msgInfo.getMsgMeta().getMsgId();
		// A msgId already in the database ends processing with no ack and no event; if the
		// database is not initialised the exception is only printed and the message is handled as
		// new.
		try {
			MessageEntity exist = DbInterface.getInstance().getMessageByMsgId(msgId);
			if(exist != null) {
				// 已经存在消息，不再保存
				return;
			}
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		// The protobuf is converted to an entity first; the raw sender UserInfo is passed along
		// separately because the code-1302 branch below builds a full UserEntity from it.
		MessageEntity messageEntity = ProtoBuf2JavaBean.getMessageEntity(msgInfo);
		User.UserInfo fromUserInfo = msgInfo.getFromUserInfo();

		handleReceivedMessage(messageEntity,curTime,fromUserInfo);
	}


	/**
	 *
	 * 处理收到的消息
	 *
	 */
	public void handleReceivedMessage(MessageEntity messageEntity,long curTime, User.UserInfo userInfo){

		// The login id decides which side of the conversation builds the session key and is also
		// used to look up the login user as the receiver of any role-change notice.
		long loginId = LoginManager2.getInstance().getUserId();
		boolean isLoginUserSend = messageEntity.isFromId(loginId);
		// Set before either save below, so every stored incoming message carries status 3.
		messageEntity.setStatus(3);
		// Stays true unless an older shake from the same sender was deleted; false turns the final
		// event into MSG_RECEIVED_UPDATE_SHAKE instead of MSG_RECEIVED_SHAKE.
		boolean insertShakeDb = true;
		if(messageEntity.getMessageType() == MessageType.SHAKE){//摇一摇的消息由于把最后一条数据显示为新的
			// Shake messages from every sender share the notify session key rather than a per-peer
			// key.
			messageEntity.setSessionKey(SessionManager.getNotifySessionKey());
			// Deleting the sender's previous shake before saving keeps at most one stored shake
			// per sender, the newest.
			MessageEntity lastShakeMessage = DbInterface.getInstance().getLastShakeMessage(messageEntity.getFromId());
			if(lastShakeMessage != null){//删除掉最后一条消息
				DbInterface.getInstance().deleteMessageByKey(lastShakeMessage.getDbId().longValue());
				insertShakeDb = false;
			}
			long msgIdInsert = DbInterface.getInstance().saveMessage(messageEntity);//插入本地数据库
			// A failed save returns before the acknowledgement, so the server is never told the
			// message arrived.
			if(msgIdInsert < 0){ //消息插入失败
				return ;
			}
			// Refreshes the notify session instead of the per-message updateSession used in the
			// other branch.
			SessionManager.getInstance().updateNotifySession();
		}else{
			// The session key must be built before the getMessage lookup and the save below, since
			// both use it; it depends on whether the login user sent the message.
			messageEntity.buildSessionKey(isLoginUserSend);

			if(messageEntity.getMessageType() == MessageType.LIKE){/*处理likeCount*/
				// A LIKE body holds JSON with message_id and message_like_count; for example
				// message_id 42 with message_like_count 3 sets extraB of stored message 42 to 3. A
				// missing count reads as 0, an unknown message changes nothing, and JSON or
				// database errors are printed while the LIKE message itself is still saved below.
				ContentMessageBody body1 = (ContentMessageBody)messageEntity.getMessageBody();
				try {
					JSONObject extraText = new JSONObject(body1.getContent());
					long mid = Json2JavaBean.parseLongFromString(extraText,"message_id");
					int likeCount = extraText.optInt("message_like_count");
					MessageEntity msgLiked = DbInterface.getInstance().getMessageByMsgId(mid);
					if(msgLiked != null){
						msgLiked.setExtraB(likeCount);
						DbInterface.getInstance().updateMessage(msgLiked);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (DBInitialFailedException e) {
					e.printStackTrace();
				}

			}else if(messageEntity.getMessageType() == MessageType.INVITE){
				// 视频邀请
				ResultMessageBody messageBody = (ResultMessageBody) messageEntity.getMessageBody();
				try{
					JSONObject json = new JSONObject(messageBody.getContent());
					String source = json.optString("source_type");
					if(source != null && source.equals("video_chat")){
						// 视频聊天
						GroupInvite invite = new GroupInvite();
						invite.setUserId(messageEntity.getFromId());

						// 邀请
						InviteEvent webRTCEvent = new InviteEvent(15);
						webRTCEvent.setInvite(invite);
						postEvent(webRTCEvent);

		                long processTime = System.currentTimeMillis() - curTime;
		                ackReceivedMessage(messageEntity,processTime);
		                return;
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}else{
				// 发送者角色变化时插入系统通知
				MessageEntity existMessage = SessionManager.getInstance().getMessage(messageEntity.getSessionKey(),messageEntity.getFromId());
				if(existMessage != null){
					UserEntity existSender = existMessage.getFromUser();
					UserEntity newSender =  messageEntity.getFromUser();
					if(existSender != null && newSender != null){
						RoleEntity existRole = existSender.getRole();
						RoleEntity newRole = newSender.getRole();

						if(existRole != null && newRole != null){
							if(existRole.getRoleId() != newRole.getRoleId()){
								// sys notification
								sendSysNotification(messageEntity.getFromId(),
										messageEntity.getToId(),
										messageEntity.getExtraText(),
										newSender,
										FriendManager.getInstance().getUser(loginId),
										messageEntity.getCreated(),
										messageEntity.getServerTime() -1,
										existRole.getRoleName());
							}
						}
					}
				}


				/*处理UserEntity 更新用户角色*/
				UserEntity dbUser = FriendManager.getInstance().getUser(messageEntity.getFromId());
				UserEntity newSender = messageEntity.getFromUser();
				if(dbUser != null && newSender != null){
					RoleEntity newRole = newSender.getRole();
					if(newRole != null){
						dbUser.setRole(newRole);
					}
					FriendManager.getInstance().notifyUserUpdated(dbUser);
				}

				if(messageEntity.getMessageType() == MessageType.SYSNOTIFICATION){//解析sysNotification消息
					ResultMessageBody resultBody = (ResultMessageBody) messageEntity.getMessageBody();
					int code = resultBody.getCode();
					// Code 1302 acts only when sender UserInfo was supplied: it caches a user
					// built from it with the message sender's role, flags its session 1001 and
					// posts InviteEvent 16 tagged with the session key; a flagging failure is
					// printed and the event still goes out.
					if(code == 1302){// 添加角色成功
						if(userInfo != null){
							UserEntity fromUser = ProtoBuf2JavaBean.getUserEntity(userInfo);
							RoleEntity role = messageEntity.getFromUser().getRole();
							fromUser.setRole(role);
							FriendManager.getInstance().cacheUser(fromUser);
							try {
								// 标记session
								DbInterface.getInstance().markSpecialFlag(fromUser.getSessionKey(), 1001);
							} catch (DBInitialFailedException e) {
								e.printStackTrace();
							}
							InviteEvent event = new InviteEvent(16);
							event.setTag(messageEntity.getSessionKey()); // 需要session_key
							postEvent(event);
						}
					}else if(code == 1303){// 添加角色失败
						try {
							// 标记session
							DbInterface.getInstance().markSpecialFlag(messageEntity.getSessionKey(), 1002);
						} catch (DBInitialFailedException e) {
							e.printStackTrace();
						}
						InviteEvent event = new InviteEvent(55);
						event.setTag(messageEntity.getSessionKey());
						postEvent(event);
					}
				}

			}
			// Same rule as the shake branch: a failed save returns with no ack and no ReceivedMsg
			// event.
			long msgIdInsert = DbInterface.getInstance().saveMessage(messageEntity);//插入本地数据库
			if(msgIdInsert < 0){ //消息插入失败
				return ;
			}

			SessionManager.getInstance().updateSession(messageEntity);//更新session
			insertShakeDb = true;
		}

		// Elapsed handling time sent with the ack; e.g. onRecvMessage starting at 100 ms and
		// finishing here at 135 ms reports 35.
		long processTime = System.currentTimeMillis() - curTime;
		ackReceivedMessage(messageEntity,processTime);
		ReceivedMsg msg = new ReceivedMsg();
		// The ack is already sent by now; this only chooses the ReceivedMsg type for subscribers,
		// and types without a case still post as MSG_RECEIVED_UNKNOWN.
		switch (messageEntity.getMessageType()){
			case IMAGE:
				msg.type = ReceivedType.MSG_RECEIVED_IMAGE;
				break;
			case VIDEO:
				msg.type = ReceivedType.MSG_RECEIVED_VIDEO;
				break;
			case AUDIO:
				msg.type = ReceivedType.MSG_RECEIVED_AUDIO;
				break;
			case TEXT:
				msg.type = ReceivedType.MSG_RECEIVED_MESSAGE;
				break;
			case CAPTURE:
				msg.type = ReceivedType.MSG_RECEIVED_CAPTURE;
				break;
			case SHAKE:
				if(insertShakeDb){
					msg.type = ReceivedType.MSG_RECEIVED_SHAKE;
				}else{
					msg.type = ReceivedType.MSG_RECEIVED_UPDATE_SHAKE;
				}
				break;
			case NEW_FRIEND:
				msg.type = ReceivedType.MSG_RECEIVED_NEW_FRIEND;
				break;
			case SYSNOTIFICATION:
				msg.type = ReceivedType.MSG_RECEIVED_SYSNOTIFICATION;
				// A system notice from sender id 10000 with code 1501 also posts InviteEvent 54
				// carrying the body content as its tag, in addition to the ReceivedMsg posted
				// below.
				if(messageEntity.getFromId() == 10000){
					ResultMessageBody notifyMsg = (ResultMessageBody) messageEntity.getMessageBody();
					if(notifyMsg.getCode()==1501){
						String type = notifyMsg.getContent();
						InviteEvent webRTCEvent = new InviteEvent(54);
						webRTCEvent.setTag(type);
						postEvent(webRTCEvent);
					}
				}
				break;
			case LIKE:
				msg.type = ReceivedType.MSG_RECEIVED_LIKE;
				break;
			default :
				msg.type = ReceivedType.MSG_RECEIVED_UNKNOWN;
				break;
		}

		msg.data = messageEntity;
		postEvent(msg);
	}

	/**
	 *
	 * 确认收到了消息
	 *
	 */
	public void ackReceivedMessage(MessageEntity messageEntity,long timestamp){

		// Missing sender or receiver ids are reported, yet the ack is still attempted below.
		long fromUserId = messageEntity.getFromId();
		long toUserId = messageEntity.getToId();
		if (fromUserId <= 0 || toUserId <= 0) {
			SessionErrorReporter.reportInvalidUid(context, "loginId=" + LoginManager2.getInstance().getUserId() + messageEntity.toString());
		}

		int ss = messageEntity.getSessionType();
		logger.infoToFile("IMMessageManager","ackReceiveMsg -> msg:" + messageEntity.getMsgId()
				+ " peerid:" + toUserId + " userid:" + fromUserId + " sessionType:"+ss);

		// forNumber returns null for a number with no protobuf constant, and such messages get no
		// ack; the function session type is mapped to SINGLE first so it is acknowledged like a
		// one-to-one chat.
		Message.SessionType session_type =Message.SessionType.forNumber(ss);
		if(ss == SessionType.SESSION_TYPE_FUNCTION.getCode()){
			session_type = Message.SessionType.SINGLE;
		}

		if(session_type != null){
			// From the receiver's side the sender becomes peerId and the recipient userId.
			Message.MsgSentAck msgSent = Message.MsgSentAck.newBuilder()
					.setMsgId(messageEntity.getMsgId())
					.setPeerId(fromUserId)
					.setUserId(toUserId)
					.setSessionType(session_type)
					.setProcessTime(timestamp)
					.build();

			// Sent with no callback, so an ack that is lost is not retried here.
			SocketManager.getInstance().sendRequest(msgSent, 3, 523);
		}
	}

	public void ackReadMessage(MessageEntity messageEntity) {
		logger.infoToFile("IMMessageManager","ackReadMsg#ackReadMsg msg:fromId|toId|msgId" + messageEntity.getFromId()
				+ "|" + messageEntity.getToId() + "|" + messageEntity.getMsgId());
		// Nothing goes to the server: reading only marks the message read locally and lowers the
		// session's unread count.
		decreaseLikeCount(messageEntity);
	}

	/**
	 *
	 * 发送消息入口(处场景未考虑批量消息)
	 *
	 */
	public void sendMessage(MessageEntity messageEntity){
		logger.infoToFile("IMMessageManager","sendMessage# start sendMessage, msg: " + messageEntity);
		// buildMessageInfo may throw for a non-positive msgId, which propagates to the caller; a
		// null result means the role was missing and takes the failure branch.
		GeneratedMessage message = buildMessageInfo(messageEntity);
		logger.infoToFile("IMMessageManager",
				"sendMessage#sending Request msg : fromId|toId|msgId|sessionKey|type|status"
						+ messageEntity.getFromId() + "|" + messageEntity.getToId() + "|" + messageEntity.getMsgId()
						+ "|" + messageEntity.getSessionKey() + "|" + messageEntity.getMessageType() + "|"
						+ messageEntity.getStatus());
		if (message != null) {
			// The callback holds this manager, the 180000 ms timeout and the entity, so timeout
			// handling happens outside this method.
			sendProtoMessage(message, 3, 513,
					createSendCallback(messageEntity));
		}else{ //消息体封装失败
			// Failure is persisted as status 2 with the session refreshed, then reported both as a
			// MomentEvent and as a MsgFailedType event.
			messageEntity.setStatus(2);
			DbInterface.getInstance().saveMessage(messageEntity);
			SessionManager.getInstance().updateSession(messageEntity);
			postEvent(new MomentEvent(EventType2.ACK_SEND_MESSAGE_FAILURE,messageEntity));
			notifyMessageFailed(messageEntity);
		}
	}

	/**
	 * 校验msgId合法性,初始化消息体
	 */
	private GeneratedMessage buildMessageInfo(MessageEntity messageEntity) {
		// Checked before any state change, so a bad id leaves the stored message untouched.
		if(!IdGenerator.getInstance().isPositive(messageEntity.getMsgId()))
			throw new RuntimeException("#sendMessage# msgId is wrong,cause by 0!");
		// Status 1 is saved before the payload is built, so it stays saved even when this method
		// later returns null.
		messageEntity.setStatus(1);
		DbInterface.getInstance().updateMessage(messageEntity);
		lastSendMsgId = messageEntity.getMsgId();
		// Image, video and audio are skipped because their callers post SENDING_MESSAGE themselves
		// before the upload, so the event is not posted twice.
		if(!messageEntity.getMessageType().equals(MessageType.IMAGE)
				&& !messageEntity.getMessageType().equals(MessageType.VIDEO)
				&& !messageEntity.getMessageType().equals(MessageType.AUDIO)){
			postEvent(new MomentEvent(EventType2.SENDING_MESSAGE,messageEntity));
		}
		// A resendState value other than 0, such as the USER_RESEND or AUTO_RESEND set by the
		// resend paths, marks the packet as a resend.
		boolean isResend = messageEntity.getResendState().getValue() != 0;
		// 压缩字符串
		byte[] contentBytes = StringUtils.getZipByte(messageEntity.getMessageBody().toString().getBytes());
		long fromId = messageEntity.getFromId();
		long toId = messageEntity.getToId();

		// Invalid ids are reported but the message is still built and sent.
		if (fromId <= 0 || toId <= 0) {
			SessionErrorReporter.reportInvalidUid(context, "loginId=" + LoginManager2.getInstance().getUserId() + messageEntity.toString());
		}
		Message.MsgMeta msgMeta = Message.MsgMeta.newBuilder().setMsgId(messageEntity.getMsgId())
				.setLocalMsgId(messageEntity.getLocalMsgId())
				.setIsResend(isResend)
				.setCreatedAt(messageEntity.getCreated())
				.setStatisticsType(messageEntity.getStatisticsType())
				.setRoleOn(messageEntity.isRoleOn())
				.build();

		Message.MsgData.Builder builder = Message.MsgData.newBuilder();
		// Text content travels alongside the compressed body only when the flag is on and an
		// earlier step filled it.
		if(textEffectEnabled && messageEntity.getTextContent() != null){
			String textContent = messageEntity.getTextContent();
			builder.setTextContent(textContent);
		}
		Message.MsgData msgData = builder.setMsgBody(ByteString.copyFrom(contentBytes))
				.setMsgTypeValue(messageEntity.getMessageType().getValue())
				.build();

		Message.MsgInfo.Builder msgInfoBuilder = Message.MsgInfo.newBuilder();
		msgInfoBuilder.setFromId(fromId);
		msgInfoBuilder.setToId(toId);
		msgInfoBuilder.setMsgData(msgData);
		msgInfoBuilder.setMsgMeta(msgMeta);

		// Role and token are attached only when SessionManager knows the session; without one the
		// message goes out with neither.
		ChatSession session = SessionManager.getInstance().getSession(messageEntity.getSessionKey());
		if(session != null){
			User.RoleInfo roleInfo = RoleEntity.toRoleInfo(messageEntity.getFromUser());
			// Returning null sends sendMessage into its failure branch, after status 1 has already
			// been saved above.
			if(roleInfo == null){
				logger.errorToFile("IMMessageManager","fromRoleInfo is null!!! fromId:"+messageEntity.getFromId()+" | toId:"+messageEntity.getToId());
				return null;
			}
			msgInfoBuilder.setFromUserRole(roleInfo);
			// 非好友时附带会话中的token
			if(FriendManager.getInstance().getUser(toId) == null){
				String token = session.getDraftText();
				if(!TextUtils.isEmpty(token)){
					msgInfoBuilder.setToken(Long.parseLong(token));
				}
			}
		}

		return msgInfoBuilder.build();
	}

	/**
	 *
	 * 发送消息超时回调构造
	 *
	 */
	private PacketListener createSendCallback(MessageEntity messageEntity){
		// Every message type gets the same timeout from getResendTimeout.
		long timeOut = getResendTimeout(messageEntity);
		return new ResendSendCallback(this,timeOut,messageEntity);
	}
	private void sendProtoMessage(GeneratedMessage protoBuf, int commandId,
			int sid, PacketListener packetListener) {
		SocketManager.getInstance().sendRequest(protoBuf, commandId, sid, packetListener);
	}

	/**
	 *
	 * 创建并发送消息
	 *
	 * 文字/图片/音频/捕捉到的会话消息
	 * 需要先保存一次
	 */
	public void createAndSendMessage(MessageEntity messageEntity){
		// For TEXT with text_type effect the JSON body's text becomes textContent; images and
		// videos use their effect-text extras. A missing text_type makes equals throw and a body
		// without text makes getString throw; both are printed and the send goes on without
		// textContent.
		if(textEffectEnabled && messageEntity.getTextContent() == null){
			try {
				MessageType type = messageEntity.getMessageType();
				if(type == MessageType.TEXT){
					String symbolType = messageEntity.getExtraString("text_type", null);
					if(symbolType.equals("effect") && messageEntity.getMessageBody() instanceof ContentMessageBody){
						ContentMessageBody body = (ContentMessageBody)messageEntity.getMessageBody();
						JSONObject object = new JSONObject(body.getContent());
						String text = object.getString("text");
						if(text != null){
							messageEntity.setTextContent(text);
						}
					}
				}else if(type == MessageType.IMAGE){
					String text = messageEntity.getExtraString("message_picture_effect_text",null);
					if(text!= null){
						messageEntity.setTextContent(text);
					}
				}else if(type == MessageType.VIDEO){
					String text = messageEntity.getExtraString("message_video_effect_text",null);
					if(text!= null){
						messageEntity.setTextContent(text);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// Saved first with status 0 and announced with CREATE_MESSAGE so the UI can show the
		// message before it is sent.
		messageEntity.setStatus(0);
		DbInterface.getInstance().saveMessage(messageEntity);
		postEvent(new MomentEvent(EventType2.CREATE_MESSAGE,messageEntity));
		// Media messages move to status 1 and post SENDING_MESSAGE here, which is why
		// buildMessageInfo skips that event for these types.
		if(messageEntity.getMessageType() == MessageType.IMAGE
				|| messageEntity.getMessageType() == MessageType.VIDEO
				|| messageEntity.getMessageType() == MessageType.AUDIO){
			messageEntity.setStatus(1);
			DbInterface.getInstance().saveMessage(messageEntity);// 改变消息状态
			postEvent(new MomentEvent(EventType2.SENDING_MESSAGE,messageEntity));
		}
		SessionManager.getInstance().updateSession(messageEntity);
		sendMessage(messageEntity);
	}

	/**
	 * Looks for text_type effect on any message type; every exception, including a missing
	 * text_type, is swallowed without printing, and the session is refreshed before the
	 * CREATE_MESSAGE event.
	 */
	public void createMessageNoEffect(MessageEntity messageEntity){
		if(textEffectEnabled && messageEntity.getTextContent() == null){
			try {
				String symbolType = messageEntity.getExtraString("text_type", null);
				if(symbolType.equals("effect") && messageEntity.getMessageBody() instanceof ContentMessageBody){
					ContentMessageBody body = (ContentMessageBody)messageEntity.getMessageBody();
					JSONObject object = new JSONObject(body.getContent());
					String text = object.getString("text");
					if(text != null){
						messageEntity.setTextContent(text);
					}
				}
			}catch (Exception e){}
		}
		messageEntity.setStatus(0);
		DbInterface.getInstance().saveMessage(messageEntity);
		SessionManager.getInstance().updateSession(messageEntity);
		postEvent(new MomentEvent(EventType2.CREATE_MESSAGE,messageEntity));
		sendMessage(messageEntity);
	}
	
	/**
	 *
	 * 创建涂鸦并发送消息
	 *
	 */
	public void createAndSendFile(MessageEntity messageEntity){
		// Unlike the media paths there is no status 1 step here; resendDoodleMessage then decides
		// between an upload and a direct send.
		messageEntity.setStatus(0);
		DbInterface.getInstance().saveMessage(messageEntity);
		SessionManager.getInstance().updateSession(messageEntity);
		postEvent(new MomentEvent(EventType2.CREATE_MESSAGE,messageEntity));
		resendDoodleMessage(messageEntity);
	}
	
	/**
	 * 重发涂鸦
	 *
	 */
	private void resendDoodleMessage(MessageEntity messageEntity){
		try {
			boolean isDoodle = false;
			// Only a ContentMessageBody can count as a doodle; any other body goes straight to
			// sendMessage.
			if(messageEntity.getMessageBody() instanceof ContentMessageBody){
				JSONObject jsObj = ((ContentMessageBody)messageEntity.getMessageBody()).getExt();
				// A body without text_type throws JSONException, and the message is then sent
				// as a non-doodle message.
				String type = jsObj.getString("text_type");
				isDoodle = type.equals("file_doodles");
			}
			if(isDoodle){
				uploadFile(messageEntity);
			}else {
				sendMessage(messageEntity);
			}
		} catch (JSONException e) {
			sendMessage(messageEntity);
		}
		
	}

	/**
	 * Same save, session and event sequence as createMessageNoEffect, without filling textContent.
	 */
	public void createMessageAndSend(MessageEntity messageEntity){
		messageEntity.setStatus(0);
		DbInterface.getInstance().saveMessage(messageEntity);
		SessionManager.getInstance().updateSession(messageEntity);
		postEvent(new MomentEvent(EventType2.CREATE_MESSAGE,messageEntity));
		sendMessage(messageEntity);
	}


	public void sendSingleImage(MessageEntity messageEntity, boolean auto) {
		logger.infoToFile("IMMessageManager", "sendSingleImage#create message");
		// Fills textContent from the picture effect extra only when nothing set it already.
		if(textEffectEnabled){
			if(messageEntity.getTextContent() == null){
				String text = messageEntity.getExtraString("message_picture_effect_text",null);
				if(text != null){
					messageEntity.setTextContent(text);
				}
			}
		}
		messageEntity.setStatus(0);
		DbInterface.getInstance().saveMessage(messageEntity);
		SessionManager.getInstance().updateSession(messageEntity);
		postEvent(new MomentEvent(EventType2.CREATE_MESSAGE,messageEntity));
		sendImage(messageEntity,auto);
	}


	/**
	 * Shared by the first send and by resendMessage and autoResendMessages, which skip the status
	 * 0 save and go straight to status 1 before the upload.
	 */
	private void sendImage(MessageEntity messageEntity, boolean auto) {
		messageEntity.setStatus(1);
		DbInterface.getInstance().saveMessage(messageEntity);// 改变消息状态
		SessionManager.getInstance().updateSession(messageEntity);
		postEvent(new MomentEvent(EventType2.SENDING_MESSAGE,messageEntity));
		uploadFile(messageEntity);
	}

	public void sendSingleVideo(MessageEntity messageEntity, boolean auto) {
		// Same rule as images, using the video effect extra instead.
		if(textEffectEnabled){
			if(messageEntity.getTextContent() == null){
				String text = messageEntity.getExtraString("message_video_effect_text",null);
				if(text != null){
					messageEntity.setTextContent(text);
				}
			}
		}
		messageEntity.setStatus(0);
		DbInterface.getInstance().saveMessage(messageEntity);
		SessionManager.getInstance().updateSession(messageEntity);
		postEvent(new MomentEvent(EventType2.CREATE_MESSAGE,messageEntity));
		sendVideo(messageEntity,auto);
	}

	private void sendVideo(MessageEntity messageEntity, boolean auto) {
		messageEntity.setStatus(1);
		DbInterface.getInstance().saveMessage(messageEntity);
		SessionManager.getInstance().updateSession(messageEntity);
		postEvent(new MomentEvent(EventType2.SENDING_MESSAGE,messageEntity));
		uploadFile(messageEntity);
	}


	/**
	 * Audio has no effect text, so it goes straight to the save, session and event steps.
	 */
	public void sendSingleAudio(MessageEntity messageEntity, boolean auto) {
		messageEntity.setStatus(0);
		DbInterface.getInstance().saveMessage(messageEntity);
		SessionManager.getInstance().updateSession(messageEntity);
		postEvent(new MomentEvent(EventType2.CREATE_MESSAGE,messageEntity));
		sendAudio(messageEntity,auto);
	}


	private void sendAudio(MessageEntity messageEntity, boolean auto) {
		messageEntity.setStatus(1);
		DbInterface.getInstance().saveMessage(messageEntity);
		SessionManager.getInstance().updateSession(messageEntity);
		postEvent(new MomentEvent(EventType2.SENDING_MESSAGE,messageEntity));
		uploadFile(messageEntity);
	}

	/**
	 * 上传文件
	 */

	private void uploadFile(MessageEntity messageEntity) {
		// Plain single-message upload: no user list and no resend list.
		uploadFile(messageEntity,false,null,false,null);
	}

	private void uploadFileToUsers(MessageEntity messageEntity,List<UserEntity> entityList){
		// Upload for a bulk file send; toUsers true makes any failure go through
		// notifyMultiUploadFailed.
		uploadFile(messageEntity,true,entityList,false,null);
	}

	private void uploadFileForMessages(MessageEntity messageEntity,List<MessageEntity> list){
		// Upload for a bulk resend, passing the stored messages so the listener can resend all of
		// them.
		uploadFile(messageEntity,false,null,true,list);
	}

	/**
	 *
	 * @param messageEntity message
	 * @param toUsers whether the message goes to a user list
	 * @param toUsers1 user list
	 * @param resend resend list messages
	 * @param messages lists
     */
	private void uploadFile(MessageEntity messageEntity, boolean toUsers,
			List<UserEntity> toUsers1, boolean resend, List<MessageEntity> messages) {
		// Image, video and audio keep the path in a FileMessageBody; every other type is cast to
		// ContentMessageBody, so only those two body classes can reach this point.
		String filePath = null;
		if(messageEntity.getMessageType() == MessageType.AUDIO ||
				messageEntity.getMessageType() == MessageType.VIDEO ||
				messageEntity.getMessageType() == MessageType.IMAGE){
			filePath = ((FileMessageBody)messageEntity.getMessageBody()).getFilePath();
		}else{
			filePath = ((ContentMessageBody)messageEntity.getMessageBody()).getFilePath();
		}
		// A missing file or an empty one fails at once with a fixed reason string and no HTTP
		// request.
		File checkFile = new File(filePath);
		if (!checkFile.exists()) {
			notifyUploadFailed(messageEntity,"file_does_not_exist",toUsers);
		} else if (checkFile.length() <= 0) {
			// 上传文件大小为0时
			notifyUploadFailed(messageEntity,"file_size_is_0",toUsers);
		} else {
			String fileName = checkFile.getName();
			// The extension is everything after the last dot, e.g. clip.mp4 gives mp4; a name
			// without a dot gives the whole name, since lastIndexOf returns -1 and the substring
			// starts at 0.
			String extname = fileName.substring(fileName.lastIndexOf(".") + 1);
			String token = LoginManager2.getInstance().getLoginToken();
			HashMap<String, String> headParams = new HashMap<>();
			headParams.put("access_token", token);
			HashMap<String, String> bodyParams = new HashMap<>();
			bodyParams.put("ext", extname);
			// Requests an upload token with the login token as access_token and the extension as
			// ext; the success listener receives every send argument, and the error listener gets
			// the toUsers flag to pick the single or bulk failure path.
			HttpManager2.getInstance().getRequest(
					ServerUrls.uploadTokenUrl,
					headParams, bodyParams,
					"IMSDKHttpTag",
					context,
					SdkConfig.getStage(),
					SdkConfig.getSdkVersion(),
					new UploadTokenResponseListener2(this,
							messageEntity,resend,messages,
							toUsers,
							toUsers1,
							filePath),
					new MessageErrorListener(this, messageEntity, toUsers));
		}
	}



    /**
     * 上传文件失败
     */
	void notifyUploadFailed(MessageEntity messageEntity,String originError,boolean toMulti){
		// toMulti chooses bulk failure, which still falls back to the single path when the message
		// has no bulkId.
		if(toMulti){
			notifyMultiUploadFailed(messageEntity,originError);
		}else{
			notifySingleUploadFailed(messageEntity,originError);
		}
	}

	private void notifySingleUploadFailed(MessageEntity messageEntity,String originError){
		try {
			// A row already at status 3 when looked up by local id is left alone, so a late upload
			// failure cannot overwrite a completed send; if the lookup fails it is marked failed
			// anyway.
			MessageEntity exist = DbInterface.getInstance().getMessageByLocalId(messageEntity.getLocalMsgId());
			if(exist != null && exist.getStatus() == 3){
				return ;
			}
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		logger.infoToFile("IMMessageManager","uploadFileToSingleFailed# msgId:" + messageEntity.getMsgId() + " | reason: " + originError);
		SessionErrorReporter.reportUploadFail(context, originError);
		messageEntity.setStatus(2);
		DbInterface.getInstance().saveMessage(messageEntity);
		SessionManager.getInstance().updateSession(messageEntity);//失败需要更新会话
		postEvent(new MomentEvent(EventType2.ACK_SEND_MESSAGE_FAILURE,messageEntity));
		notifyMessageFailed(messageEntity);
	}

	private void notifyMultiUploadFailed(MessageEntity messageEntity,String originError){
		// A bulkId of 0 or less means there is no group to fail, so the single path handles it.
		long bulkId = messageEntity.getBulkId();
		if(bulkId <= 0){
			notifySingleUploadFailed(messageEntity,originError);
			return ;
		}
		try {
			MessageEntity exist = DbInterface.getInstance().getMessageByLocalId(messageEntity.getLocalMsgId());
			if(exist != null && exist.getStatus() == 3){
				return ;
			}
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		logger.infoToFile("IMMessageManager","uploadFileToMultiFailed# msgId:" + messageEntity.getMsgId() + " | reason: " + originError);
		SessionErrorReporter.reportUploadFail(context, originError);

		List<MessageEntity> sendMessages = null;
		try {
			// Every stored row of the bulk is set to status 2 and saved in one call; if the lookup
			// fails only the MsgFailedType event below is posted.
			sendMessages = DbInterface.getInstance().getMessagesByBulkId(bulkId);
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		if (sendMessages != null) {
			for (MessageEntity msg : sendMessages) {
				msg.setStatus(2);
				// Posts one failure event per stored row, each carrying the message passed in.
				postEvent(new MomentEvent(EventType2.ACK_SEND_MESSAGE_FAILURE,messageEntity));
			}
			DbInterface.getInstance().saveMessages(sendMessages);
			SessionManager.getInstance().updateSessionsForMessages(sendMessages);
		}
		// One MsgFailedType event covers the whole bulk, whatever its size.
		notifyMessageFailed(messageEntity);
	}



    /**
     * 群发消息
     */
	public void sendMessageToMultiUser(MessageEntity messageEntity,boolean curProgress,List<UserEntity> entityList) {
		logger.infoToFile("IMMessageManager", "sendMessageToMultiUser#sendMessageToMultiUser, msg:"
				+ messageEntity);
		// Throws before any copy is made or stored.
		if(!IdGenerator.getInstance().isPositive(messageEntity.getMsgId()))
			throw new RuntimeException("#sendMessage# msgId is wrong,cause by 0!");
		byte[] contentBytes = StringUtils.getZipByte(messageEntity.getMessageBody().toString().getBytes());
		// Bulk packets never set isResend or roleOn, unlike buildMessageInfo for single sends.
		Message.MsgMeta msgMeta = Message.MsgMeta.newBuilder().setMsgId(messageEntity.getMsgId())
				.setCreatedAt(messageEntity.getCreated())
				.setLocalMsgId(messageEntity.getLocalMsgId())
				.setIsResend(false)
				.setStatisticsType(messageEntity.getStatisticsType())
				.build();

		Message.MsgData.Builder builder = Message.MsgData.newBuilder();
		if(textEffectEnabled && messageEntity.getTextContent() != null){
			String textContent = messageEntity.getTextContent();
			builder.setTextContent(textContent);
		}
		Message.MsgData msgData = builder.setMsgBody(ByteString.copyFrom(contentBytes))
				.setMsgTypeValue(messageEntity.getMessageType().getValue())
				.build();
		// One BulkMsgInfo carries the shared body and every recipient id, so the server receives a
		// single request for the whole list.
		Message.BulkMsgInfo.Builder bBuilder = Message.BulkMsgInfo.newBuilder()
				.setFromId(messageEntity.getFromId())
				.setMsgData(msgData)
				.setMsgMeta(msgMeta);

		List<MessageEntity> toMessages = new ArrayList<>();
		toMessages.clear();
		List<Long> added = new ArrayList<>();
		// Each recipient gets a copy whose msgId and localMsgId are the base plus its index; e.g.
		// base 500 for three users gives 500, 501 and 502, each with that user's id and session
		// key.
		for(int i = 0 ;i < entityList.size();i++){
			UserEntity user = entityList.get(i);
			long toUserId = user.getUserId();
			bBuilder.addToIdList(toUserId);
			added.add(toUserId);
			MessageEntity toEntity = messageEntity.copy();
			if(messageEntity.getMessageType().equals(MessageType.IMAGE)
					|| messageEntity.getMessageType().equals(MessageType.VIDEO)
					|| messageEntity.getMessageType().equals(MessageType.AUDIO)){
				// Media copies take the original's dbId plus the index instead of being saved
				// here; other types reset to status 0 and are saved below.
				toEntity.setDbId(messageEntity.getDbId().longValue() + i);
			}else{
				toEntity.setStatus(0);
			}
			toEntity.setMsgId(toEntity.getMsgId() + i);
			toEntity.setLocalMsgId(toEntity.getMsgId());
			toEntity.setToId(toUserId);
			toEntity.setSessionKey(user.getSessionKey());
			toMessages.add(toEntity);
		}
		// Only non-media copies are saved and announced here, with CREATE_MESSAGE carrying the
		// original entity.
		if(!messageEntity.getMessageType().equals(MessageType.IMAGE)
				&& !messageEntity.getMessageType().equals(MessageType.VIDEO)
				&& !messageEntity.getMessageType().equals(MessageType.AUDIO)){
			DbInterface.getInstance().saveMessages(toMessages);
			SessionManager.getInstance().updateSessionsForMessages(toMessages);
			postEvent(new MomentEvent(EventType2.CREATE_MESSAGE,messageEntity));
		}
		Message.BulkMsgInfo bulkMsgInfo = bBuilder.build();
		lastSendMsgId = messageEntity.getMsgId();
		// Every copy is recorded as pending, set to status 1 and given the first copy's dbId as
		// bulkId, which needs that dbId to be set by this point.
		for(int i = 0 ;i < toMessages.size();i++){
			bulkPendingMessages.put(toMessages.get(i).getToId(), toMessages.get(i));
			toMessages.get(i).setStatus(1);
			toMessages.get(i).setBulkId(toMessages.get(0).getDbId().longValue());
		}
		// updateMessages persists the status and bulkId set above.
		DbInterface.getInstance().updateMessages(toMessages);
		SessionManager.getInstance().updateSessionsForMessages(toMessages);
		postEvent(new MomentEvent(EventType2.SENDING_MESSAGE,toMessages));
		// The callback gets the copies as well as the original so a timeout can act on every
		// recipient.
		SocketManager.getInstance().sendRequest(bulkMsgInfo, 3, 515,
		        new MultiUserSendCallback(this,getResendTimeout(messageEntity),messageEntity,toMessages));

	}

    /**
     * 群发文字消息
     */
	public void sendTextToMultiUser(MessageEntity messageEntity,boolean curProgress,List<UserEntity> entityList){
		logger.infoToFile("IMMessageManager", "sendTextToMultiUser#sendMessageToMultiUser, msg:");
		// Same effect-text filling as createMessageNoEffect, with errors such as a missing
		// text_type swallowed.
		if(textEffectEnabled && messageEntity.getTextContent() == null){
			try {
				String symbolType = messageEntity.getExtraString("text_type", null);
				if(symbolType.equals("effect") && messageEntity.getMessageBody() instanceof ContentMessageBody){
					ContentMessageBody body = (ContentMessageBody)messageEntity.getMessageBody();
					JSONObject object = new JSONObject(body.getContent());
					String text = object.getString("text");
					if(text != null){
						messageEntity.setTextContent(text);
					}
				}
			}catch (Exception e){}
		}
		sendMessageToMultiUser(messageEntity,curProgress,entityList);
	}

	/**
	 * The list is reused if it is already an ArrayList and copied otherwise before it goes to the
	 * upload listener.
	 */
	public void sendFileMessageToMultiUsers(MessageEntity messageEntity,List<UserEntity> entityList){
		List<UserEntity> tmp;
		if(entityList instanceof  ArrayList){
			tmp = (ArrayList<UserEntity>)entityList;
		}else{
			tmp = new ArrayList<>(entityList);
		}
		final List<UserEntity> toUserList = tmp;
		logger.infoToFile("IMMessageManager","sendFileMessageToMultiUsers# toUserList size:" + entityList.size());
		// An empty list does nothing: no rows, no events, no upload.
		if(entityList.size() > 0){
			if(textEffectEnabled && messageEntity.getTextContent() == null){
				MessageType type = messageEntity.getMessageType();
				String text = null;
				if(type == MessageType.IMAGE){
					text = messageEntity.getExtraString("message_picture_effect_text",null);
				}else if(type == MessageType.VIDEO){
					text = messageEntity.getExtraString("message_video_effect_text",null);
				}
				if(text!= null){
					messageEntity.setTextContent(text);
				}
			}
			List<MessageEntity> toMessages = new ArrayList<>();
			// Copies start at status 1 with msgId offsets as in sendMessageToMultiUser, and no
			// CREATE_MESSAGE event is posted for them.
			for(int i = 0;i < entityList.size();i++){
				UserEntity user = entityList.get(i);
				long toUserId = user.getUserId();
				MessageEntity toEntity = messageEntity.copy();
				toEntity.setMsgId(toEntity.getMsgId() + i);
				toEntity.setLocalMsgId(toEntity.getMsgId());
				toEntity.setStatus(1);
				toEntity.setToId(toUserId);
				toEntity.setSessionKey(user.getSessionKey());
				toMessages.add(toEntity);
			}
			// The first save happens before bulkId is read from the first copy's dbId, and the
			// second save stores that bulkId; doing it the other way round would read the dbId
			// before it is stored.
			DbInterface.getInstance().saveMessages(toMessages);
			SessionManager.getInstance().updateSessionsForMessages(toMessages);
			postEvent(new MomentEvent(EventType2.SENDING_MESSAGE,toMessages));
			for(int i = 0 ;i < toMessages.size();i++){
				toMessages.get(i).setBulkId(toMessages.get(0).getDbId().longValue());
			}
			DbInterface.getInstance().saveMessages(toMessages);
			// Only the first copy's file is uploaded, and the full user list travels with it to
			// the listener.
			uploadFileToUsers(toMessages.get(0),toUserList);
		}

	}


	/**
	 * Resends a stored text bulk as one packet built from the first message's body and meta with
	 * isResend true and no textContent; every message is re-registered as pending and saved as it
	 * is, without a status change here.
	 */
	public void autoResendMultiUsers(List<MessageEntity> messageLists){
		if(messageLists != null && messageLists.size() != 0){
			MessageEntity messageEntity = messageLists.get(0);
			logger.infoToFile("IMMessageManager","autoResendMessageToMultiUser#autoResendMessageToMultiUser");
			byte[] contentBytes = StringUtils.getZipByte(messageEntity.getMessageBody().toString().getBytes());
			Message.MsgMeta msgMeta = Message.MsgMeta.newBuilder().setMsgId(messageEntity.getMsgId())
					.setCreatedAt(messageEntity.getCreated())
					.setLocalMsgId(messageEntity.getLocalMsgId())
					.setIsResend(true)
					.setStatisticsType(messageEntity.getStatisticsType())
					.build();

			Message.MsgData msgData = Message.MsgData.newBuilder().setMsgBody(ByteString.copyFrom(contentBytes))
					.setMsgTypeValue(messageEntity.getMessageType().getValue())
					.build();
			Message.BulkMsgInfo.Builder bulkBuilder = Message.BulkMsgInfo.newBuilder()
					.setFromId(messageEntity.getFromId())
					.setMsgData(msgData)
					.setMsgMeta(msgMeta);
			for (int i = 0; i < messageLists.size(); i++) {
				long toUserId = messageLists.get(i).getToId();
				bulkPendingMessages.put(toUserId, messageLists.get(i));
				bulkBuilder.addToIdList(toUserId);
			}
			Message.BulkMsgInfo bulkMsgInfo = bulkBuilder.build();
			lastSendMsgId = messageEntity.getMsgId();
			DbInterface.getInstance().updateMessages(messageLists);
			SessionManager.getInstance().updateSessionsForMessages(messageLists);
			postEvent(new MomentEvent(EventType2.SENDING_MESSAGE,messageLists));
			SocketManager.getInstance().sendRequest(bulkMsgInfo, 3, 515,
					new AutoResendCallback(this,getResendTimeout(messageEntity), messageLists,messageEntity));
		}
	}

	/**
	 * Media bulk resends upload the first message's file again and pass the whole list to the
	 * listener.
	 */
	public void resendToMultiUsers(List<MessageEntity> messageLists) {
		if(messageLists != null && messageLists.size() != 0){
			MessageEntity messageEntity = messageLists.get(0);
			logger.infoToFile("IMMessageManager","autoResendMultiUsers# toUserList size:" + messageLists.size());
			uploadFileForMessages(messageEntity,messageLists);
		}
	}

    /**
	 * 手动重发消息
	 */
	public void resendMessage(MessageEntity messageEntity, boolean auto) {
		// A null message is ignored.
		if(messageEntity != null){
			boolean validMsgId = IdGenerator.getInstance().isPositive(messageEntity.getMsgId());
			if(!validMsgId){//msgId无效，把消息置为已发送成功
				messageEntity.setStatus(3);
				DbInterface.getInstance().saveMessage(messageEntity);
				postEvent(new MomentEvent(EventType2.ACK_SEND_MESSAGE_OK,messageEntity));
				SessionManager.getInstance().updateSession(messageEntity);
			}else{
				// Clearing bulkId detaches a bulk copy so it is resent and later grouped as a
				// single message.
				messageEntity.setResendState(SendMode.USER_RESEND);
				messageEntity.setBulkId(0);
				DbInterface.getInstance().saveMessage(messageEntity);
				SessionManager.getInstance().updateSession(messageEntity);
				MessageType disType = messageEntity.getMessageType();
				// Media always uploads again here, unlike autoResendMessages; text and emoji go
				// straight to sendMessage, doodles through resendDoodleMessage, and any other type
				// throws IllegalArgumentException.
				switch (disType) {
				case IMAGE:
					sendImage(messageEntity, auto);
					break;
				case VIDEO:
					sendVideo(messageEntity, auto);
					break;
				case AUDIO:
					sendAudio(messageEntity, auto);
					break;
				case TEXT:
				case EMOJICON:
					sendMessage(messageEntity);
					break;
				case DOODLE:
					resendDoodleMessage(messageEntity);
					break;
				default:
					throw new IllegalArgumentException(
							"#resendMessage#enum type is wrong!!,cause by displayType"
									+ messageEntity.getMessageType());
				}
			}
		}
	}



	/**
	 * 自动重发未发送成功的消息
	 */
	public void autoResendMessages() {
		// If the database is not ready the list stays null and nothing is resent.
		List<MessageEntity> messages = null;
		try {
			messages = getInstance().getMessagesByUser(LoginManager2.getInstance().getUserId());
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
		HashMap<Long,List<MessageEntity>> bulkGroupMessages = new HashMap<>();
		List<Long> bulkGroupIds = new ArrayList<>();
		if(messages != null) {
			logger.infoToFile("IMMessageManager","autoResendMsg# list size is: " + messages.size());
			for (MessageEntity messageEntity : messages) {
				// AUTO_RESEND makes buildMessageInfo mark single packets as resends.
				messageEntity.setResendState(SendMode.AUTO_RESEND);
				if(messageEntity.getBulkId() == 0){//非批量消息
					switch (messageEntity.getMessageType()){
						case VIDEO:
							// Media whose body already has file info skips the upload and is sent
							// as a message; otherwise it goes through the upload path again.
							if(((FileMessageBody)messageEntity.getMessageBody()).hasFileInfo()){
								getInstance().sendMessage(messageEntity);
							}else{
								getInstance().sendVideo(messageEntity,true);
							}
							break;
						case AUDIO:
							if(((FileMessageBody)messageEntity.getMessageBody()).hasFileInfo()){
								getInstance().sendMessage(messageEntity);
							}else{
								getInstance().sendAudio(messageEntity,true);
							}
							break;
						case TEXT:
							getInstance().sendMessage(messageEntity);
							break;
						case IMAGE:
							if(((FileMessageBody)messageEntity.getMessageBody()).hasFileInfo()){
								getInstance().sendMessage(messageEntity);
							}else{
								getInstance().sendImage(messageEntity,true);
							}
							break;
						case DOODLE:
							resendDoodleMessage(messageEntity);
							break;
						default:
							getInstance().sendMessage(messageEntity);
							break;
					}

				}else{// 批量消息
					// Bulk rows are grouped by bulkId, and the id list keeps first-seen order;
					// e.g. bulkIds 7, 7, 9 give groups 7 with two messages and 9 with one, resent
					// in that order.
					List<MessageEntity> list = bulkGroupMessages.get(messageEntity.getBulkId());
					if(list != null){
						list.add(messageEntity);
					}else{
						List<MessageEntity> toAddList = new ArrayList<>();
						toAddList.add(messageEntity);
						bulkGroupMessages.put(messageEntity.getBulkId(),toAddList);
						bulkGroupIds.add(messageEntity.getBulkId());
					}
				}
			}

			// TEXT groups are resent as one packet and media groups re-uploaded; groups of any
			// other type, judged by their first message, are left unsent.
			if(bulkGroupMessages.size() > 0 && bulkGroupIds.size() > 0){
				for(Long id : bulkGroupIds){
					List<MessageEntity> msgList = bulkGroupMessages.get(id);
					if(msgList != null && msgList.size() > 0){
						MessageEntity toValidate = msgList.get(0);
						MessageType msgType = toValidate.getMessageType();
						switch (msgType){
							case TEXT:
								getInstance().autoResendMultiUsers(msgList);
								break;
							case VIDEO:
							case IMAGE:
							case AUDIO:
								getInstance().resendToMultiUsers(msgList);
								break;
						}

					}
				}
			}
		}
	}
	
	public void updateMessage(MessageEntity messageEntity){
		logger.infoToFile("IMMessageManager", "updateMessage");
		// Only an entity that already has a dbId is updated; others are ignored.
		boolean validMsgId = messageEntity != null && messageEntity.getDbId() != null;
		if(validMsgId){
			DbInterface.getInstance().updateMessage(messageEntity);
		}
	}

	/**
	 * 标记消息已读，减少会话未读数
	 * @param messageEntity msg
	 */
	private void decreaseLikeCount(MessageEntity messageEntity) {
		// Marks the message read and saves it; the session's unread count drops by one but never
		// below 0, e.g. 5 becomes 4 and 0 stays 0, and the session is saved either way.
		if(messageEntity != null){
			messageEntity.setReadStatus(1);
			DbInterface.getInstance().saveMessage(messageEntity);
			ChatSession session = SessionManager.getInstance().getSession(messageEntity.getSessionKey());
			// 减少未读消息
			if(session != null){
				int unreadCnt = session.getUnreadCount();
				if(unreadCnt > 0 ){
					unreadCnt-- ;
					session.setUnreadCount(unreadCnt);
				}
				SessionManager.getInstance().saveSession(session);
			}

		}
	}
	/**
	 * 发送消息后服务端返回发送错误
	 */
	public void onSendError(Message.MsgSendError msgSendError) {
		// The same event object serves cases 1, 2, 9, 10 and the default; every error is logged
		// and reported before the switch.
		MomentEvent evt = new MomentEvent();
		int errorCode = msgSendError.getErrorCodeValue();
		long msgId = msgSendError.getMsgId();
		logger.infoToFile("IMMessageManager", "onSendError, Error Code: " + errorCode + ", msgId: "+msgId);
		SessionErrorReporter.reportSendError(context, errorCode, msgId);
		switch (errorCode) {
		case 0: {// 非好友
			MessageEntity notificationMessage = null;
			// Error code 0 looks up the one-to-one session with the recipient and, when its peer
			// is a UserEntity, builds a system notice using the session's draft text as content.
			ChatSession theSession = SessionManager.getInstance()
					.getSession(
							EntityChangeEngine.getSessionKey(msgSendError.getToId(),
									SessionType.SESSION_TYPE_SINGLE.getCode()));
			if (theSession !=null) {
			    long myid = LoginManager2.getInstance().getUserId();
			    PeerEntity peer = theSession.getPeer();
			    if(peer != null && peer instanceof UserEntity){//一个系统消息
			    	notificationMessage = MessageEntity.createMessageWithTime(msgSendError.getToId(), myid,
								MessageType.SYSNOTIFICATION , theSession.getDraftText(),
							(UserEntity) peer,FriendManager.getInstance().getUser(myid));
			    }
			    
			}
			// Without such a session or peer nothing is saved or posted for this code beyond the
			// report above.
			if(notificationMessage != null){
			    ResultMessageBody resultMsgBody = new ResultMessageBody(1001, "");
			    notificationMessage.setMessageBody(resultMsgBody);
			    notificationMessage.setStatus(3);
			    DbInterface.getInstance().saveMessage(notificationMessage);
			    UserEntity user = FriendManager.getInstance().getUser(msgSendError.getToId());
			    if(user != null){
			    	// The recipient is cached as no longer a friend so later sends treat them
			    	// accordingly.
			    	user.setFriend(false);//不是好友
			    	FriendManager.getInstance().cacheUser(user);
			    }
			    ReceivedMsg msg = new ReceivedMsg();
				msg.type = ReceivedType.MSG_RECEIVED_SYSNOTIFICATION;
				msg.data = notificationMessage;
				postEvent(msg);
				SessionManager.getInstance().updateSession(notificationMessage);
				logger.infoToFile("IMMessageManager", "onSendError, not friend: " + notificationMessage.getToId());
			}
			break;
		}

		case 1:
		case 2: {// 服务器失败或消息无效
			// The failure event carries no message; the MsgFailedType event is posted only when
			// the msgId is found in the database.
			evt.setType(EventType2.ACK_SEND_MESSAGE_FAILURE);
			postEvent(evt);
			try {
				MessageEntity msg = DbInterface.getInstance().getMessageByMsgId(msgId);
				if (msg != null) {
					notifyMessageFailed(msg);
				}
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			logger.infoToFile("IMMessageManager", "onSendError, server failed or invalid msg: " + msgSendError.getToId());
			break;
		}

		case 9: {
			// Codes 9 and 10 post their events only when the message is found; otherwise nothing
			// is posted.
			MessageEntity msg;
			try {
				msg = DbInterface.getInstance().getMessageByMsgId(msgId);
				if (msg != null) {
					evt.setType(EventType2.MSG_SEND_ERROR_BLOCK);
					evt.setMessage(msg);
					postEvent(evt);
				}

			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			break;
		}

		case 10: {
			MessageEntity msg;
			try {
				msg = DbInterface.getInstance().getMessageByMsgId(msgId);
				if (msg != null) {
					evt.setType(EventType2.MSG_SEND_ERROR_SESSION_EXPIRED);
					evt.setMessage(msg);
					postEvent(evt);
				}

			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			break;
		}

		case 11: {
			// 敏感词
			MomentEvent sensitiveEvent = new MomentEvent();
			// Code 11 posts its event even when the lookup finds nothing or fails, in which case
			// the message on the event is unset or null.
			try {
				MessageEntity msg = DbInterface.getInstance().getMessageByMsgId(msgId);
				sensitiveEvent.setMessage(msg);
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			sensitiveEvent.setType(EventType2.ANONYMITY_MSG_SENSITIVE_BLOCKING);
			postEvent(sensitiveEvent);
			logger.infoToFile("IMMessageManager", "onSendError, SENSITIVE_BLOCKING_VALUE msgId："+msgId);
			break;
		}
		case 12: {
			// 不支持当前版本
			MomentEvent sensitiveEvent = new MomentEvent();
			// Codes 12 and 13 post events without looking up the message; 13 passes the server's
			// error text as content.
			sensitiveEvent.setType(EventType2.NOT_SUPPORT_VERSION);
			postEvent(sensitiveEvent);
			logger.infoToFile("IMMessageManager", "onSendError, NOT_SUPPORT_VERSION_VALUE");
			break;
		}
		case 13: {
			MomentEvent sensitiveEvent = new MomentEvent();
			sensitiveEvent.setType(EventType2.COMMON_ERROR);
			sensitiveEvent.setContent(msgSendError.getErrMsg());
			postEvent(sensitiveEvent);
			logger.infoToFile("IMMessageManager", "onSendError, COMMON_ERROR_VALUE");
			break;
		}

		default:
			// Unknown codes post a failure event with no message and no MsgFailedType event.
			evt.setType(EventType2.ACK_SEND_MESSAGE_FAILURE);
			postEvent(evt);
			logger.infoToFile(
					"IMMessageManager",
					"onSendError, default error:"
							+ msgSendError.getToId());
			break;
		}
	}

	final void notifyMessageFailed(MessageEntity messageEntity){
		// The same static MSG_FAILED_MESSAGE object is posted on every call, with its payload
		// replaced each time.
		MsgFailedType msgFailed = MsgFailedType.MSG_FAILED_MESSAGE;
		msgFailed.setPayload(messageEntity);
		postEvent(msgFailed);
	}


	/**
	 * 处理被删除的消息
	 * @param msgId msgId
     */
	public void handleMessageDeleted(long msgId) throws DBInitialFailedException {
		// The message is marked deleted rather than removed, and only the session it belonged to
		// is recomputed.
		MessageEntity msgExist = DbInterface.getInstance().getMessageById(msgId);
		if(msgExist != null){
			String sessionKey = msgExist.getSessionKey();
			DbInterface.getInstance().markMessageDeleted(msgId);
			ChatSession session = SessionManager.getInstance().getSession(sessionKey);
			if(session != null){
				// The newest remaining message becomes the session's last message; when the
				// session has no remark its created and server times are also copied into peerId
				// and lastSeenId.
				MessageEntity latestMessage = DbInterface.getInstance().getLastMessageBySession(sessionKey);
				if(latestMessage != null){// 最新消息不为空
					session.setMessageId(latestMessage.getMsgId());
					session.setLastMessage(latestMessage);// 更新session
					if(session.getRemark() == null || session.getRemark().length() == 0){
						session.setPeerId(latestMessage.getCreated());
						session.setLastSeenId(latestMessage.getServerTime());
					}
				}else{
					// With no messages left the session is cleared to no last message and message
					// id 0.
					session.setLastMessage(null);
					session.setMessageId(0l);
				}
				SessionManager.getInstance().saveSessionAndNotify(session);
			}
		}
	}


	public List<MessageEntity> getMessagesByUser(long loginId) throws DBInitialFailedException {
		// Supplies the unsent messages that autoResendMessages replays.
		return DbInterface.getInstance().getUnsentMessagesByFrom(loginId);
	}

	public void requestAddRole(long uid, int roleId) {

		// The login token goes out as access_token, and MsgReadInfo 1000 is posted with the uid
		// before the request, so subscribers see it whatever the outcome.
		String sessionKey = LoginManager2.getInstance().getLoginToken();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", sessionKey);
		HashMap<String, String> queryParams = new HashMap<>();
		queryParams.put("uid",String.valueOf(uid));
		queryParams.put("role_id",""+roleId);
		MsgReadInfo msgRead = new MsgReadInfo(1000);
		msgRead.setTimestamp(uid);
		postEvent(msgRead);
		HttpManager2.getInstance().postForm(
				ServerUrls.shakeUserUrl, params, queryParams , "IMSDKHttpTag", context
				, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
				new ShakeUserResponseListener(this, uid),
				new ShakeUserErrorListener(this, uid));
	}
	/**
	 * Package-level so the listeners created with this manager can post through it.
	 */
	void postReadInfo(MsgReadInfo info) {
		postEvent(info);
	}

	void postEventType(EventType2 type) {
		postEvent(new MomentEvent(type));
	}

	/** The shake of the user (uid in the timestamp) failed: 1002, with the server's text as label when it gave one. */
	void notifyShakeUserFailed(long uid, String message) {
		MsgReadInfo msgRead = new MsgReadInfo(1002);
		msgRead.setTimestamp(uid);
		if (!TextUtils.isEmpty(message)) {
			msgRead.setLabel(message);
		}
		postEvent(msgRead);
	}

	/** Answering a shake (local message id in the timestamp) failed: 1004. */
	void notifyResponseShakeFailed(long localMsgId) {
		MsgReadInfo msgRead = new MsgReadInfo(1004);
		msgRead.setTimestamp(localMsgId);
		postEvent(msgRead);
	}

	/**
	 * Uses code 1002 like notifyShakeUserFailed, but the label carries the session key and the
	 * timestamp the role id.
	 */
	private void notifyRoleChanged(long roleId, String sessionKey) {
		MsgReadInfo msgRead = new MsgReadInfo(1002);
		msgRead.setTimestamp(roleId);
		if(sessionKey != null){
			msgRead.setLabel(sessionKey);
		}
		postEvent(msgRead);
	}

	public void requestRemoveRole(long fromRoleId, int action_type,
			String session_token) {
		// fromRoleId is sent as uid and action_type as role_id, together with the session token.
		String sessionKey = LoginManager2.getInstance().getLoginToken();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", sessionKey);
		HashMap<String, String> queryParams = new HashMap<>();
		queryParams.put("uid",String.valueOf(fromRoleId));
		queryParams.put("role_id",""+action_type);
		queryParams.put("session_token", session_token);
		HttpManager2.getInstance().postForm(
				ServerUrls.shakeResponseUrl, params, queryParams , "IMSDKHttpTag", context
				, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
				new ResponseShakeResponseListener(this, fromRoleId),
				new ResponseShakeErrorListener(this, fromRoleId));
	}
	/**
	 * Uses code 1004 like notifyResponseShakeFailed, with the role id in the timestamp.
	 */
	private void notifyRoleRemoved(long fromRoleId) {
		MsgReadInfo msgRead = new MsgReadInfo(1004);
		msgRead.setTimestamp(fromRoleId);
		postEvent(msgRead);
	}

	public void requestLikeMessage(long fromRoleId, MessageEntity messageEntity,
			String sessionToken) {
		// The message's sender is the like target; to_role_id is added only when that sender has a
		// role, session_token only when given, and like_type is always 1.
		String token = LoginManager2.getInstance().getLoginToken();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", token);
		HashMap<String, String> queryParams = new HashMap<>();
		queryParams.put("from_role_id", Long.toString(fromRoleId));
		queryParams.put("to_uid", String.valueOf(messageEntity.getFromId()));
		UserEntity toUser = messageEntity.getFromUser();
		if(toUser != null){
			RoleEntity roleEntity = toUser.getRole();
			if(roleEntity != null)
				queryParams.put("to_role_id", String.valueOf(roleEntity.getRoleId()));
		}
		queryParams.put("msg_id", String.valueOf(messageEntity.getMsgId()));
		queryParams.put("like_type",String.valueOf(1));
		if(sessionToken != null)
			queryParams.put("session_token", sessionToken);
		HttpManager2.getInstance().postForm(
				ServerUrls.cosplayLikeUrl,
				params, queryParams , "IMSDKHttpTag", context
				, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
				new LikeResponseListener(this,messageEntity),
				new LikeErrorListener(this, messageEntity));
	}
	void notifyLikeFailed(MessageEntity messageEntity,String info) {
		// The server's text is added only when non-empty; the liked message always rides along.
		MomentEvent msg = new MomentEvent(EventType2.LIKE_FAILED);
		if(!TextUtils.isEmpty(info))
			msg.setContent(info);
		msg.setMessage(messageEntity);
		postEvent(msg);
	}

	public void requestSendText(UserEntity toUser, final String text, String sessionToken) {
		// toUser must have a role, since its id is read without a check before the request is
		// built.
		String token = LoginManager2.getInstance().getLoginToken();
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", token);
		HashMap<String, String> queryParams = new HashMap<>();
		queryParams.put("to_uid", String.valueOf(toUser.getUserId()));
		RoleEntity roleEntity = toUser.getRole();
		queryParams.put("to_role_id", String.valueOf(roleEntity.getRoleId()));
		queryParams.put("text",text);
		if(sessionToken != null)
			queryParams.put("session_token", sessionToken);
		HttpManager2.getInstance().postForm(
				ServerUrls.sendCosplaySceneMsgUrl, params, queryParams ,
				"IMSDKHttpTag", context
				, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
				new SceneMsgResponseListener(this, toUser, text),
				new SceneMsgErrorListener(this));
	}
	void notifyRpsceneFailed(String info){
		// Content is set only for non-empty text, as in notifyLikeFailed.
		MomentEvent msg = new MomentEvent(EventType2.RPSCENE_MSG_FAILED);
		if(!TextUtils.isEmpty(info))
			msg.setContent(info);
		postEvent(msg);
	}

	public MessageEntity getValidMessage(long userId) {
		// Null when the user has no stored shake or its sender has no role; the sender itself is
		// read without a check.
		MessageEntity message = DbInterface.getInstance().getLastShakeMessage(userId);
		if (message == null || message.getFromUser().getRole() == null){
			return null;
		}
		return message;
	}

	public MessageEntity createSysNotification(long fromId,
			long toId,
			String extraText,
			UserEntity user,
			UserEntity fromUser,
			long createTime,
			long serverTime,
			String oldRoleName) {
		// Body code 1305 records the old role as origin_name and user's current role as
		// change_name; the notice is stored as status 3 and already read, and a JSON failure
		// returns null.
		MessageEntity messageEntity = MessageEntity.createMessageFull(fromId,
				toId,
				MessageType.SYSNOTIFICATION,
				extraText,
				user,
				fromUser,
				createTime,serverTime);
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("origin_name",oldRoleName);
			jsonObject.put("change_name",user.getRole().getRoleName());
			messageEntity.setMessageBody(new ResultMessageBody(1305, jsonObject.toString()));
			messageEntity.setStatus(3);
			messageEntity.setReadStatus(1);
		}catch (JSONException e){
			e.printStackTrace();
			return null;
		}
		return messageEntity;
	}

	public void sendSysNotification(long fromId,
			long toId,
			String extraText,
			UserEntity user,
			UserEntity fromUser,
			long createTime,
			long serverTime,
			String oldRoleName) {
		// The received event is posted before the save, and a null notice does nothing; no session
		// update happens here.
		MessageEntity messageEntity = createSysNotification(fromId,
				toId,
				extraText,
				user,
				fromUser,
				createTime,
				serverTime,
				oldRoleName);
		if(messageEntity != null){
			//post event
			ReceivedMsg msg = new ReceivedMsg();
			msg.type = ReceivedType.MSG_RECEIVED_SYSNOTIFICATION;
			msg.data = messageEntity;
			postEvent(msg);
			DbInterface.getInstance().saveMessage(messageEntity);
		}
	}
}
