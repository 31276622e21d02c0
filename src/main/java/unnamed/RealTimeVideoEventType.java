/*
 * Event codes for real-time video, from 0x20 to 0x2b plus a zero reserved entry; fromValue turns a
 * received code back into a constant.
 */
package unnamed;

public enum RealTimeVideoEventType {
    RESERVED_RTVET(0x0),//保留类型
    ENABLE_AUDIO(0x20),//打开麦克风
    DISABLE_AUDIO(0x21),//关闭麦克风
    ENABLE_VIDEO(0x22),//打开摄像头
    DISABLE_VIDEO(0x23),//关闭摄像头

    USER_OFFLINE(0x24),//用户掉线
    USRE_ONLINE(0x25),//用户上线
    USER_SPEAK(0x26),//当前用户说话
    USER_KICKED(0x27),//踢人
    START_RECORD(0x28),//开始录制
    STOP_RECORD(0x29),//停止录制
    LOW_PERFORMANCE_DEVICE(0x2a),//设备性能过低
    FAILED_VIDEO(0x2b),//无法打开摄像头

    ;
    int value;

    RealTimeVideoEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes, including any nonzero value below 0x20, fall back to RESERVED_RTVET, so
     * callers never get null.
     */
    public static RealTimeVideoEventType fromValue(int value) {
        for (RealTimeVideoEventType type : RealTimeVideoEventType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return RESERVED_RTVET;
    }
}
