/*
 * Handles the server's reply to an automatic resend of one message to several users. On success it
 * parses a bulk acknowledgement and marks each acknowledged copy as sent with its server id. It
 * then marks each reported error as failed, and both groups go to the database and the session
 * list. On failure every given copy is failed; on timeout the bulk is reloaded from the database
 * and only copies still sending are failed. Copies are looked up in manager.bulkPendingMessages by
 * recipient id, so they must be registered there before a reply arrives.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class AutoResendCallback extends PacketListener {
    final IMMessageManager manager;
    /**
     * One copy per recipient, held in a raw list and cast to MessageEntity where it is used. The
     * first copy supplies the bulk id and the session key used in the log.
     */
    final List entities;
    final MessageEntity entity;
    AutoResendCallback(IMMessageManager manager, long timeout, List entities, MessageEntity entity){
        super(timeout);
        this.manager = manager;
        this.entities = entities;
        this.entity = entity;
    }
    @Override
    public void onSuccess(Object pack) {
        try {
            // pack must be a CodedInputStream holding a MsgBulkSentAck. A parse error surfaces as
            // IOException and is only logged.
            Message.MsgBulkSentAck ack = Message.MsgBulkSentAck.parseFrom((CodedInputStream) pack);
            List<Message.MsgSentAck> sendAcks = ack.getSendAckListList();
            List<Message.MsgSendError> sendErrors = ack.getSendErrorListList();
            List<MessageEntity> notifyList = new ArrayList<>();
            for (Message.MsgSentAck sendAck : sendAcks) {
                // A non-positive server id ends the whole callback. The failure event covers all
                // copies, no database write runs, and the error list is not processed, even for
                // acks handled earlier in this loop.
                if(sendAck.getMsgId() <= 0)  {
                    MomentEvent event = new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_FAILURE, entities);
                    manager.postEvent(event);
                    manager.notifyMessageFailed(entity);
                    manager.logger.log("IMMessageManager", "autoResendMessageToMultiUser# sendMessageError, db failed or invalid msg:"+((MessageEntity)entities.get(0)).getSessionKey());
                    return;
                }
                // The copy must be registered under this peer id. A missing entry yields null, and
                // setStatus on the next line then throws.
                MessageEntity messageEntity = (MessageEntity) manager.bulkPendingMessages.get(sendAck.getPeerId());
                // 3: sent
                messageEntity.setStatus(3);
                long mid = sendAck.getMsgId();
                messageEntity.setMsgId(mid);
                // A copy sent to oneself is marked displayed and gets a server time one past the
                // newest stored (max 1000 gives 1001), so it sorts after existing messages. Any
                // stored row with the same server id is deleted before the batch update below.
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
                MomentEvent singleEvent = new MomentEvent(MomentEvent.EventType2.ACK_BULK_SINGLE_SEND_MESSAGE_OK, messageEntity);
                manager.postEvent(singleEvent);
                manager.logger.log("IMMessageManager", "autoResendMessageToMultiUser#sendMessageSucc, msg: "+messageEntity.getMsgId()+", sent to:"+messageEntity.getToId());
            }

            // Acks are written in one batch after the loop, so the per-copy events above are
            // posted before the database holds the new statuses.
            DbInterface.getInstance().updateMessages(notifyList);
            SessionManager.getInstance().updateSessionsForMessages(notifyList);
            // This event is posted even when the ack list is empty.
            manager.postEventType(MomentEvent.EventType2.ACK_BULK_SEND_MESSAGE_OK);
            manager.logger.log("IMMessageManager", "autoResendMessageToMultiUser#sendMessageSucc progress over");

            List<MessageEntity> notifyFailureList = new ArrayList<>();
            // Errors are keyed by target id rather than peer id, and the manager handles each
            // error before its copy's status changes.
            for(Message.MsgSendError error : sendErrors){
                MessageEntity e = (MessageEntity) manager.bulkPendingMessages.get(error.getToId());
                manager.onSendError(error);
                manager.logger.log("IMMessageManager", "sendMessageToMultiUser#sendMessage Failure toId:"+error.getToId());
                // 2: send failed
                e.setStatus(2);
                notifyFailureList.add(e);
            }
            // An ack with no errors causes no second database write.
            if(notifyFailureList.size() > 0)  {
                DbInterface.getInstance().updateMessages(notifyFailureList);
                SessionManager.getInstance().updateSessionsForMessages(notifyFailureList);
            }

        } catch (IOException e) {
            manager.logger.log("IMMessageManager", "autoResendMessageToMultiUser#sendMessage IOException:");
        }
    }

    @Override
    public void onFailure() {
        manager.logger.log("IMMessageManager", "autoResendMessageToMultiUser#sendMessage Failure");
        // An empty list means nothing is written or posted. Otherwise every copy is failed
        // whatever its current status, and the first one is reported.
        if(entities.size() > 0){
            for(MessageEntity e : (List<MessageEntity>)entities){
                e.setStatus(2);
            }
            DbInterface.getInstance().saveMessages(entities);
            SessionManager.getInstance().updateSessionsForMessages(entities);
            //通知事件
            MomentEvent event = new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_FAILURE, entities);
            manager.postEvent(event);
            manager.notifyMessageFailed((MessageEntity)entities.get(0));
        }
    }

    @Override
    public void onTimeout() {
        manager.logger.log("IMMessageManager", "autoResendMessageToMultiUser#sendMessage time out");
        if(entities.size() > 0){
            List<MessageEntity> failMessages = null;
            try {
                // The bulk is reloaded by the first copy's bulk id, so statuses come from the
                // database, and copies that were already acked keep status 3.
                failMessages = DbInterface.getInstance().getMessagesByBulkId(((MessageEntity)entities.get(0)).getBulkId());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            // If the database fails to initialise, failMessages stays null and everything is
            // skipped, including the timeout report.
            if(failMessages != null) {
                MessageEntity entity = (MessageEntity)entities.get(0);
                SessionErrorReporter.reportTimeout(manager.context, entity.getMsgId(), entity.getMsgType());
                boolean ret = false;
                // Only copies still at status 1 change. A bulk stored as 3, 1, 1 flips two copies
                // and saves all three; 3, 3, 3 saves and posts nothing.
                for (MessageEntity e : failMessages) {
                    // 1: still sending
                    if (e.getStatus() == 1) {
                        e.setStatus(2);
                        ret = true;
                    }
                }
                if(ret){
                    DbInterface.getInstance().saveMessages(failMessages);
                    SessionManager.getInstance().updateSessionsForMessages(failMessages);
                    //通知事件
                    MomentEvent event = new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_FAILURE, failMessages);
                    manager.postEvent(event);
                    // The first reloaded copy is reported, and it can be one that had already been
                    // sent.
                    manager.notifyMessageFailed(failMessages.get(0));
                }
            }
        }
    }
}
