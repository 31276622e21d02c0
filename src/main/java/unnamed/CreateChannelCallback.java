package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.protobuf.RealTimeVideo;
import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;

import java.io.IOException;

/**
 * Response handler for one create-channel request. It keeps the original arguments so a timeout
 * can resend the same request.
 */
class CreateChannelCallback extends PacketListener {
    final WebcamManager outer;
    final boolean retry;
    final int retryCount;
    final long fromId;
    final long toId;
    final ChannelType sessionType;
    final long localMsgId;
    final long timeout;

    CreateChannelCallback(WebcamManager paramWebcamManager, long paramLong, boolean paramBoolean, int paramInt, long paramLong2, long paramLong3, ChannelType paramChannelType, long paramLong4, long paramLong5) {
        super(paramLong);
        this.outer = paramWebcamManager;
        this.retry = paramBoolean;
        this.retryCount = paramInt;
        this.fromId = paramLong2;
        this.toId = paramLong3;
        this.sessionType = paramChannelType;
        this.localMsgId = paramLong4;
        this.timeout = paramLong5;
    }

    @Override
    public void onFailure() {
        WebcamResult localWebcamResult = new WebcamResult(2);
        this.outer.postChannelMessage(localWebcamResult);
    }

    /**
     * Success dispatches state 1 with the channel info, using the local msg id from the response
     * meta. A parse error is only logged, so no result is dispatched in that case.
     */
    @Override
    public void onSuccess(Object paramObject) {
        this.outer.logger.log("IMWebcamManager", "createChannel# success");
        try {
            CodedInputStream localCodedInputStream = (CodedInputStream) paramObject;
            RealTimeVideo.RTVOperationInfo localRTVOperationInfo = RealTimeVideo.RTVOperationInfo.parseFrom(localCodedInputStream);
            long l = localRTVOperationInfo.getMsgMeta().getLocalMsgId();
            RealTimeVideo.ChannelInfo localChannelInfo = localRTVOperationInfo.getChannelInfo();
            WebcamChannelInfoEntity localWebcamChannelInfoEntity = WebcamEntityConverter.toChannelInfoEntity(localChannelInfo, l);
            WebcamResult localWebcamResult = new WebcamResult(1);
            localWebcamResult.setChannelInfo(localWebcamChannelInfoEntity);
            this.outer.postChannelMessage(localWebcamResult);
            return;
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }

    @Override
    public void onTimeout() {
        // With retry on, up to 3 sends are made in total (retryCount 0, 1, 2) before state 3 is
        // reported. Without retry, the first timeout reports at once.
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
