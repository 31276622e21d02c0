/*
 * Receives the outcome of sending one circle message and updates the message's stored status, its
 * session and listeners. Each outcome first re-reads the message by local id and stops if it is
 * gone or already has status 3, the success status this code writes. On success the ack's msg id
 * decides the path. A non-positive id marks status 2 and reports failure. Otherwise a normal send
 * saves status 3 with the id, and USER_RESEND replaces the stored row with a fresh copy. Failure
 * and timeout both mark status 2, save, update the session, post ACK_SEND_MESSAGE_FAILURE and call
 * notifySendFailed; timeout also reports to SessionErrorReporter.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.protobuf.Message;

import java.io.IOException;

/*package*/ class SendRpCircleMessageCallback extends PacketListener {

    /**
     * Supplies the logger, event posting, notifySendFailed and the context used on timeout.
     */
    private final RpCircleMessageManager manager;

    /**
     * The in-memory message as sent; this object, not the localMsg read back from the database, is
     * updated and saved.
     */
    private final RpCircleMessageEntity message;

    /**
     * USER_RESEND selects the replace-the-row path on success; every other mode updates the
     * message in place.
     */
    private final SendMode sendMode;

    SendRpCircleMessageCallback(RpCircleMessageManager manager, long timeoutInMilliSeconds, RpCircleMessageEntity msg, SendMode sendMode) {
        super(timeoutInMilliSeconds);
        this.manager = manager;
        this.message = msg;
        this.sendMode = sendMode;
    }

    @Override
    public void onSuccess(Object responseObject) {
        try {
            // The lookup only guards the steps below; its result is not otherwise used.
            RpCircleMessageEntity localMsg = DbInterface.getInstance().getRpCircleMessageByLocalId(message.getLocalMsgId());
            if (localMsg == null) {
                manager.logger.warn("IMRpCircleMessageManager", "sendRpCircleMessage#sendRpCircleMessageSuccess, localMsg is null, return!!!");
                return;
            }
            if (localMsg.getStatus() == 3) {
                manager.logger.warn("IMRpCircleMessageManager", "sendRpCircleMessage#sendRpCircleMessageSuccess, localMsg is success, return!!!");
                return;
            }
            // A parse IOException is only logged by the outer catch, leaving the message status
            // unchanged and posting no event.
            CodedInputStream responseContent = (CodedInputStream) responseObject;
            Message.MsgSentAck resp = Message.MsgSentAck.parseFrom(responseContent);
            manager.logger.info("IMRpCircleMessageManager", "sendRpCircleMessage#sendRpCircleMessageSuccess, msg: " + message);
            // A msg id of zero or less takes the same steps as onFailure, plus a log line.
            if (resp.getMsgId() <= 0) {
                // save db failed, or invalid local msg id
                message.setStatus(2);
                // Save errors are printed but not rethrown, so the session update and the events
                // still happen.
                try {
                    DbInterface.getInstance().saveRpCircleMessage(message);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                SessionManager.getInstance().updateSession(message);
                RpCircleEvent event = new RpCircleEvent(RpCircleEvent.Type2.ACK_SEND_MESSAGE_FAILURE, message);
                manager.postEvent(event);
                manager.notifySendFailed(message);
                manager.logger.info("IMRpCircleMessageManager", "sendRpCircleMessage#sendRpCircleMessageeError, db failed or invalid msg:" + message.getSessionKey());
            } else {
                // message send succeeded
                if (sendMode != SendMode.USER_RESEND) {
                    long msgId = resp.getMsgId();
                    message.setStatus(3);
                    message.setMsgId(msgId);
                    // when the sender equals the target, move the server time past the latest stored one
                    if (message.getFromId() == message.getCircleId()) {
                        long newServerTime = DbInterface.getInstance().getMaxServerTime() + 1;
                        message.setServerTime(newServerTime);
                    }
                    try {
                        DbInterface.getInstance().saveRpCircleMessage(message);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    SessionManager.getInstance().updateSession(message);
                    manager.postEvent(new RpCircleEvent(RpCircleEvent.Type2.ACK_SEND_MESSAGE_OK, message));
                    manager.logger.info("IMRpCircleMessageManager", "sendRpCircleMessage#sendRpCircleMessageSucc, msg: " + message.getMsgId() + ", sent to:" + message.getCircleId());
                } else {
                    // The copy is taken before the old row is removed by its db id, and it is then
                    // saved as the successful message.
                    RpCircleMessageEntity newMsg = message.copyCircle();
                    try {
                        DbInterface.getInstance().removeRpCircleMessage(message.getDbId());
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    long msgId = resp.getMsgId();
                    // The copy gets no db id of its own, a fresh created time, and the server's
                    // msg id with status 3.
                    newMsg.setDbId(null);
                    newMsg.setCreated(System.currentTimeMillis());
                    // On resend the max + 1 server time is always applied, whatever the sender,
                    // and is set on both the original and the copy.
                    long newServerTime = DbInterface.getInstance().getMaxServerTime() + 1;
                    message.setServerTime(newServerTime);
                    newMsg.setServerTime(newServerTime);
                    newMsg.setStatus(3);
                    newMsg.setMsgId(msgId);
                    try {
                        DbInterface.getInstance().saveRpCircleMessage(newMsg);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    SessionManager.getInstance().updateSession(newMsg);
                    RpCircleEvent event = new RpCircleEvent(RpCircleEvent.Type2.ACK_RESEND_MESSAGE_OK, newMsg);
                    // The event carries newMsg, with the old message's db id in its session id
                    // field.
                    event.setSessionId(message.getDbId());
                    manager.postEvent(event);
                    manager.logger.info("IMRpCircleMessageManager", "sendRpCircleMessage#reSendRpCircleMessageSucc, msg: " + newMsg.getMsgId() + ", sent to:" + newMsg.getCircleId());
                }
            }
        } catch (IOException e) {
            manager.logger.info("IMRpCircleMessageManager", "sendRpCircleMessage#ssendRpCircleMessage IOException:");
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        manager.logger.info("IMRpCircleMessageManager", "sendRpCircleMessage#sendRpCircleMessage Failure");
        try {
            RpCircleMessageEntity localMsg = DbInterface.getInstance().getRpCircleMessageByLocalId(message.getLocalMsgId());
            if (localMsg == null) {
                return;
            }
            // A vanished or already successful message is left alone; a database-init error during
            // this check is printed and the failure handling still runs.
            if (localMsg.getStatus() == 3) {
                return;
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        message.setStatus(2);
        try {
            DbInterface.getInstance().saveRpCircleMessage(message);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(message);
        manager.postEvent(new RpCircleEvent(RpCircleEvent.Type2.ACK_SEND_MESSAGE_FAILURE, message));
        manager.notifySendFailed(message);
    }

    @Override
    public void onTimeout() {
        manager.logger.info("IMRpCircleMessageManager", "sendRpCircleMessage#sendRpCircleMessage time out");
        try {
            RpCircleMessageEntity localMsg = DbInterface.getInstance().getRpCircleMessageByLocalId(message.getLocalMsgId());
            if (localMsg == null) {
                return;
            }
            if (localMsg.getStatus() == 3) {
                return;
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        // Only a timeout reports to SessionErrorReporter, with the message's msg id and type.
        SessionErrorReporter.reportTimeout(manager.context, message.getMsgId(), message.getMsgType());
        message.setStatus(2);
        try {
            DbInterface.getInstance().saveRpCircleMessage(message);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        // Here the failure event is posted before updateSession, the reverse of the order in
        // onFailure.
        manager.postEvent(new RpCircleEvent(RpCircleEvent.Type2.ACK_SEND_MESSAGE_FAILURE, message));
        SessionManager.getInstance().updateSession(message);
        manager.notifySendFailed(message);
    }
}
