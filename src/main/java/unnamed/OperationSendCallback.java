/*
 * Packet listener for an outgoing real-time video operation. On success it parses the reply as an
 * operation ack; for join or leave it updates manager state and posts a channel result. On timeout
 * it may resend the operation once through the manager. The constructor captures what the resend
 * needs: the operation entity, the retry flag and the operation id.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.protobuf.RealTimeVideo;
import com.prirara.msg.webcam.entity.WebcamMsgEntity;
import com.prirara.msg.webcam.entity.WebcamOperationEntity;

import java.io.IOException;

/**
 * 构建发送操作指令回调
 */
class OperationSendCallback extends PacketListener {

    final WebcamManager manager;
    final RealTimeVideoOperationType operationType;
    final long channelId;
    final boolean needRetry;
    final WebcamOperationEntity operationEntity;
    final long operationId;

    OperationSendCallback(WebcamManager manager, long timeout, RealTimeVideoOperationType operationType, long channelId, boolean needRetry, WebcamOperationEntity operationEntity, long operationId) {
        super(timeout);
        this.manager = manager;
        this.operationType = operationType;
        this.channelId = channelId;
        this.needRetry = needRetry;
        this.operationEntity = operationEntity;
        this.operationId = operationId;
    }

    @Override
    public void onSuccess(Object packet) {
        manager.logger.info("IMWebcamManager", "sendOperation# success");

        try {
            // The packet must be a CodedInputStream; a parse failure is caught below and only
            // printed, and no result is posted.
            RealTimeVideo.RTVOperationInfoAck ack = RealTimeVideo.RTVOperationInfoAck.parseFrom((CodedInputStream) packet);

            if (operationType == RealTimeVideoOperationType.JOIN_CHANNEL) {//加入频道
                long startTime = ack.getStartTime();
                // The ack's start time is stored under this channel id in the manager's map.
                manager.channelStartTimes.put(channelId, startTime);
                // Result code 12 follows a join and 13 follows a leave; other operation types post
                // nothing.
                manager.postChannelMessage(new WebcamResult(12));
            } else if (operationType == RealTimeVideoOperationType.LEAVE_CHANNEL) {//离开频道
                manager.postChannelMessage(new WebcamResult(13));

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onTimeout() {
        manager.logger.info("IMWebcamManager", "sendOperation# time out");

        if (needRetry) {
            WebcamMsgEntity messageEntity = operationEntity.getMessage();
            // The retried flag on the message entity limits resending to one. The first timeout
            // sets it and resends with the same arguments, and a timeout of that resend finds it
            // set and does not resend.
            if (!messageEntity.isRetried()) {
                messageEntity.setRetried(true);
                manager.sendOperation(operationEntity, needRetry, operationId);
            }


            SessionErrorReporter.reportRtvTimeout(manager.context, operationType.getValue());
        }
        // Each timeout is reported with the operation type's numeric code, for example 2 for a
        // join.
        SessionErrorReporter.reportRtvTimeout(manager.context, operationType.getValue());


    }
}
