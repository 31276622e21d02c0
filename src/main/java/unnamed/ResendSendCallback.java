/*
 * Handles the outcome of a send or resend packet for one message. Each callback first reloads the
 * stored row by local id and stops if the row is gone or already has status 3, which the log calls
 * success, so a late callback leaves a settled row alone. On success, a MsgSentAck with a positive
 * id sets status 3 and that id, saves the message, updates the session and posts an OK event. A
 * user resend instead replaces the old row with a new copy. Failure and timeout set status 2,
 * save, update the session, post ACK_SEND_MESSAGE_FAILURE and call notifyMessageFailed.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.Message;

import java.io.IOException;

class ResendSendCallback extends PacketListener {
    final IMMessageManager manager;
    final MessageEntity message;
    ResendSendCallback(IMMessageManager manager, long resend, MessageEntity message) {
        super(resend);
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void onSuccess(Object entity) {
        try {
            try {
                MessageEntity entity1 = DbInterface.getInstance().getMessageByLocalId(this.message.getLocalMsgId());
                if (entity1 == null) {
                    this.manager.logger.warn("IMMessageManager", "sendMessage#sendMessageSuccess, localMsg is null, return!!!");
                    return;
                } else if (entity1.getStatus() == 3) {
                    this.manager.logger.warn("IMMessageManager", "sendMessage#sendMessageSuccess, localMsg is success, return!!!");
                    return;
                }
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }

            // The entity must be a CodedInputStream; a malformed ack throws IOException, which the
            // outer catch only logs, leaving the message's status unchanged.
            Message.MsgSentAck ack = Message.MsgSentAck.parseFrom((CodedInputStream) entity);
            this.manager.logger.info("IMMessageManager", "sendMessage#sendMessageSuccess, msg: " + this.message);
            // This path posts the failure event and notifies, but does not change or save the
            // stored status, unlike onFailure and onTimeout.
            if (ack.getMsgId() <= 0L) {
                MomentEvent event = new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_FAILURE, this.message);
                this.manager.postEvent(event);
                this.manager.notifyMessageFailed(this.message);
                this.manager.logger.info("IMMessageManager", "sendMessage#sendMessageError, db failed or invalid msg:" + this.message.getSessionKey());
            } else {
                if (this.message.getResendState() != SendMode.USER_RESEND) {
                    long pull = ack.getMsgId();
                    this.message.setStatus(3);
                    this.message.setMsgId(pull);
                    // When sender and receiver ids are equal, the message is saved as already
                    // displayed.
                    if (this.message.getFromId() == this.message.getToId()) {
                        this.message.setDisplayed(1);
                    }

                    DbInterface.getInstance().saveMessage(this.message);
                    SessionManager.getInstance().updateSession(this.message);
                    this.manager.postEvent(new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_OK, this.message));
                    this.manager.logger.info("IMMessageManager", "sendMessage#sendMessageSucc, msg: " + this.message.getMsgId() + ", sent to:" + this.message.getToId());
                } else {
                    // a resent message is stored again as a new row with a fresh time
                    MessageEntity msg = this.message.copy();
                    // The old row is deleted by its db key before the copy is saved. The copy's db
                    // id is cleared next, so saveMessage stores it as a new row.
                    DbInterface.getInstance().deleteMessageByKey(this.message.getDbId().longValue());
                    long msgId = ack.getMsgId();
                    msg.setDbId((Long) null);
                    msg.setCreated(System.currentTimeMillis());
                    // One more than the largest stored server time places the copy after every
                    // stored message in server-time order.
                    msg.setServerTime(DbInterface.getInstance().getMaxServerTime().longValue() + 1L);
                    if (this.message.getFromId() == this.message.getToId()) {
                        this.message.setDisplayed(1);
                    }

                    msg.setStatus(3);
                    msg.setMsgId(msgId);
                    DbInterface.getInstance().saveMessage(msg);
                    SessionManager.getInstance().updateSession(msg);
                    MomentEvent event = new MomentEvent(MomentEvent.EventType2.ACK_RESEND_MESSAGE_OK, msg);
                    // The event carries the new copy and, as source id, the db id of the row that
                    // was just deleted.
                    event.setSourceId(this.message.getDbId().longValue());
                    this.manager.postEvent(event);
                    this.manager.logger.info("IMMessageManager", "sendMessage#reSendMessageSucc, msg: " + msg.getMsgId() + ", sent to:" + msg.getToId());
                }
            }
        } catch (IOException e) {
            this.manager.logger.info("IMMessageManager", "sendMessage#sendMessage IOException:");
        }
    }

    @Override
    public void onFailure() {
        this.manager.logger.info("IMMessageManager", "sendMessage#sendMessage Failure");

        try {
            MessageEntity entity = DbInterface.getInstance().getMessageByLocalId(this.message.getLocalMsgId());
            // Same guard as onSuccess: a missing row or one already at status 3 is left as is.
            if (entity == null || entity.getStatus() == 3) {
                return;
            }
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }

        this.message.setStatus(2);
        DbInterface.getInstance().saveMessage(this.message);
        SessionManager.getInstance().updateSession(this.message);
        this.manager.postEvent(new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_FAILURE, this.message));
        this.manager.notifyMessageFailed(this.message);
    }

    @Override
    public void onTimeout() {
        this.manager.logger.info("IMMessageManager", "sendMessage#sendMessage time out");

        try {
            MessageEntity e = DbInterface.getInstance().getMessageByLocalId(this.message.getLocalMsgId());
            if (e == null || e.getStatus() == 3) {
                return;
            }
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }

        // The timeout is reported with the message's id and type before its status is changed.
        SessionErrorReporter.reportTimeout(this.manager.context, this.message.getMsgId(), this.message.getMsgType().intValue());
        this.message.setStatus(2);
        DbInterface.getInstance().saveMessage(this.message);
        SessionManager.getInstance().updateSession(this.message);
        this.manager.postEvent(new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_FAILURE, this.message));
        this.manager.notifyMessageFailed(this.message);
    }
}
