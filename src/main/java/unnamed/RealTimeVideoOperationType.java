/*
 * Operation codes 0x00 to 0x05 for real-time video channels, convertible both ways through
 * getValue and fromValue.
 */
package unnamed;

/**
 * 实时视频 操作类型
 */
public enum RealTimeVideoOperationType {
    RESERVED_RTVOT(0x0),//保留类型
    CREATE_CHANNEL(0x01),//创建频道
    JOIN_CHANNEL(0x02),//加入频道
    LEAVE_CHANNEL(0x03),//离开频道
    REJECT_CHANNEL(0x04),//拒绝连接
    USER_BUSING(0x05)//用户忙
    ;
    int value;

    RealTimeVideoOperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A code outside 0 to 5, such as 9, maps to RESERVED_RTVOT.
     */
    public static RealTimeVideoOperationType fromValue(int value) {
        for (RealTimeVideoOperationType type : RealTimeVideoOperationType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return RESERVED_RTVOT;
    }
}
