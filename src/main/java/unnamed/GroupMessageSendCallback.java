/*
 * Tracks the server's answer to one sent group message and records the result locally. Each
 * callback first reloads the message by local id and stops if it is gone or already stored as
 * sent, so a late or repeated answer leaves a stored success alone. onSuccess parses a MsgSentAck.
 * A non-positive message id counts as failure; otherwise the message is marked sent with the
 * server's id, either in place or, for a user resend, as a new copy saved after the old row is
 * cleared. onFailure and onTimeout mark the message failed, save it, refresh its session and post
 * failure events.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.protobuf.Message;

import java.io.IOException;

class GroupMessageSendCallback extends PacketListener {
	final GroupMessageManager manager;
	final GroupMessageEntity entity;
	/**
	 * Decides the onSuccess branch: USER_RESEND stores a new copy of the message, any other mode
	 * updates the original entity.
	 */
	final SendMode sendType;

	GroupMessageSendCallback(GroupMessageManager manager, long timeoutMillis, GroupMessageEntity entity, SendMode sendType) {
		super(timeoutMillis);
		this.manager = manager;
		this.entity = entity;
		this.sendType = sendType;
	}

	@Override
    public void onSuccess(Object object) {
        try {
            GroupMessageEntity localMsg = DbInterface.getInstance().getGroupMessageByLocalId(entity.getLocalMsgId());
            if (localMsg == null) {
                manager.logger.errorToFile("IMGroupMessageManager", "sendGroupMessage#sendGroupMessageSuccess, localMsg is null, return!!!");
                return;
            }
            // status 3: already sent
            if (localMsg.getStatus() == 3) {
                manager.logger.errorToFile("IMGroupMessageManager", "sendGroupMessage#sendGroupMessageSuccess, localMsg is success, return!!!");
                return;
            }
            // The ack is parsed as a protobuf from the CodedInputStream passed as the Object
            // argument; a parse error lands in the IOException handler, which only logs.
            Message.MsgSentAck sendSucc = Message.MsgSentAck.parseFrom((CodedInputStream) object);
            manager.logger.infoToFile("IMGroupMessageManager", "sendGroupMessage#sendGroupMessageSuccess, msg: " + entity);
            // A missing or zero message id is treated as a rejected send, e.g. an ack with msgId 0
            // takes this failure path even though onSuccess was called.
            if (sendSucc.getMsgId() <= 0L) {
                // status 2: send failed
                entity.setStatus(2);
                // A failed save is only printed; the session update and events below still run, so
                // listeners may see a state the database does not hold.
                try {
                    DbInterface.getInstance().saveGroupMessage(entity);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                SessionManager.getInstance().updateSession(entity);
                GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Type2.ACK_SEND_MESSAGE_FAILURE, entity);
                manager.postEvent(event);
                manager.postMessageFailed(entity);
                manager.logger.infoToFile("IMGroupMessageManager", "sendGroupMessage#sendGroupMessageError, db failed or invalid msg:" + entity.getSessionKey());
            } else if (sendType != SendMode.USER_RESEND) {
                long messageId = sendSucc.getMsgId();
                entity.setStatus(3);
                entity.setMsgId(messageId);
                // Only when the sender id equals getGroupId() is the server time forced to one past
                // the newest stored time, so the message sorts last, e.g. max 1000 gives 1001.
                if (entity.getFromId() == entity.getGroupId()) {
                    long serverTime = DbInterface.getInstance().getMaxServerTime() + 1L;
                    entity.setServerTime(serverTime);
                }
                try {
                    DbInterface.getInstance().saveGroupMessage(entity);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                SessionManager.getInstance().updateSession(entity);
                manager.postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.ACK_SEND_MESSAGE_OK, entity));
                manager.logger.infoToFile("IMGroupMessageManager", "sendGroupMessage#sendGroupMessageSucc, msg: " + entity.getMsgId() + ", sent to:" + entity.getGroupId());
            } else {
                // The copy gets a null db id and a new created time so it is saved as a new row
                // once the row under the old db id is cleared; the event carries the old db id as
                // ackId so listeners can find the entry to replace.
                GroupMessageEntity reSendMsg = entity.copyGroupMessage();
                try {
                    DbInterface.getInstance().clearGroupMessages(entity.getDbId());
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                long messageid = sendSucc.getMsgId();
                reSendMsg.setDbId(null);
                reSendMsg.setCreated(System.currentTimeMillis());
                // One past the stored maximum, e.g. max 5000 gives 5001, so the resent message
                // orders after everything already saved.
                long serverTime = DbInterface.getInstance().getMaxServerTime() + 1L;
                entity.setServerTime(serverTime);
                reSendMsg.setServerTime(serverTime);
                reSendMsg.setStatus(3);
                reSendMsg.setMsgId(messageid);
                try {
                    DbInterface.getInstance().saveGroupMessage(reSendMsg);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                SessionManager.getInstance().updateSession(reSendMsg);
                GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Type2.ACK_RESEND_MESSAGE_OK, reSendMsg);
                event.setAckId(entity.getDbId());
                manager.postEvent(event);
                manager.logger.infoToFile("IMGroupMessageManager", "sendGroupMessage#reSendGroupMessageSucc, msg: " + reSendMsg.getMsgId() + ", sent to:" + reSendMsg.getGroupId());
            }
        } catch (IOException e) {
            // Parse failures only log; the message keeps its current stored status and no event is
            // posted.
            manager.logger.infoToFile("IMGroupMessageManager", "sendGroupMessage#sendGroupMessage IOException:");
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        manager.logger.infoToFile("IMGroupMessageManager", "sendGroupMessage#sendGroupMessage Failure");
        // If the lookup itself throws, the check is skipped and the message is still marked
        // failed.
        try {
            GroupMessageEntity localMsg = DbInterface.getInstance().getGroupMessageByLocalId(entity.getLocalMsgId());
            if (localMsg == null) {
                return;
            }
            if (localMsg.getStatus() == 3) {
                return;
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        entity.setStatus(2);
        try {
            DbInterface.getInstance().saveGroupMessage(entity);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Type2.ACK_SEND_MESSAGE_FAILURE, entity);
        manager.postEvent(event);
        manager.postMessageFailed(entity);
    }

    @Override
    public void onTimeout() {
        manager.logger.infoToFile("IMGroupMessageManager", "sendGroupMessage#sendGroupMessage time out");
        try {
            GroupMessageEntity localMsg = DbInterface.getInstance().getGroupMessageByLocalId(entity.getLocalMsgId());
            if (localMsg == null) {
                return;
            }
            if (localMsg.getStatus() == 3) {
                return;
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        // Only the timeout path reports to SessionErrorReporter; the failure path does not.
        SessionErrorReporter.reportTimeout(manager.context, entity.getMsgId(),
                entity.getMsgType());
        entity.setStatus(2);
        try {
            DbInterface.getInstance().saveGroupMessage(entity);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        // Unlike onFailure, the event is posted before the session is updated.
        GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Type2.ACK_SEND_MESSAGE_FAILURE, entity);
        manager.postEvent(event);
        SessionManager.getInstance().updateSession(entity);
        manager.postMessageFailed(entity);
    }
}
