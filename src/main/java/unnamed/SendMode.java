/*
 * How a message is being sent, with integer codes 0 to 2 that are mapped both ways.
 */
package unnamed;

public enum SendMode {
    FIRST_SEND(0),
    AUTO_RESEND(1),
    USER_RESEND(2)
    ;
    int value;
    SendMode(int val){
        value = val;
    }

    /**
     * A linear search. Unknown values fall back to FIRST_SEND, so 7 gives FIRST_SEND, the same as
     * 0.
     */
    public static SendMode fromValue(int value) {
        for (SendMode v : SendMode.values()) {
            if (value == v.getValue()) {
                return v;
            }
        }
        return FIRST_SEND;
    }
    public int getValue() {
        return this.value;
    }
}
