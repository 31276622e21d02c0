/*
 * Enum of send-failure causes with one constant, which carries a payload object that can be set.
 */
package unnamed;

/**
 * 消息发送失败可能的原因
 */
public enum MsgFailedType {
    
    /** 发送普通消息失败 */
    MSG_FAILED_MESSAGE,
    ;
    
    private Object payload;

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
