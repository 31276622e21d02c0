/*
 * Carries one outcome of a webcam step: a state code fixed at construction plus whichever of
 * channel info, operation, event or message text the producer set. Fields left unset stay null.
 */
package unnamed;

import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;
import com.prirara.msg.webcam.entity.WebcamEventEntity;
import com.prirara.msg.webcam.entity.WebcamOperationEntity;

/**
 * <pre>
 *     desc   : 视频结果
 * </pre>
 */
public class WebcamResult {
    private WebcamChannelInfoEntity channelInfo; // 频道信息

    private WebcamOperationEntity operation;  // 视频操作消息实体

    private WebcamEventEntity event; // 视频交互事件消息实体

    private int state;  // 视频业务执行状态

    private String message; // 消息

    /**
     * state has no setter, so it cannot change after construction. CreateChannelCallback uses 1
     * for success with channel info, 2 for failure and 3 for timeout.
     */
    public WebcamResult(int state) {
        this.state = state;
    }

    public WebcamChannelInfoEntity getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(WebcamChannelInfoEntity channelInfo) {
        this.channelInfo = channelInfo;
    }

    public WebcamOperationEntity getOperation() {
        return operation;
    }

    public void setOperation(WebcamOperationEntity operation) {
        this.operation = operation;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WebcamEventEntity getEvent() {
        return event;
    }

    public void setEvent(WebcamEventEntity event) {
        this.event = event;
    }

    public int getState() {
        return state;
    }
}
