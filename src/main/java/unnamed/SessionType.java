/*
 * Maps session kinds to integer codes and back.
 */
package unnamed;

public enum SessionType {
    SESSION_TYPE_SINGLE(1),
    SESSION_TYPE_GROUP(2),
    SESSION_TYPE_ANONYMOUS(3),
    SESSION_TYPE_CIRCLE(4),
    SESSION_TYPE_FUNCTION(99),
    SESSION_TYPE_UNKNOWN(-1);

    int code;

    SessionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The same code; callers ask for it under both names. */
    public int getValue() {
        return code;
    }

    /**
     * Linear scan over all constants; a code with no match, such as 5, returns
     * SESSION_TYPE_UNKNOWN, as does -1 itself.
     */
    public static SessionType fromCode(int code) {

        for (SessionType item : SessionType.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        return SESSION_TYPE_UNKNOWN;
    }
}
