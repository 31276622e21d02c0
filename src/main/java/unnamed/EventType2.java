/*
 * Lists typing, stop-typing, quit-session and flash events, with anonymous variants of the first
 * three, each tied to a fixed int code that ImEventManager writes into the protobuf event.
 */
package unnamed;

public enum EventType2 {

    INPUTING(1),               //输入中
    STOPINPUT(2),              //停止输入 0x0002
    QUITSESSION(3),            //退出会话
    FLASH(4),                  //消息闪动
    ANONYMOUS_INPUTING(5),    //陌生人消息输入中
    ANONYMOUS_STOPINPUT(6),   //陌生人会话停止输入
    ANONYMOUS_QUITSESSION(7);  //陌生人退出会话

    int value;

    EventType2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * This is a linear search over the constants. An unknown code such as 9 falls back to INPUTING
     * instead of returning null or throwing.
     */
    public static EventType2 fromValue(int value) {
        for (EventType2 eventType : EventType2.values()) {
            if (value == eventType.value) {
                return eventType;
            }
        }
        return INPUTING;
    }
}
