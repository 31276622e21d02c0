/*
 * Handles the server's reply when one message is sent to several users at once. On success it
 * parses a bulk acknowledgement, marks each acknowledged copy as sent with its server id, and
 * marks each reported error as failed. Both groups are written to the database and the session
 * list is refreshed. On failure every copy is failed; on timeout the bulk is reloaded and only
 * copies still sending are failed. Copies come from manager.bulkPendingMessages keyed by recipient
 * id, so they must be registered there first.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MultiUserSendCallback extends PacketListener {
    final IMMessageManager manager;
    /**
     * The message the user sent, used for failure events and logs. entities holds the
     * per-recipient copies.
     */
    final MessageEntity entity;
    final List entities;
    MultiUserSendCallback(IMMessageManager manager,long timeout, MessageEntity entity, List entities){
        super(timeout);
        this.manager = manager;
        this.entity = entity;
        this.entities = entities;
    }
    @Override
    public void onSuccess(Object pack) {
        try {
            // pack must be a CodedInputStream holding a MsgBulkSentAck. A parse error arrives as
            // IOException and is only logged.
            Message.MsgBulkSentAck ack = Message.MsgBulkSentAck.parseFrom((CodedInputStream) pack);
            manager.logger.log("IMMessageManager", "sendMessageToMultiUser#sendMessageSuccess");
            List<Message.MsgSentAck> sendAcks = ack.getSendAckListList();
            List<Message.MsgSendError> sendErrors = ack.getSendErrorListList();
            List<MessageEntity> notifyList = new ArrayList<>();
            for (Message.MsgSentAck sendAck : sendAcks) {
                // A non-positive server id ends the callback at once. Only the single entity is
                // reported, nothing is written, and earlier acks and all errors are left unsaved.
                if(sendAck.getMsgId() <= 0)  {
                    MomentEvent event = new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_FAILURE, entity);
                    manager.postEvent(event);
                    manager.notifyMessageFailed(entity);
                    manager.logger.log("IMMessageManager", "sendMessageToMultiUser#sendMessageError, db failed or invalid msg:"+entity.getSessionKey());
                    return;
                }
                // The copy must be registered under this peer id; a missing entry yields null and
                // the next line throws.
                MessageEntity messageEntity = (MessageEntity) manager.bulkPendingMessages.get(sendAck.getPeerId());
                // 3: sent
                messageEntity.setStatus(3);
                long mid = sendAck.getMsgId();
                messageEntity.setMsgId(mid);
                // A copy sent to oneself is marked displayed and given a server time one past the
                // newest stored (max 500 gives 501), so it sorts last. Any stored row with the
                // same server id is deleted before the batch update.
                if(messageEntity.getFromId() == messageEntity.getToId()) {
                    messageEntity.setDisplayed(1);
                    messageEntity.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
                    try {
                        if(DbInterface.getInstance().getMessageByMsgId(mid) != null)
                            DbInterface.getInstance().deleteMessagesByMsgId(mid);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                }
                notifyList.add(messageEntity);

                MomentEvent event = new MomentEvent(MomentEvent.EventType2.ACK_BULK_SINGLE_SEND_MESSAGE_OK, messageEntity);
                manager.postEvent(event);
                manager.logger.log("IMMessageManager", "sendMessageToMultiUser#sendBulkMessageSucc, msg: "+messageEntity.getMsgId()+", sent to:"+messageEntity.getToId());
            }

            // Acks are saved together after the loop, so the per-copy events above are posted
            // before the database is updated. Unlike the auto-resend path, no overall bulk-success
            // event follows.
            DbInterface.getInstance().updateMessages(notifyList);
            SessionManager.getInstance().updateSessionsForMessages(notifyList);
            manager.logger.log("IMMessageManager", "sendMessageToMultiUser#sendBulkMessageSucc progress over");

            List<MessageEntity> notifyFailureList = new ArrayList<>();
            // Errors are looked up by target id, and the manager handles each one before its copy
            // is marked failed.
            for(Message.MsgSendError error : sendErrors) {
                MessageEntity e = (MessageEntity) manager.bulkPendingMessages.get(error.getToId());
                manager.onSendError(error);
                manager.logger.log("IMMessageManager", "sendMessageToMultiUser#sendMessage Failure toId:"+error.getToId());
                // 2: send failed
                e.setStatus(2);
                notifyFailureList.add(e);
            }
            // An ack without errors causes no second database write.
            if(notifyFailureList.size() > 0) {
                DbInterface.getInstance().updateMessages(notifyFailureList);
                SessionManager.getInstance().updateSessionsForMessages(notifyFailureList);
            }

        } catch (IOException e) {
            manager.logger.log("IMMessageManager", "sendMessageToMultiUser#sendBulkMessage IOException:");
        }
    }

    @Override
    public void onFailure() {
        manager.logger.log("IMMessageManager", "sendMessageToMultiUser#sendMessage Failure");
        // No size check is made here: every copy is failed and saved whatever its status, and the
        // event carries the single entity, not the list.
        for(MessageEntity e : (List<MessageEntity>)entities){
            e.setStatus(2);
        }
        DbInterface.getInstance().saveMessages(entities);
        SessionManager.getInstance().updateSessionsForMessages(entities);
        //通知事件
        MomentEvent event = new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_FAILURE, entity);
        manager.postEvent(event);
        manager.notifyMessageFailed(entity);
    }

    @Override
    public void onTimeout() {
        manager.logger.log("IMMessageManager", "sendMessageToMultiUser#sendMessage time out");
        if(entities.size()>0) {
            List<MessageEntity> failMessages = null;
            try {
                // The first copy's bulk id reloads the current statuses, so copies already acked
                // keep status 3.
                failMessages = DbInterface.getInstance().getMessagesByBulkId(((MessageEntity) entities.get(0)).getBulkId());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            // A database init failure leaves the list null and skips the timeout report as well.
            if (failMessages != null) {
                MessageEntity entity = (MessageEntity) entities.get(0);
                SessionErrorReporter.reportTimeout(manager.context, entity.getMsgId(), entity.getMsgType());

                boolean ret = false;
                // Only copies still at status 1 change. For stored statuses 1, 3, 1, two flip and
                // all three are saved; with none at 1, nothing is saved or posted.
                for (MessageEntity e : failMessages) {
                    // 1: still sending
                    if (e.getStatus() == 1) {
                        e.setStatus(2);
                        ret = true;
                    }
                }
                if (ret) {
                    DbInterface.getInstance().saveMessages(failMessages);
                    SessionManager.getInstance().updateSessionsForMessages(failMessages);
                    //通知事件
                    MomentEvent event = new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_FAILURE, failMessages);
                    manager.postEvent(event);
                    // The first reloaded copy is reported even when it was already sent.
                    manager.notifyMessageFailed(failMessages.get(0));
                }
            }
        }
    }
}
