/*
 * Handles the reply to a create-channel request and reports the outcome as a WebcamResult through
 * outer.postChannelMessage: state 1 with parsed channel info on success, 2 on failure, 3 on a
 * final timeout. The fields keep the ids, session type, local message id, retry settings and
 * timeout needed to send the request again through outer.sendCreateChannel with a raised retry
 * count.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.protobuf.RealTimeVideo;
import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;

import java.io.IOException;

class CreateChannelCallback extends PacketListener {
    final WebcamManager outer;
    final boolean retry;
    final int retryCount;
    final long fromId;
    final long toId;
    final ChannelType sessionType;
    final long localMsgId;
    final long timeout;

    CreateChannelCallback(WebcamManager outer, long sendTimeout, boolean retry, int retryCount, long fromId, long toId, ChannelType sessionType, long localMsgId, long timeout) {
        super(sendTimeout);
        this.outer = outer;
        this.retry = retry;
        this.retryCount = retryCount;
        this.fromId = fromId;
        this.toId = toId;
        this.sessionType = sessionType;
        this.localMsgId = localMsgId;
        this.timeout = timeout;
    }

    @Override
    public void onFailure() {
        this.outer.postChannelMessage(new WebcamResult(2));
    }

    @Override
    public void onSuccess(Object object) {
        this.outer.logger.log("IMWebcamManager", "createChannel# success");
        try {
            // The payload arrives as a CodedInputStream, and the message id comes from the reply's
            // own meta, not from the localMsgId field. If parsing throws IOException, the trace is
            // printed and no WebcamResult is posted.
            CodedInputStream input = (CodedInputStream) object;
            RealTimeVideo.RTVOperationInfo operationInfo = RealTimeVideo.RTVOperationInfo.parseFrom(input);
            long msgId = operationInfo.getMsgMeta().getLocalMsgId();
            RealTimeVideo.ChannelInfo channelInfo = operationInfo.getChannelInfo();
            WebcamChannelInfoEntity channelInfoEntity = WebcamEntityConverter.toChannelInfoEntity(channelInfo, msgId);
            WebcamResult result = new WebcamResult(1);
            result.setChannelInfo(channelInfoEntity);
            this.outer.postChannelMessage(result);
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeout() {
        // With retry on, the request is resent while retryCount is below 2, each time with
        // retryCount + 1. Starting at 0, that gives two resends (counts 1 and 2), and the timeout
        // at count 2 posts state 3 and reports through SessionErrorReporter. With retry off, the
        // first timeout goes straight to that outcome.
        if (this.retry) {
            if (this.retryCount < 2) {
                this.outer.logger.log("IMWebcamManager", "createChannel# timeout resend: " + this.retryCount);
                // The argument order differs from this constructor: timeout goes last, after
                // retryCount and retry.
                this.outer.sendCreateChannel(this.fromId, this.toId, this.sessionType, this.localMsgId, this.retryCount + 1, this.retry, this.timeout);
                return;
            }
            this.outer.logger.log("IMWebcamManager", "createChannel# timeout timeout");
            this.outer.postChannelMessage(new WebcamResult(3));
            SessionErrorReporter.reportRtvTimeout(this.outer.context, 1);
            return;
        }
        this.outer.postChannelMessage(new WebcamResult(3));
        SessionErrorReporter.reportRtvTimeout(this.outer.context, 1);
    }
}
