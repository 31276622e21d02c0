/*
 * Maps the integer codes for moment content types to named constants, and maps any code that
 * matches none of them to UNKNOWN.
 */
package unnamed;

public enum MomentMsgType2 {

    UNKNOWN(-1),

    TEXT(1),
    DOODLE(2),
    EMOTION(3),
    IMAGE(4),
    VIDEO(5),
    AUDIO(6);

    int value;

    MomentMsgType2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order. A code with no match, such as 7, returns UNKNOWN,
     * and -1 returns UNKNOWN as well. A null is never returned.
     */
    public static MomentMsgType2 fromValue(int value) {
        for (MomentMsgType2 type : MomentMsgType2.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return UNKNOWN;
    }

}
