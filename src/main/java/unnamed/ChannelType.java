/*
 * Maps channel kinds to integer codes and back, with unknown codes resolving to the reserved kind.
 */
package unnamed;

public enum ChannelType {

    RESERVED_ST(0x00),//保留类型
    SINGLE(0x01),//单人类型
    GROUP(0x02),//群聊类型
    ANONYMOUS(0x03),//匿名类型
    MASK(0x04),//面具类型
    ;

    int value;

    ChannelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over all constants; a code with no match, such as 7, returns RESERVED_ST rather
     * than null.
     */
    public static ChannelType fromValue(int value) {
        for (ChannelType type : ChannelType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return RESERVED_ST;
    }
}
